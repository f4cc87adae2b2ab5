/*
 * Base class for support fragments: it reports page views and resume or pause to the MobclickAgent
 * analytics API, registers for sticky EventBus events, and owns a Handler whose messages arrive in
 * handleMessage. Requests registered through addRequestCall are keyed by the integer that also
 * becomes the reply's message id, so handleMessage drops that key when the reply arrives, and
 * onDestroy cancels the rest. The schedule and series helpers post catalog requests and fill the
 * given TextViews from the parsed XML. Subclasses must call super.onActivityCreated before using
 * handler or mContext.
 */
package com.nornezo.promotionapp.ui.fragemnt;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.buriedpoint.api.MobclickAgent;
import com.android.buriedpoint.api.no.NoUtil;
import com.nornezo.okhttp.callback.StringCallback;
import com.nornezo.okhttp.request.RequestCall;
import com.nornezo.promotionapp.eventbus.DefaultEvent;
import com.nornezo.promotionapp.utils.DialogUtils;
import com.nornezo.promotionapp.utils.TimeTools;
import com.nornezo.sdk.https.OkHttpHelper;
import com.nornezo.sdk.models.catalog.ContentDetailResponse;
import com.nornezo.sdk.models.catalog.ScheduleItem;
import com.nornezo.sdk.models.catalog.ScheduleResponse;
import com.nornezo.sdk.models.catalog.SeriesItem;
import com.nornezo.sdk.req.RequestParserXml;
import com.nornezo.sdk.req.ResponseResult;
import com.nornezo.sdk.utils.MyLog;
import com.nornezo.sdk.utils.ParseUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 类 名  BaseFragment.java
 * 描 述  Fragment基类
 */

public abstract class BaseFragment extends Fragment implements Handler.Callback {
	
	public static Fragment.SavedState mFragmentState = null;
	/**
	 * Must be set before onCreate runs, for instance in a subclass constructor, because onCreate
	 * is the only place that reads it to call setRetainInstance.
	 */
	public boolean	isRetainInstance	= false;
	protected Context		mContext;
	protected View		rootView;
	protected Handler		handler;
	protected Dialog loadDialog;
	/**
	 * Holds in-flight calls keyed by the handler message id they will answer with; a key has at
	 * most one call, because addRequestCall cancels the previous holder of that key.
	 */
	protected Map<Integer, RequestCall>	requestCalls	= new HashMap<Integer, RequestCall>();
	/**
	 * These three values are passed to the three-argument onFragmentAppPageLevel each time the
	 * fragment becomes visible, so subclasses must assign them before that.
	 */
	public int page_ws = -1;
	public String content_code = "";
	public String content_name = "";

	/**
	 * @return
	 * 获取当前Tag
	 */
	public String getTAG(){
		return this.getClass().getSimpleName();
	}

	/**
	 * Reports a page view with position -1 and the page name in the title slot; the detail number
	 * requested from NoUtil depends on whether the class's simple name is ActivityMain.
	 */
	public void onFragmentAppPageLevel(String pageName){
		if("ActivityMain".equals(getTAG())) {
			MobclickAgent.onAppPageLevel(getActivity(), NoUtil.getDetailNo(true), this.getTAG(), -1, "", pageName, "");
		}else {
			MobclickAgent.onAppPageLevel(getActivity(), NoUtil.getDetailNo(false), this.getTAG(), -1, "", pageName, "");
		}
	}

	/**
	 * @param showPosition 位置
	 * @param showId  具体id
	 * @param showTitle  显示节目名字
	 */
	public void onFragmentAppPageLevel(int showPosition,String showId,String showTitle){
		if("ActivityMain".equals(getTAG())){
			MobclickAgent.onAppPageLevel(getActivity(), NoUtil.getDetailNo(true), this.getTAG(), showPosition, showId, showTitle, "");
		}else {
			MobclickAgent.onAppPageLevel(getActivity(), NoUtil.getDetailNo(false), this.getTAG(), showPosition, showId, showTitle, "");
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Only the change to visible is reported here; leaving view is reported by onPause and
		// onHiddenChanged.
		if(getUserVisibleHint()){
			onFragmentAppPageLevel(page_ws,content_code,content_name);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (isRetainInstance) {
			setRetainInstance(true);
		}
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// mContext and handler stay null until this point, so requests that post to handler must
		// not start earlier.
		mContext = getActivity();
		handler = new Handler(this);
		// A failed registration is only logged, and the fragment carries on without events.
		try{
			EventBus.getDefault().registerSticky(this);
		} catch (Exception e) {
			MyLog.e(e);
		}
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onFragmentResume(getActivity(), this.getClass());
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onFragmentPause(getActivity(), this.getClass());
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Hiding or showing through a FragmentTransaction does not call onPause or onResume, so
		// the same analytics calls are made here.
		if(hidden){
			MobclickAgent.onFragmentPause(getActivity(), this.getClass());
		}else {
			MobclickAgent.onFragmentResume(getActivity(), this.getClass());
		}
	}

	@Override
	public void onDetach() {
		try{
			// Pending messages are dropped so that no reply reaches handleMessage after the
			// fragment leaves its activity.
			if (handler != null) {
				handler.removeCallbacksAndMessages(null);
			}
			EventBus.getDefault().unregister(this);
		}catch(Exception e){
			MyLog.e(e);
		}
		super.onDetach();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// rootView is set only by subclasses that keep their view; removing it from its old parent
		// lets a later onCreateView return the same view, because a view that still has a parent
		// can't be added elsewhere.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			parent.removeView(rootView);
		}
	}
	
	@Override
	public void onDestroy()
	{
		// Clears the key map and cancels the requests tagged with this fragment before the dialog
		// and the pending messages are torn down.
		cancelCalls();
		if (loadDialog != null && loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		// Returns false when detached or removed, or before onActivityCreated. Subclasses act on a message
		// only when this returns true.
		if (this == null || handler == null || isDetached() || !isAdded()) {
			return false;
		}
		try {
			// msg.what is the key used in addRequestCall, so the call that has just been answered
			// leaves requestCalls here; an id with no stored call is ignored.
			cancelCall(msg.what);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return true;
	}

	/**
	 * Gives every subclass a subscriber method for registerSticky; override it to handle
	 * DefaultEvent on the main thread.
	 */
	public void onEventMainThread(DefaultEvent e) {
	}
	
	/** 显示加载 Dialog */
	protected void showLoadDialog() {
		if (isDetached()) {
			return;
		}
		// The dialog is created once and reused; later calls only show it again.
		if (loadDialog == null) {
			loadDialog = DialogUtils.createLoadingDialog(getActivity(), "");
			loadDialog.setCancelable(true); // 设置是否可以通过点击Back键取消
			loadDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					// Back presses go to the activity's onKeyDown rather than only closing the
					// dialog, so the activity's back handling still runs while loading.
					if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
						getActivity().onKeyDown(keyCode, event);
						return true;
					}
					return false;
				}
			});
			loadDialog.show();
		} else if (!loadDialog.isShowing()) {
			loadDialog.show();
		}
	}
	
	/** 隐藏加载Dialog */
	protected void hideLoadDialog() {
		if (isDetached()) {
			return;
		}
		if (loadDialog != null && loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
	}
	
	/**请求是否正常返回
	 * @param result
	 * @return
	 */
	protected boolean isResultSuccess(int result){
		// Any status other than the SUCCESS constant counts as a failure.
		return ResponseResult.valueOf(result) == ResponseResult.SUCCESS;
	}
	
	/**
	 * add一个请求
	 * @param key
	 * @param value
	 */
	protected void addRequestCall(Integer key, RequestCall value){
		// A null call is ignored and leaves any call already under the key running; otherwise the
		// old call under the same key is cancelled first, so repeating a request drops the older
		// one.
		if(value != null){
			cancelCall(key);
			requestCalls.put(key, value);		
		}
	}
	
	/**
	 * 停止请求
	 * @param key
	 */
	protected void cancelCall(Integer key){
		// The key is removed even when the stored call is null.
		if(requestCalls.containsKey(key)){
			RequestCall requestCall = requestCalls.get(key);
			if(requestCall != null)
				OkHttpHelper.getInstance().cancelTag(requestCall);
			requestCalls.remove(key);
		}
	}
	
	/**  停止所有请求*/
	private void cancelCalls(){
		requestCalls.clear();
		OkHttpHelper.getInstance().cancelTag(this);
	}
	
	/**
	 * 请求时间表
	 * @param parentCode 时间表父发布名称
	 * @param tv_time 需要赋值控件
	 * @param tv_name 需要赋值控件
	 */
	protected void requestSchedule(String parentCode,final TextView tv_time,final TextView tv_name) {
		// Passing null for tagView and title means no tag is stored.
		requestSchedule(parentCode, tv_time, tv_name, null,null);
	}
	
	/**
	 * 
	 * @param parentCode 时间表父发布名称
	 * @param tv_time 需要赋值控件
	 * @param tv_name 需要赋值控件
	 * @param title 标记控件tag非null时保存赋值内容 
	 * @param tagView 标记要存储到的控件
	 */
	protected void requestSchedule(
			String parentCode, final TextView tv_time,
			final TextView tv_name, final View tagView, final String title) {
		// Tomorrow is sent as the end date (exclusive).
		Calendar endTime = Calendar.getInstance();
		endTime.add(Calendar.DAY_OF_YEAR, 1);
		String params = RequestParserXml.requestChannel(parentCode, null, TimeTools.getDateLong(endTime.getTimeInMillis()));
		OkHttpHelper.getInstance().doPost(getActivity(),
				"http://catalog.example/catalog_service/catalog", params, new StringCallback() {
			
			@Override
			public void onError(Call call, Exception e, int id) {
				// tv_name is used without a null check here and in onResponse, so callers must
				// pass it, while tv_time may be null.
				tv_name.setText("");
				if(tv_time != null){
					tv_time.setText("");
				}
			}
			
			@Override
			public void onResponse(String response, int id) {
				// The tag array is attached before parsing and filled later: index 0 holds the
				// name, 1 the HH:mm time, and 2 the caller's title; on failure the first two stay
				// null.
				String[]str = new String[3];
				str[2] = title;
				if(tagView != null){
					tagView.setTag(str);
				}
				
				// A null response changes neither view.
				if(response != null){
					try {
						// The name view stays hidden with empty text unless an item is found,
						// which happens for an empty list or a parse error.
						tv_name.setVisibility(View.GONE);
						ScheduleResponse scheduleResponse = ParseUtil.XmlToBean(response, ScheduleResponse.class);
						if(!scheduleResponse.getScheduleItems().isEmpty()){
							int currentPlayIndex = 0;
							ArrayList<ScheduleItem> scheduleItems = scheduleResponse.getScheduleItems();
							int size = scheduleItems .size();
							// Builds the current time without colons and appends seconds; a
							// getTimeStr value of 14:05 gives 140500, which is compared as a
							// string against each begin_time.
							String currentTime = TimeTools.getTimeStr(System.currentTimeMillis()).replace(":", "")+"00";
							// Picks the first item whose begin_time is at or before now while the
							// next one's is at or after now, or else the last item; with begins
							// 080000, 120000 and 180000, the time 140500 picks index 1, and 070000
							// matches no pair, so index 2 is shown.
							for (int i = 0; i < size; i++) {
								String currenTime = scheduleItems.get(i).begin_time;
								if(i == size -1){
									currentPlayIndex = size -1;
									break;
								}
								String nextTime = scheduleItems.get(i+1).begin_time;
								if(currentTime.compareTo(currenTime) >= 0 && nextTime.compareTo(currentTime) >= 0){
									currentPlayIndex = i;
									break;
								}
							}
							ScheduleItem scheduleItem = scheduleItems.get(currentPlayIndex);
							String begin_time = scheduleItem.begin_time;
							// The first four characters of begin_time are read as hour and minute
							// and shown as HH:mm.
							String hour = begin_time.substring(0, 2);
							String min = begin_time.substring(2, 4);
							tv_name.setVisibility(View.VISIBLE);
							tv_name.setText(scheduleItem.name);
							if(tv_time != null){
								tv_time.setText(hour+":"+min);
							}
							
							str[0] = scheduleItem.name;
							str[1] = hour+":"+min;
							
							
							// Returning here skips the clearing below, which runs only for an
							// empty list or a caught exception.
							return;
						}
					} catch (Exception e) {
						MyLog.e(e);
					}
					tv_name.setText("");
					if(tv_time != null){
						tv_time.setText("");
					}
				}
			}
		});
	}
	
	
	/**
	 * 最近更新多少集--电视剧
	 * @param folder_code
	 */
	protected void requestNewVariety(String folder_code, final TextView tv_name){
		// Shows the first series item's name after a label; a parse error, an empty series list or
		// a missing detail blanks the text, and a null response leaves it unchanged.
		String params = RequestParserXml.requestContent(folder_code, "-1", "", "-1");
		OkHttpHelper.getInstance().doPost(getActivity(), 
				"http://catalog.example/catalog_service/catalog",params, new StringCallback() {
			
			@Override
			public void onError(Call call, Exception e, int id) {
				tv_name.setText("");
			}
			
			@Override
			public void onResponse(String response, int id) {
				if(response != null){
					try {
						ContentDetailResponse contentDetailResponse = ParseUtil.XmlToBean(response, ContentDetailResponse.class);
						String item_name = ((SeriesItem) contentDetailResponse.getContentDetail().getSeriesItems().get(0)).item_name;
						tv_name.setText("最近更新:"+item_name);
					} catch (Exception e) {
						tv_name.setText("");
						MyLog.e(e);
					}
				}
			}
		});
	}
}

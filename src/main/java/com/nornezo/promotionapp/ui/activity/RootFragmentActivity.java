/*
 * A FragmentActivity base with the same panel binding, page analytics, debounced network tracking
 * and per-id request cancelling as RootActivity. Teardown is split: onDetachedFromWindow
 * unregisters from EventBus, removes the panel, cancels requests and clears the handler, while
 * onDestroy only dismisses the loading dialog. Network switches pass the new type to doNetChange
 * so subclasses can react to it. showToast keeps a single toast and replaces the previous one.
 */
package com.nornezo.promotionapp.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.Toast;

import com.android.buriedpoint.api.MobclickAgent;
import com.android.buriedpoint.api.no.NoUtil;
import com.nornezo.okhttp.request.RequestCall;
import com.nornezo.promotionapp.eventbus.DefaultEvent;
import com.nornezo.promotionapp.panel.Panel;
import com.nornezo.promotionapp.panel.PanelManage;
import com.nornezo.promotionapp.utils.DialogUtils;
import com.nornezo.promotionapp.utils.StatisticsTools;
import com.nornezo.promotionapp.utils.TANetChangeObserver;
import com.nornezo.promotionapp.utils.TANetWorkUtil;
import com.nornezo.promotionapp.utils.TANetworkStateReceiver;
import com.nornezo.sdk.https.OkHttpHelper;
import com.nornezo.sdk.req.ResponseResult;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Subclasses supply getPanelID and onPanelKeyDown; handleMessage receives every message sent
 * through handler.
 */
public abstract class RootFragmentActivity extends FragmentActivity implements Panel,Handler.Callback {

	protected Handler handler;

	/**
	 * The last toast made by showToast, kept so the next call can cancel it.
	 */
	private Toast mToast;
	protected boolean isWifi = false;
	private TANetChangeObserver netChangeObserver;
	protected Dialog loadDialog;
	/**
	 * The last type a switch was handled for; the delayed check only acts when the receiver's type
	 * differs from it.
	 */
	TANetWorkUtil.netType lastNetType;
	/**
	 * True while no network check is pending; onConnect clears it and the delayed runnable
	 * restores it.
	 */
	boolean doChange = true;
	String netState = "";

	public String getTAG() {
		return this.getClass().getSimpleName();
	}

	/**
	 * Fragment统计，界面打点
	 * 
	 * @param pos
	 * @param name
	 */
	public void onFragmentAppPageLevel(int pos, String code, String name) {

		String detailNo = "";
		// Only a concrete class named ActivityMain gets NoUtil.getDetailNo(true).
		if ("ActivityMain".equals(getTAG())) {
			detailNo = NoUtil.getDetailNo(true);
		} else {
			detailNo = NoUtil.getDetailNo(false);
		}
		
		MobclickAgent.onAppPageLevel(getActivity(), detailNo,
				getTAG(), pos, code, name, "");
	}

	/**
	 * Fragment统计，界面打点
	 * 
	 * @param name
	 */
	public void onFragmentAppPageLevel(String name) {

		String detailNo = "";
		if ("ActivityMain".equals(getTAG())) {
			detailNo = NoUtil.getDetailNo(true);
		} else {
			detailNo = NoUtil.getDetailNo(false);
		}
		
		// Without a position, -1 and an empty code are sent.
		MobclickAgent.onAppPageLevel(getActivity(), detailNo,
				getTAG(), -1, "", name, "");
	}

	/**
	 * Fragment统计，以指定tag打点
	 * 
	 * @param name
	 * @param tag
	 */
	private void onFragmentAppPageLevel(String tag, String name) {

		String detailNo = "";
		if ("ActivityMain".equals(getTAG())) {
			detailNo = NoUtil.getDetailNo(true);
		} else {
			detailNo = NoUtil.getDetailNo(false);
		}
		
		// The given tag replaces this class's tag; onCreate passes PanelManage's previous tag.
		MobclickAgent.onAppPageLevel(getActivity(), detailNo,
				tag, -1, "", name, "");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		PanelManage.getInstance().bindPanel(this);

		// getPreTAG() is read after bindPanel; the page name is this class's simple name.
		onFragmentAppPageLevel(PanelManage.getInstance().getPreTAG(), getTAG());

		super.onCreate(savedInstanceState);
        handler = new Handler(this);
		// Records lastNetType before any observer callback can compare against it.
		getNetStatus();
		initNetChangeObserve();
        StatisticsTools.sendPgy(this);
        // Sticky registration replays an already posted sticky DefaultEvent; onDetachedFromWindow
        // unregisters.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public boolean handleMessage(Message msg) {

        // A destroyed activity (API 17+) returns false and skips request cleanup.
        if (Build.VERSION.SDK_INT >= 17 && isDestroyed())
        {
            return false;
        }

        if(this!= null && handler != null && !isFinishing())
        {

        }
        else
        {
            // With no handler or while finishing, msg.what is used as a request id to cancel;
            // exceptions are printed only.
            try {
                cancelCall(msg.what);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return true;
    }

    @Override
	protected void onResume() {
		super.onResume();

		com.umeng.analytics.MobclickAgent.onResume(this);
        MobclickAgent.onResume(this);

		// The observer is active only between onResume and onPause.
		TANetworkStateReceiver.registerObserver(netChangeObserver);
	}

	@Override
	protected void onPause() {
		super.onPause();

		com.umeng.analytics.MobclickAgent.onPause(this);
		MobclickAgent.onPause(this);
		TANetworkStateReceiver.removeRegisterObserver(netChangeObserver);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		// Cleanup happens when the window is detached, not in onDestroy, and requests tagged with
		// this activity are cancelled there.
		EventBus.getDefault().unregister(this);
		PanelManage.getInstance().RemovePanel(this);
        cancelCalls();

		if(handler != null){
			handler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	protected void onStop() {
        if(handler != null){
            // Drops all pending messages and runnables on handler; the observer's delayed runnable
            // has its own Handler.
            handler.removeCallbacksAndMessages(null);
        }
        super.onStop();
	}

    @Override
	protected void onDestroy() {
		// Only the dialog is dismissed here.
		if(loadDialog != null && loadDialog.isShowing()){
			loadDialog.dismiss();
		}
		super.onDestroy();

	}

	@Override
	protected void finalize()throws Throwable {
		super.finalize();
	}

	public abstract int getPanelID();

	public Activity getActivity()
	{
		return this;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Key repeats are consumed so a held key acts once.
		if (event.getRepeatCount() > 0)
			return true;

		if (onPanelKeyDown(keyCode, event))
			return true;

		// Back pops through PanelManage; other keys get the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK)
			PanelManage.getInstance().PopView(null);
		else
			return super.onKeyDown(keyCode, event);

		return true;
	}

	protected abstract boolean onPanelKeyDown(int keyCode, KeyEvent event);

	public void onEventMainThread(DefaultEvent e) {

	}

	protected void  showLoadDialog()
	{
        // Skips showing on a finishing or destroyed activity, whose window cannot host a dialog.
        if ((Build.VERSION.SDK_INT >= 17 && isDestroyed()) || isFinishing())
        {
            return;
        }
		if (loadDialog == null)
		{
			loadDialog = DialogUtils.createLoadingDialog(this, "");
			loadDialog.setCancelable(true);
			loadDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						// Back while the dialog shows goes to the activity's onKeyDown; returning
						// true stops the dialog's own cancel.
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							getActivity().onKeyDown(keyCode, event);
							return true;
						}
					}
					return false;
				}
			});
			loadDialog.show();
		}else {
			if(!loadDialog.isShowing()){
				loadDialog.show();
			}
		}
		
	}

	protected void hideLoadDialog()
	{
        if ((Build.VERSION.SDK_INT >= 17 && isDestroyed()) || isFinishing())
        {
            return;
        }
        if(loadDialog != null && loadDialog.isShowing()){
            loadDialog.dismiss();
        }

	}

	private void getNetStatus(){
		ConnectivityManager connectMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectMgr.getActiveNetworkInfo();

		// Reuses RootActivity's mapping and stores the result in the receiver's shared static
		// field.
		TANetworkStateReceiver.netType = RootActivity.parseNetType(info);
		isWifi = TANetworkStateReceiver.netType == TANetWorkUtil.netType.wifi;

		lastNetType = TANetworkStateReceiver.netType;
	}

	private void initNetChangeObserve(){
		netChangeObserver = new TANetChangeObserver() {
			@Override
			public void onConnect(TANetWorkUtil.netType type) {
				super.onConnect(type);
				// One check at most per 3000 ms window; a brief switch that returns to lastNetType
				// before it runs is ignored.
				if (doChange) {
					doChange = false;
					// new Handler() uses the Looper of the thread that delivers onConnect.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							if (TANetworkStateReceiver.netType != lastNetType) {
								switchNetStatus(TANetworkStateReceiver.netType);
							}
							doChange = true;
						}
					},3000);
				}
			}

			private void switchNetStatus(final TANetWorkUtil.netType type){
				// Updated first so later checks compare against this type; noneNet leaves netState
				// and isWifi as they were.
				lastNetType = type;
				if(type == TANetWorkUtil.netType.wifi){
					netState = "Wifi";
					isWifi = true;
				}else if(type == TANetWorkUtil.netType.CMNET){
					netState = "net";
					isWifi = false;
				}else if(type == TANetWorkUtil.netType.CMWAP){
					netState = "wap";
					isWifi = false;
				}
				// The new type is passed on so overrides can act on it.
				doNetChange(type);
			}
			@Override
			public void onDisConnect() {
				super.onDisConnect();
				// Only netState is reset; lastNetType still holds the last connected type.
				netState = "";
				Toast.makeText(getActivity(), "连接网络失败", Toast.LENGTH_SHORT).show();
			}
		};
	}

	/**
	 * 网络切换
	 */
	protected void doNetChange(TANetWorkUtil.netType type){
		// The default toasts for any netState other than "Wifi", an empty one included.
		if(!netState.equals("Wifi")){
			Toast.makeText(getActivity(), "网络正在切换至2G/3G/4G网络", Toast.LENGTH_SHORT).show();
		}
	}

	protected boolean isResultSuccess(int result){
		return ResponseResult.valueOf(result) == ResponseResult.SUCCESS;
	}

	protected Map<Integer,RequestCall> requestCalls = new HashMap<Integer,RequestCall>();

	protected void addRequestCall(Integer id,RequestCall requestCall){
		if(requestCall != null){
            // Replacing an id cancels its previous call; a null call is not stored.
            cancelCall(id);
			requestCalls.put(id,requestCall);
		}
	}

	protected void cancelCall(Integer id){
		if(requestCalls.containsKey(id)){
			RequestCall call = requestCalls.get(id);
			if(call != null){
				// The call object is used as the cancel tag.
				OkHttpHelper.getInstance().cancelTag(call);
			}
			requestCalls.remove(id);
		}
	}

	/**
	 * 取消所有的http请求
	 */
	private void cancelCalls(){
		// Entries are dropped without a cancel each; cancelTag(this) then cancels requests tagged
		// with the activity.
		requestCalls.clear();
		OkHttpHelper.getInstance().cancelTag(this);
	}

	protected void showToast(String msg){
		// Cancelling the previous toast makes quick successive messages replace each other instead
		// of queueing.
		if(mToast != null){
			mToast.cancel();
		}
		mToast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
		mToast.show();
	}
}

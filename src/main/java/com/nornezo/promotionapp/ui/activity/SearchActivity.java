/*
 * Runs a search screen that shows saved search history and server-supplied hot words, and sends
 * keyword searches to the catalog service. A search can start from the keyboard's search action, a
 * tap on a history or hot-word item, or a voice result posted back to the handler. Every path goes
 * through requestSearch, which records the keyword in history and posts an XML request. Replies
 * arrive in handleMessage keyed by request code. A non-empty result swaps the history and hot-word
 * layout for SearchResultFragment.
 */
package com.nornezo.promotionapp.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.buriedpoint.api.MobclickAgent;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nornezo.okhttp.request.RequestCall;
import com.nornezo.promotionapp.R;
import com.nornezo.promotionapp.panel.PanelManage;
import com.nornezo.promotionapp.ui.components.SearchVoiceView;
import com.nornezo.promotionapp.ui.components.recyclerrefreshlayout.BaseRecyclerViewAdapter;
import com.nornezo.promotionapp.ui.fragemnt.SearchResultFragment;
import com.nornezo.promotionapp.utils.JsonParse;
import com.nornezo.promotionapp.utils.PreferencesUtils;
import com.nornezo.promotionapp.utils.ShowMessage;
import com.nornezo.sdk.https.OkHttpHelper;
import com.nornezo.sdk.models.catalog.Content;
import com.nornezo.sdk.models.catalog.ContentResponse;
import com.nornezo.sdk.models.catalog.Hotword;
import com.nornezo.sdk.models.catalog.HotwordResponse;
import com.nornezo.sdk.req.RequestParserXml;
import com.nornezo.sdk.req.ResponseResult;
import com.nornezo.sdk.utils.ParseUtil;
import com.nornezo.sdk.req.RequestCode;
import com.nornezo.promotionapp.sys.Constants;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends RootFragmentActivity{
	@ViewInject(R.id.tv_cancel)
	TextView tv_cancel = null;

	@ViewInject(R.id.img_sound)
	ImageView img_sound = null;

	@ViewInject(R.id.edittext)
	EditText edittext = null;

	@ViewInject(R.id.layout)
	LinearLayout layout = null;

	@ViewInject(R.id.result_layout)
	LinearLayout result_layout = null;

	@ViewInject(R.id.tv_empty)
	TextView tv_empty = null;

	@ViewInject(R.id.more_layout)
	RelativeLayout more_layout = null;

	@ViewInject(R.id.history_layout)
	LinearLayout history_layout = null;

	@ViewInject(R.id.dele_layout)
	LinearLayout dele_layout = null;

	@ViewInject(R.id.listview)
	RecyclerView histoty_listview = null;

	@ViewInject(R.id.tv_history)
	TextView tv_history = null;

	@ViewInject(R.id.img_history)
	ImageView img_history = null;

	@ViewInject(R.id.hot_listview)
	RecyclerView hot_listview = null;

	@ViewInject(R.id.tv_nodata)
	TextView tv_nodata = null;


	/**
	 * Hot-word names in server order; the hot-word adapter reads this same list.
	 */
	private ArrayList<String> mHotWordList = new ArrayList<>();
	/**
	 * The visible slice of history (the first 4 entries, or all of them when expanded); the
	 * history adapter holds this list, so it is changed in place with clear/add and never
	 * reassigned.
	 */
	private ArrayList<String> mHistoryList = new ArrayList<>();
	/**
	 * Full stored history, newest first, capped at 10 by addHistory; initHistory replaces it with
	 * whatever the saved JSON parses to.
	 */
	private ArrayList<String> mHistoryCopyList = new ArrayList<>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		// Must follow setContentView so the injected ids exist, and must precede initView, which
		// uses the fields.
		ViewUtils.inject(this);
		initView();

	}

	@Override
	protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public int getPanelID() {
		return 13;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Created on the first non-empty result and reused afterwards.
	 */
	private SearchResultFragment searchResultFragment;
	@Override
	public boolean handleMessage(Message msg) {
		// Only messages that the base handler lets through are handled here.
		if (!super.handleMessage(msg)) {
			return false;
		}

		switch (msg.what) {
			case RequestCode.MODE_GET_HOTWORD:
				// Only SUCCESS is acted on for hot words; other results and parse errors leave the
				// hot-word grid empty.
				switch (ResponseResult.valueOf(msg.arg1)){
					case SUCCESS:
						try{
							String result = msg.obj.toString();
							HotwordResponse response = ParseUtil.XmlToBean(result, HotwordResponse.class);
							if (response.isSuccess() && !response.hotwordList.isEmpty()){
								// The first hot word becomes the search box hint.
								edittext.setHint(response.hotwordList.get(0).name);
								for (Hotword hotword : response.hotwordList){
									mHotWordList.add(hotword.name);
								}
								initHotGridAdapter();
							}
						}catch (Exception e){}
						break;
				}
				break;
			case RequestCode.MODE_GET_SEARCH:
				hideLoadDialog();
				// Start from the result state: the history panel is hidden and result_layout is
				// shown, where tv_empty holds the message set by requestSearch. Both are hidden
				// again only when results exist.
				layout.setVisibility(View.VISIBLE);
				history_layout.setVisibility(View.GONE);
				result_layout.setVisibility(View.VISIBLE);
				switch (ResponseResult.valueOf(msg.arg1)){
					case SUCCESS:
						try {
							String result = msg.obj.toString();
							ContentResponse response = ParseUtil.XmlToBean(result, ContentResponse.class);
							List<Content> contents = response.getContents();
							if (!contents.isEmpty()){
								setResultFragment();
								result_layout.setVisibility(View.GONE);
								layout.setVisibility(View.GONE);
							}else{
								ShowMessage.TostMsg("无搜索结果");
							}
						}catch (Exception e){
							ShowMessage.TostMsg("搜索失败");
						}
						break;
					case NOTNEWWORK:
						ShowMessage.TostMsg("网络访问失败");
						break;
					case FAILURE:
						ShowMessage.TostMsg("搜索失败");
						break;
				}
				break;
			case Constants.TRANSFER_KEYWORD_FROM_RECORDING_VIEW:
				// voice recognition result
				edittext.setText(msg.obj.toString());
				requestSearch(msg.obj.toString());
				break;
		}
		return false;
	}

	private void initView(){
		edittext.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				String keywords = edittext.getText().toString().trim();
				if(!TextUtils.isEmpty(keywords)){
				}else{

				}
			}
		});

		edittext.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Accepts the IME search or done action, or a hardware Enter key; the event is
				// null for IME actions, hence the null check.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					((InputMethodManager) getActivity().getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(edittext.getWindowToken(),0);//隐藏原有键盘界面
					String tagName = edittext.getText().toString().trim();
					if(!TextUtils.isEmpty(tagName)){
						requestSearch(tagName);

					}else{
						ShowMessage.TostMsg("请输入内容");
					}
					// Consumed even for empty input, so the editor does no default action after
					// the toast.
					handled = true;
				}
				return handled;
			}
		});

		tv_history.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles between expanded and collapsed views. For example, with 7 stored and 4
				// shown, a tap shows all 7; the next tap finds 7 not greater than 7 and goes back
				// to the first 4.
				if (mHistoryCopyList.size() > mHistoryList.size()){
					mHistoryList.clear();
					mHistoryList.addAll(mHistoryCopyList);
					mHistoryGridAdapter.notifyDataSetChanged();
					tv_history.setText("已无更多数据");
					img_history.setImageResource(R.drawable.ico_up);
				}else{
					mHistoryList.clear();
					for (int i = 0; i < 4; i ++){
						if (mHistoryCopyList.size() > i){
							mHistoryList.add(mHistoryCopyList.get(i));
						}
					}
					mHistoryGridAdapter.notifyDataSetChanged();
					tv_history.setText("更多搜索记录");
					img_history.setImageResource(R.drawable.ico_down);
				}
			}
		});

		img_sound.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The voice popup reports its recognised text through this handler as
				// TRANSFER_KEYWORD_FROM_RECORDING_VIEW.
				SearchVoiceView.showPopupWindow(SearchActivity.this,handler);
			}
		});

		dele_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The stored preference and the in-memory list are cleared; the history section is
				// hidden and the "no data" view is shown.
				PreferencesUtils.clear("searchhistory");
				mHistoryCopyList.clear();
				histoty_listview.setVisibility(View.GONE);
				tv_nodata.setVisibility(View.VISIBLE);
				more_layout.setVisibility(View.GONE);
			}
		});

		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaves the screen by popping the current panel.
				PanelManage.getInstance().PopView(null);

			}
		});

		// History is built from storage first; hot words arrive later through handleMessage.
		initHistory();
		requestHotword();
	}

	/**
	 * 搜索记录数据初始化
	 */
	private void initHistory(){
		// The empty-string default covers a first run with no saved history.
		String json = PreferencesUtils.getString("searchhistory","keyword","");
		mHistoryCopyList = (ArrayList<String>)JsonParse.getInstance().parseList(json,String.class);
		// A null parse result takes the same branch as an empty history.
		if (mHistoryCopyList != null && mHistoryCopyList.size() > 0){
			mHistoryList.clear();
			for (int i = 0; i < 4; i ++){
				if (mHistoryCopyList.size() > i){
					mHistoryList.add(mHistoryCopyList.get(i));
				}
			}
			history_layout.setVisibility(View.VISIBLE);
			histoty_listview.setVisibility(View.VISIBLE);
			tv_nodata.setVisibility(View.GONE);
			initHistoryGridAdapter();
		}else{
			histoty_listview.setVisibility(View.GONE);
			tv_nodata.setVisibility(View.VISIBLE);
			more_layout.setVisibility(View.GONE);
		}
	}

	/**
	 * 保存搜索记录
	 */
	private void addHistory(String keyword){
		// A keyword already in the list is left at its current position and nothing is saved.
		boolean isContain = false;
		for (String item:mHistoryCopyList){
			if (keyword.equals(item)){
				isContain = true;
				break;
			}
		}
		if (!isContain){
			// The newest keyword goes to the front. If that makes 11 entries, index 10, the
			// oldest, is dropped. For example, 10 stored plus "x" gives 11, then 10 with "x"
			// first.
			mHistoryCopyList.add(0, keyword);
			if (mHistoryCopyList.size() > 10){
				mHistoryCopyList.remove(10);
			}
			String json = JsonParse.getInstance().listToJsonArray(mHistoryCopyList);
			PreferencesUtils.saveValue("searchhistory", "keyword", json);
			// Reloading rebuilds the visible slice, so the grid falls back to the collapsed first
			// 4.
			initHistory();
		}
	}

	private BaseRecyclerViewAdapter<String> mHistoryGridAdapter;
	private void initHistoryGridAdapter(){
		// The adapter and layout manager are built once; later calls only refresh the shared
		// mHistoryList.
		if (mHistoryGridAdapter == null){
			GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
			gridLayoutManager.setAutoMeasureEnabled(true);
			histoty_listview.setLayoutManager(gridLayoutManager);
			mHistoryGridAdapter = new BaseRecyclerViewAdapter<String>(mHistoryList, getGridItemListener(), R.layout.item_search) {
				@Override
				public ArrayList<Integer> bindDataToView(VH viewHolder, int position) {
					// History items hide the dot marker that hot-word items show. The returned id
					// list hands tv_word back to the base adapter alongside the item listener.
					String model = mHistoryList.get(position);
					ImageView img_dot = (ImageView) viewHolder.get(R.id.img_dot);
					TextView tv_word = (TextView) viewHolder.get(R.id.tv_word);
					img_dot.setVisibility(View.GONE);
					tv_word.setText(model);
					ArrayList<Integer> mIds = new ArrayList<>();
					mIds.add(R.id.tv_word);
					return mIds;
				}
			};
			histoty_listview.setAdapter(mHistoryGridAdapter);
		}else {
			mHistoryGridAdapter.notifyDataSetChanged();
		}

		// The "more" row appears only when some stored entries are not shown, e.g. 6 stored and 4
		// shown.
		if (mHistoryCopyList.size() > mHistoryList.size()){
			tv_history.setText("更多搜索记录");
			img_history.setImageResource(R.drawable.ico_down);
			more_layout.setVisibility(View.VISIBLE);
		}else {
			more_layout.setVisibility(View.GONE);
		}
	}



	private BaseRecyclerViewAdapter<String> mHotGridAdapter;
	private void initHotGridAdapter(){
		// Unlike the history grid, this builds a new layout manager and adapter on every call.
		GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
		hot_listview.setLayoutManager(gridLayoutManager);
		mHotGridAdapter = new BaseRecyclerViewAdapter<String>(mHotWordList, getGridItemListener(), R.layout.item_search) {
			@Override
			public ArrayList<Integer> bindDataToView(VH viewHolder, int position) {
				String model = mHotWordList.get(position);
				ImageView img_dot = (ImageView) viewHolder.get(R.id.img_dot);
				TextView tv_word = (TextView) viewHolder.get(R.id.tv_word);
				img_dot.setVisibility(View.VISIBLE);
				tv_word.setText(model);
				ArrayList<Integer> mIds = new ArrayList<>();
				mIds.add(R.id.tv_word);
				return mIds;
			}
		};
		hot_listview.setAdapter(mHotGridAdapter);
	}

	/**
	 * Both grids share this listener. A tapped word is put in the search box before searching,
	 * because setResultFragment later reads the keyword from the box.
	 */
	private BaseRecyclerViewAdapter.OnItemClick<String> getGridItemListener(){
		return new BaseRecyclerViewAdapter.OnItemClick<String>() {
			@Override
			public void onItemClick(View v, int position, String item) {
				// Setting the text first keeps the box and the request in step.
				edittext.setText(item);
				requestSearch(item);
			}
		};
	}

	/**
	 * 热门搜索内容请求
	 */
	private void requestHotword(){
		String request = RequestParserXml.requestHotword("10");
		RequestCall call = OkHttpHelper.getInstance().doPost(getActivity(),handler, "http://catalog.example/media_catalog/catalog", request, RequestCode.MODE_GET_HOTWORD);
		// The request code MODE_GET_HOTWORD matches the hot-word case in handleMessage.
		addRequestCall(RequestCode.MODE_GET_HOTWORD,call);
	}

	/**
	 * 搜索内容请求
	 */
	private void requestSearch(String keyWord){
		showLoadDialog();
		// Trimmed here as well, because voice text reaches this method untrimmed.
		keyWord =keyWord.trim();
		tv_empty.setText("找不到“"+keyWord+"”的相关视频");
		// Reports the search keyword to MobclickAgent.
		MobclickAgent.onUserSearch(this,keyWord);
		// History is written before the request is sent, so keywords whose search fails or finds
		// nothing are still recorded.
		addHistory(keyWord);
		String request = RequestParserXml.requestSearch(keyWord,"","1","1");
		RequestCall call = OkHttpHelper.getInstance().doPost(getActivity(), handler, "http://catalog.example/media_catalog/catalog", request, RequestCode.MODE_GET_SEARCH);
		// The request code MODE_GET_SEARCH matches the handleMessage case that processes the reply.
		addRequestCall(RequestCode.MODE_GET_SEARCH, call);
	}

	private void setResultFragment(){
		// Reads the keyword from the search box rather than from the reply. Every search path sets
		// or reads that box before requestSearch.
		String keyWord = edittext.getText().toString().trim();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// The first result replaces the container content with a new fragment; later results
		// refresh the existing fragment in place.
		if (searchResultFragment == null){
			searchResultFragment = SearchResultFragment.newInstance( keyWord);
			transaction.replace(R.id.result_framelayout, searchResultFragment);

		}else {
			searchResultFragment.reFreshData(keyWord);
		}
		transaction.show(searchResultFragment);
		// Unlike commit(), this does not throw when the reply arrives after the activity has saved
		// its state.
		transaction.commitAllowingStateLoss();
	}


}

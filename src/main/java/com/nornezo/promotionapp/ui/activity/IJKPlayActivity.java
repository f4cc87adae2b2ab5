package com.nornezo.promotionapp.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.buriedpoint.api.MobclickAgent;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.media.IMediaPlayer;
import com.media.IVideoView;
import com.media.VideoViewInternal;
import com.nornezo.okhttp.request.RequestCall;
import com.nornezo.promotionapp.R;
import com.nornezo.promotionapp.changshi.UrlConstants;
import com.nornezo.promotionapp.dlna.tool.DeviceManage;
import com.nornezo.promotionapp.dlna.tool.profile;
import com.nornezo.promotionapp.eventbus.LoginSuccessEvent;
import com.nornezo.promotionapp.eventbus.OrderEvent;
import com.nornezo.promotionapp.model.enums.PlayFrom;
import com.nornezo.promotionapp.panel.PanelManage;
import com.nornezo.promotionapp.sys.Constants;
import com.nornezo.promotionapp.ui.components.listener.OnChannelItemListener;
import com.nornezo.promotionapp.ui.components.listener.OnContentItemListener;
import com.nornezo.promotionapp.ui.components.listener.OnSeriseItemListener;
import com.nornezo.promotionapp.ui.components.tvPopupMenu;
import com.nornezo.promotionapp.ui.fragemnt.PlayDetailBaseFragment;
import com.nornezo.promotionapp.ui.fragemnt.PlayDetailConsumeFragment;
import com.nornezo.promotionapp.ui.fragemnt.PlayDetailFashionFragment;
import com.nornezo.promotionapp.ui.fragemnt.PlayDetailLiveFragtment;
import com.nornezo.promotionapp.ui.fragemnt.PlayDetailMoveFragment;
import com.nornezo.promotionapp.ui.fragemnt.PlayDetailProgrammeFragtment;
import com.nornezo.promotionapp.ui.fragemnt.PlayDetailSeriesFragtment;
import com.nornezo.promotionapp.ui.fragemnt.PlayDetailShortVideoFragment;
import com.nornezo.promotionapp.ui.fragemnt.PlayDetailVarietyFragment;
import com.nornezo.promotionapp.ui.fragemnt.PlayLiveChangeFragment;
import com.nornezo.promotionapp.utils.PlayerTools;
import com.nornezo.promotionapp.utils.ShowMessage;
import com.nornezo.promotionapp.utils.TimeTools;
import com.nornezo.promotionapp.utils.Tools;
import com.nornezo.sdk.https.OkHttpHelper;
import com.nornezo.sdk.models.catalog.Content;
import com.nornezo.sdk.models.catalog.ContentDetail;
import com.nornezo.sdk.models.catalog.ContentDetailResponse;
import com.nornezo.sdk.models.catalog.ImageFile;
import com.nornezo.sdk.models.catalog.MediaFile;
import com.nornezo.sdk.models.catalog.ScheduleItem;
import com.nornezo.sdk.models.catalog.SeriesItem;
import com.nornezo.sdk.models.product.SubscriptionResponse;
import com.nornezo.sdk.models.userCenter.UCCheakJsonObjResponse;
import com.nornezo.sdk.models.userCenter.UCJsonObj;
import com.nornezo.sdk.models.userCenter.Verification;
import com.nornezo.sdk.req.RequestCode;
import com.nornezo.sdk.req.RequestParserXml;
import com.nornezo.sdk.utils.MyLog;
import com.nornezo.sdk.utils.OrderUtil;
import com.nornezo.sdk.utils.ParseUtil;

import it.sauronsoftware.SecurityUtil;

import java.util.List;

/**
 * Detail and online play (panel 4). Opened with the extras "content" (a Content), "parent_code",
 * optionally "position" (the episode index) and "from" (PlayFrom.Live for a channel). It fetches
 * the content's detail, plays its media through the com.media player and shows the detail
 * fragment of the content's type under the player. For a paid title it first asks the order server
 * for the user's subscriptions (kept in Constants.subInfos) and shows PlayDetailConsumeFragment
 * with the ordering state; a paid title the user has not ordered plays only Constants.PREVIEW and
 * then stops with the no-order tip. For a signed-in user, what plays goes to the user centre's history
 * (one record per title, sent when play leaves it) and the 收藏 control adds the title to the
 * favourites or removes it.
 */
public class IJKPlayActivity extends RootFragmentActivity implements View.OnClickListener,
		OnSeriseItemListener, OnContentItemListener, OnChannelItemListener,
		PlayDetailProgrammeFragtment.IProgramUpdate {

	enum PlayState {
		IDLE, PREPARING, STARTED, PAUSED, COMPLETED, PREVIEW_END
	}

	private static final int MSG_DETAIL = 80;
	private static final int MSG_GET_POSITION = 1002;
	private static final int MSG_SUBSCRIPTION = 6001;

	private static final int TYPE_MOVE = 0;
	private static final int TYPE_SERIES = 1;
	private static final int TYPE_VARIETY = 2;
	private static final int TYPE_SHORT_VIDEO = 3;
	private static final int TYPE_FASHION = 4;

	private static final int MENUID_SCANTVDEVICE = 1000;

	@ViewInject(R.id.layout_player_container)
	FrameLayout mLayoutPlayerContainer;
	@ViewInject(R.id.btnBackL)
	ImageView btnBackL;
	@ViewInject(R.id.tvTitleL)
	TextView tvTitleL;
	@ViewInject(R.id.img_download)
	ImageView img_download;
	@ViewInject(R.id.img_channel)
	ImageView img_channel;
	@ViewInject(R.id.img_tv)
	ImageView img_tv;
	@ViewInject(R.id.img_play_big)
	ImageView img_play_big;
	@ViewInject(R.id.tvCurrentTimeL)
	TextView tvCurrentTimeL;
	@ViewInject(R.id.seekBarL)
	SeekBar seekBarL;
	@ViewInject(R.id.tvDurationL)
	TextView tvDurationL;
	@ViewInject(R.id.rlLoding)
	RelativeLayout rlLoding;
	@ViewInject(R.id.tvPlayMsg)
	TextView tvPlayMsg;
	@ViewInject(R.id.tv_preview_tip)
	TextView tv_preview_tip;
	@ViewInject(R.id.tv_order_tip)
	TextView tv_order_tip;
	@ViewInject(R.id.fl_live_change)
	FrameLayout fl_live_change;
	@ViewInject(R.id.fl_programme)
	FrameLayout fl_programme;
	@ViewInject(R.id.fl_consume)
	FrameLayout fl_consume;
	@ViewInject(R.id.tv_collect)
	TextView tv_collect;

	private Content content;
	private ContentDetail contentDetail;
	private String parent_code;
	/** Index of the episode playing, as SeriesItem.index. */
	private String curSeries = "1";
	private boolean isLive;
	/** Whether the title is in an order folder (a live package channel for live). */
	private boolean isPaid;
	/** The URL handed to the player: the media file's URL with the play query. */
	String playUrl;

	private PlayDetailBaseFragment detailFragment;
	private int detailType = -1;
	private PlayDetailLiveFragtment liveFragment;
	private PlayDetailProgrammeFragtment programmeFragment;
	private PlayLiveChangeFragment liveChangeFragment;
	private PlayDetailConsumeFragment consumeFragment;

	private IVideoView mVideo;
	private PlayState mState = PlayState.IDLE;
	private tvPopupMenu mRemoteMenu;
	/** The user centre's records of this title, when it holds them: its history record and its favourite. */
	private String historyId;
	private String collectionId;

	private IMediaPlayer.OnPreparedListener onPreparedListener = new IMediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(IMediaPlayer mp) {
			boolean hidden = mState == PlayState.PAUSED;
			mState = hidden ? PlayState.PAUSED : PlayState.STARTED;
			rlLoding.setVisibility(View.GONE);
			tvDurationL.setText(TimeTools.stringForTime(mVideo.getDuration() / 1000));
			if (hidden) {
				mVideo.pause();
				img_play_big.setImageResource(R.drawable.player_play_btn_normal);
				return;
			}
			img_play_big.setImageResource(R.drawable.player_pause_btn_normal);
			PlayerTools.controlBackLight(IJKPlayActivity.this, true);
			handler.sendEmptyMessage(MSG_GET_POSITION);
		}
	};

	private IMediaPlayer.OnCompletionListener onCompletionListener = new IMediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(IMediaPlayer mp) {
			mState = PlayState.COMPLETED;
			handler.removeMessages(MSG_GET_POSITION);
			seekBarL.setProgress(0);
			tvCurrentTimeL.setText(TimeTools.stringForTime(0));
			img_play_big.setImageResource(R.drawable.player_play_btn_normal);
			PlayerTools.controlBackLight(IJKPlayActivity.this, false);
		}
	};

	private IMediaPlayer.OnErrorListener onErrorListener = new IMediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(IMediaPlayer mp, int what, int extra) {
			MyLog.e("MEDIA_ERROR:" + what);
			mState = PlayState.IDLE;
			handler.removeMessages(MSG_GET_POSITION);
			showPlayMsg(R.string.player_error_msg);
			return true;
		}
	};

	private IMediaPlayer.OnInfoListener onInfoListener = new IMediaPlayer.OnInfoListener() {
		@Override
		public boolean onInfo(IMediaPlayer mp, int what, int extra) {
			switch (what) {
				case 701: // buffering start
					rlLoding.setVisibility(View.VISIBLE);
					tvPlayMsg.setText(R.string.player_url_loading_msg);
					break;
				case 702: // buffering end
				case 10002: // audio rendering start
					rlLoding.setVisibility(View.GONE);
					break;
			}
			return false;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ijkplayer);
		ViewUtils.inject(this);

		btnBackL.setOnClickListener(this);
		img_play_big.setOnClickListener(this);
		img_download.setOnClickListener(this);
		img_channel.setOnClickListener(this);
		img_tv.setOnClickListener(this);
		seekBarL.setOnSeekBarChangeListener(seekBarChangeListener);
		tv_collect.setOnClickListener(collectClick);
		initPlayer();

		Bundle bd = getIntent().getExtras();
		content = (Content) bd.getSerializable("content");
		// Live items of the banners carry no parent_code; their caller put it in folder_code.
		parent_code = bd.getString("parent_code", content.folder_code);
		curSeries = bd.getString("position", "1");
		isLive = "直播".equals(content.type) || bd.getInt("from") == PlayFrom.Live.value();
		seekBarL.setEnabled(!isLive);
		tvTitleL.setText(content.name);
		requestDetail();
	}

	private void initPlayer() {
		mVideo = new VideoViewInternal(this);
		mVideo.getView().setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mLayoutPlayerContainer.addView(mVideo.getView());
		mVideo.setPreferPlayer(IVideoView.PreferPlayer.IJKPlayer);
		mVideo.setScaleType(IVideoView.ScaleType.fitXY);
		mVideo.setOnPreparedListener(onPreparedListener);
		mVideo.setOnCompletionListener(onCompletionListener);
		mVideo.setOnErrorListener(onErrorListener);
		mVideo.setOnInfoListener(onInfoListener);
	}

	@Override
	protected void onPause() {
		if (mState == PlayState.STARTED || mState == PlayState.PREPARING) {
			mState = PlayState.PAUSED;
			mVideo.pause();
			img_play_big.setImageResource(R.drawable.player_play_btn_normal);
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		saveHistory();
		if (mRemoteMenu != null) {
			profile.getInstance().getDeviceManage().setStatusChangeObserver(null);
		}
		super.onDestroy();
	}

	@Override
	public int getPanelID() {
		return 4;
	}

	@Override
	protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (super.handleMessage(msg)) {
			switch (msg.what) {
				case MSG_DETAIL:
					onDetail(msg);
					break;
				case MSG_GET_POSITION:
					updatePosition();
					break;
				case MSG_SUBSCRIPTION:
					onSubscription(msg);
					break;
				case RequestCode.COMMAND_CHECK_HISTORY:
				case RequestCode.COMMAND_ADD_HISTORY:
					onHistory(msg);
					break;
				case RequestCode.COMMAND_CHECK_COLLECTION:
				case RequestCode.COMMAND_ADD_COLLECTION:
				case RequestCode.COMMAND_DELETE_COLLECTION:
					onCollection(msg);
					break;
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnBackL:
				PanelManage.getInstance().PopView(null);
				break;
			case R.id.img_play_big:
				doPlayOrPause();
				break;
			case R.id.img_download:
				if (refuseUnordered()) {
					break;
				}
				// Panel 6 (downloads) takes the detail, the episode and the folder.
				Bundle bd = new Bundle();
				bd.putSerializable("contentDetail", contentDetail);
				bd.putString("curSeries", curSeries);
				bd.putString("folder_code", Tools.getFolderCode(parent_code));
				PanelManage.getInstance().PushView(6, bd);
				break;
			case R.id.img_channel:
				fl_live_change.setVisibility(fl_live_change.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
				break;
			case R.id.img_tv:
				if (!refuseUnordered()) {
					showRemoteMenu();
				}
				break;
		}
	}

	/** Download and casting wait for an order: a paid title not ordered shows the no-order tip instead. */
	private boolean refuseUnordered() {
		if (mustOrder()) {
			ShowMessage.TostMsg(noOrderTip());
		}
		return mustOrder();
	}

	/** The cast control: the TVs found (a row's id is the device position) and a row that scans again. */
	private void showRemoteMenu() {
		mRemoteMenu = new tvPopupMenu(this);
		fillRemoteMenu();
		mRemoteMenu.setOnMenuItemClickListener(connection_menuitemClick);
		profile.getInstance().getDeviceManage().setStatusChangeObserver(mScanTVStatusChangeObserver);
		mRemoteMenu.show(getWindow().findViewById(android.R.id.content));
	}

	private void fillRemoteMenu() {
		DeviceManage dm = profile.getInstance().getDeviceManage();
		mRemoteMenu.clearMenuItem();
		mRemoteMenu.addCaption(-1, getString(R.string.menu_select_connection));
		for (int i = 0; i < dm.getCount(); i++) {
			mRemoteMenu.add(i, dm.getItem(i).toString());
		}
		mRemoteMenu.add(MENUID_SCANTVDEVICE, getString(R.string.tvhelpmain_scan_title));
	}

	private tvPopupMenu.OnTVMenuItemClickListener connection_menuitemClick = new tvPopupMenu.OnTVMenuItemClickListener() {
		@Override
		public boolean onTVMenuItemClick(tvPopupMenu.MenuItem item) {
			// null when the menu is dismissed
			if (item != null && item.mItemID == MENUID_SCANTVDEVICE) {
				profile.getInstance().getDeviceManage().scanTVDevice();
				mRemoteMenu.showProgress(true);
			} else if (item != null) {
				// Panel 23 sends the title to the TV at that position and controls it.
				Bundle bd = new Bundle();
				bd.putString("playUrl", playUrl);
				bd.putString("title", tvTitleL.getText().toString());
				bd.putInt("DeviceID", item.mItemID);
				bd.putBoolean("isLive", isLive);
				PanelManage.getInstance().PushView(23, bd);
			}
			return false;
		}
	};

	/** A scan finished: the open menu shows again, as tall as the TVs it found. */
	private DeviceManage.statusChangeObserver mScanTVStatusChangeObserver = new DeviceManage.statusChangeObserver() {
		@Override
		public void notify(int statuCode, Object data) {
			if (mRemoteMenu.isShowing()) {
				mRemoteMenu.closeMenu();
				showRemoteMenu();
			}
		}
	};

	/** An episode tapped in the series or variety picker. */
	@Override
	public void onSeriesItemClick(String seriesId) {
		saveHistory();
		curSeries = seriesId;
		playSeries();
	}

	/** A related item: its detail replaces this one on the same screen. */
	@Override
	public void onContentItemClick(Content contentItem) {
		saveHistory();
		content = contentItem;
		curSeries = "1";
		tvTitleL.setText(content.name);
		requestDetail();
	}

	/** A channel tapped in the channel list or the channel switcher. */
	@Override
	public void onChannelItemClick(Content channelItem, String categoryId) {
		fl_live_change.setVisibility(View.GONE);
		content = channelItem;
		parent_code = categoryId;
		liveFragment.reFreshData(channelItem, false, categoryId);
		programmeFragment.reFreshData(channelItem, true, categoryId);
		liveChangeFragment.reFreshData(channelItem, true, categoryId);
		tvTitleL.setText(content.name);
		requestDetail();
	}

	/** The programme guide reached the next programme of the channel. */
	@Override
	public void updateProgram(ScheduleItem scheduleItem) {
		liveFragment.reFreshSchedule(scheduleItem.name);
	}

	private void requestDetail() {
		handler.removeMessages(MSG_GET_POSITION);
		showPlayMsg(R.string.player_url_link_msg);
		String request = RequestParserXml.requestContent(content.code, "-1", Tools.getFolderCode(parent_code), "-1");
		RequestCall call = OkHttpHelper.getInstance().doPost(this, handler,
				"http://catalog.example/catalog_service/catalog", request, MSG_DETAIL);
		addRequestCall(MSG_DETAIL, call);
	}

	private void onDetail(Message msg) {
		ContentDetail detail = null;
		if (isResultSuccess(msg.arg1)) {
			try {
				detail = ParseUtil.XmlToBean(msg.obj.toString(), ContentDetailResponse.class).getContentDetail();
			} catch (Exception e) {
				MyLog.e(e);
			}
		}
		if (detail == null) {
			showPlayMsg(R.string.player_detail_failure);
			return;
		}
		contentDetail = detail;
		tvTitleL.setText(contentDetail.name);
		isPaid = isLive ? Constants.isLivePayChannel(parent_code) : Constants.checkOrderFolder(contentDetail, parent_code);
		img_download.setVisibility("1".equals(contentDetail.support_down) ? View.VISIBLE : View.GONE);
		showDetailFragment();
		checkUserCentre();
		fl_consume.setVisibility(isPaid ? View.VISIBLE : View.GONE);
		if (isPaid) {
			requestSubscription();
		} else {
			playSeries();
		}
	}

	/**
	 * Asks the user centre whether it holds this title in the history and in the favourites; the
	 * 收藏 control shows for a title on demand.
	 */
	private void checkUserCentre() {
		historyId = null;
		collectionId = null;
		showCollect();
		tv_collect.setVisibility(isLive ? View.GONE : View.VISIBLE);
		if (isLive || Constants.needLogin) {
			return;
		}
		String[] ids = {contentDetail.code, contentDetail.code};
		Verification verification = Tools.getVerification(Constants.openId);
		requestUserCentre(this, "identificationHistory", verification,
				RequestParserXml.identificationHistory(ids, verification.getTimestamp()), RequestCode.COMMAND_CHECK_HISTORY);
		requestUserCentre(this, "identificationCollection", verification,
				RequestParserXml.identificationCollection(ids, verification.getTimestamp()), RequestCode.COMMAND_CHECK_COLLECTION);
	}

	/** A login from this screen: the title's records are those of the user now signed in. */
	public void onEventMainThread(LoginSuccessEvent event) {
		if (contentDetail != null) {
			checkUserCentre();
		}
	}

	/** 收藏: without login it asks for one; else it adds the title to the favourites or removes it. */
	private View.OnClickListener collectClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Verification verification = Tools.getVerification(Constants.openId);
			if (Constants.needLogin) {
				Constants.showLoginDialog(IJKPlayActivity.this, false);
			} else if (TextUtils.isEmpty(collectionId)) {
				requestUserCentre(IJKPlayActivity.this, "addCollection", verification,
						RequestParserXml.recordValue(record(false), verification.getTimestamp()), RequestCode.COMMAND_ADD_COLLECTION);
			} else {
				requestUserCentre(IJKPlayActivity.this, "deleteCollection", verification, SecurityUtil.encrypt(
						verification.getTimestamp(), "{ids:[" + collectionId + "]}"), RequestCode.COMMAND_DELETE_COLLECTION);
			}
		}
	};

	/**
	 * Play leaves what it played (another episode, another title, or the screen closes): a signed-in
	 * user's history gets its record, added or, when the user centre holds one for the title, brought
	 * up to date. It goes with the application's context, which closing the screen does not cancel.
	 */
	private void saveHistory() {
		if (Constants.needLogin || contentDetail == null || isLive
				|| mState == PlayState.IDLE || mState == PlayState.PREPARING || mVideo.getDuration() <= 0) {
			return;
		}
		UCJsonObj record = record(true);
		record.history_id = historyId;
		Verification verification = Tools.getVerification(Constants.openId);
		String value = RequestParserXml.recordValue(record, verification.getTimestamp());
		if (TextUtils.isEmpty(historyId)) {
			requestUserCentre(getApplicationContext(), "addHistory", verification, value, RequestCode.COMMAND_ADD_HISTORY);
		} else {
			requestUserCentre(getApplicationContext(), "modifyHistory", verification, value, RequestCode.COMMAND_MODIFY_HISTORY);
		}
	}

	/**
	 * This title as a user-centre record. For the history: the episode playing (as playSeries picks
	 * it), its position and its length in seconds. For the favourites: the whole title (its two ids
	 * equal), whose progress the favourites read from the history.
	 */
	private UCJsonObj record(boolean history) {
		List<SeriesItem> items = contentDetail.getSeriesItems();
		SeriesItem item = items.isEmpty() ? null : items.get(0);
		for (SeriesItem series : items) {
			if (series.index.equals(curSeries)) {
				item = series;
			}
		}
		boolean episode = history && item != null;
		UCJsonObj record = new UCJsonObj();
		record.content_id = episode ? item.code : contentDetail.code;
		record.content_name = episode ? item.item_name : contentDetail.name;
		record.parent_content_id = contentDetail.code;
		record.parent_content_name = contentDetail.name;
		record.column_id = parent_code;
		record.content_sequence = item != null ? item.index : curSeries;
		record.content_type = contentDetail.type;
		ImageFile image = Tools.getImageUrl(contentDetail.getImageFiles(), "3", "2", "1");
		record.icon = image != null ? image.url : null;
		record.content_progress = history ? mVideo.getCurrentPosition() / 1000 : 0;
		record.content_duration = durationSeconds();
		return record;
	}

	/** The length of what plays, in seconds: the player's once it has prepared, else the catalog's. */
	private long durationSeconds() {
		if (mVideo.getDuration() > 0) {
			return mVideo.getDuration() / 1000;
		}
		try {
			return Long.parseLong(contentDetail.duration);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Posts a user-centre command; its answer comes to handleMessage under the request code. */
	private void requestUserCentre(Context context, String cmd, Verification verification, String value, int what) {
		String request = RequestParserXml.postUserString(cmd, new Gson().toJson(verification), value);
		addRequestCall(what, OkHttpHelper.getInstance().doPost(context, handler, UrlConstants.USER_CONTENT_URL, request, what));
	}

	/** A check or an add answered: the record the user centre holds for this title, if any. */
	private void onHistory(Message msg) {
		UCCheakJsonObjResponse response = userCentreAnswer(msg);
		if (response != null && ofThisTitle(response.result)) {
			historyId = response.result.history_id;
		}
	}

	/** A check, an add or a delete answered: the 收藏 control shows whether the title is a favourite. */
	private void onCollection(Message msg) {
		UCCheakJsonObjResponse response = userCentreAnswer(msg);
		if (response != null && msg.what == RequestCode.COMMAND_DELETE_COLLECTION) {
			collectionId = null;
		} else if (response != null && ofThisTitle(response.result)) {
			collectionId = response.result.collection_id;
		}
		showCollect();
	}

	/** The user centre's answer when it did what was asked, else null. */
	private UCCheakJsonObjResponse userCentreAnswer(Message msg) {
		if (isResultSuccess(msg.arg1)) {
			try {
				UCCheakJsonObjResponse response = ParseUtil.JsonToBean(msg.obj.toString(), UCCheakJsonObjResponse.class);
				return response.isSuccess() ? response : null;
			} catch (Exception e) {
				MyLog.e(e);
			}
		}
		return null;
	}

	/** Whether a record is of this title: an answer may come after another title has opened. */
	private boolean ofThisTitle(UCJsonObj record) {
		return record != null && contentDetail.code.equals(record.parent_content_id);
	}

	/** The 收藏 control's two looks: 收藏 in white on orange, 已收藏 in dark grey on light grey. */
	private void showCollect() {
		boolean held = !TextUtils.isEmpty(collectionId);
		tv_collect.setText(held ? R.string.player_collected : R.string.player_collect);
		tv_collect.setTextColor(getResources().getColor(held ? R.color.text_424242 : R.color.white));
		tv_collect.setBackgroundResource(held ? R.drawable.shape_corner : R.drawable.shape_corner_filter);
	}

	/** Plays once the order server tells whether the user has ordered. */
	private void requestSubscription() {
		RequestCall call = OrderUtil.GetSubscription(this, handler, Tools.getSubscriptionNo(), Constants.phone,
				Constants.getProvinceID(), Tools.getFolderCode(parent_code), MSG_SUBSCRIPTION);
		addRequestCall(MSG_SUBSCRIPTION, call);
	}

	/** The ordering fragment made an order: the subscriptions are asked again and the title plays on. */
	public void onEventMainThread(OrderEvent event) {
		if (isPaid && event.operationType == 1) {
			requestSubscription();
		}
	}

	/** The user's subscriptions: kept for the preview rule and shown by the ordering fragment. */
	private void onSubscription(Message msg) {
		if (isResultSuccess(msg.arg1)) {
			try {
				Constants.subInfos = ParseUtil.JsonToBean(msg.obj.toString(), SubscriptionResponse.class).getSubInfoList();
			} catch (Exception e) {
				MyLog.e(e);
			}
		}
		if (consumeFragment == null) {
			consumeFragment = PlayDetailConsumeFragment.newInstance(contentDetail, parent_code);
			getSupportFragmentManager().beginTransaction().add(R.id.fl_consume, consumeFragment).commitNowAllowingStateLoss();
		}
		consumeFragment.reFreshData(contentDetail, Constants.checkOrder(), Constants.subInfos, parent_code);
		playSeries();
	}

	private void showDetailFragment() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (isLive) {
			if (liveFragment != null) {
				return;
			}
			liveFragment = PlayDetailLiveFragtment.newInstance(content, true, parent_code);
			programmeFragment = PlayDetailProgrammeFragtment.newInstance(content, true);
			liveChangeFragment = PlayLiveChangeFragment.newInstance(content, parent_code);
			liveFragment.setOnChannelItemListener(this);
			liveChangeFragment.setOnChannelItemListener(this);
			ft.replace(R.id.fl_detail, liveFragment);
			ft.replace(R.id.fl_programme, programmeFragment);
			ft.replace(R.id.fl_live_change, liveChangeFragment);
			fl_programme.setVisibility(View.VISIBLE);
			img_channel.setVisibility(View.VISIBLE);
		} else {
			int type = getDetailType(content.type);
			if (detailFragment != null && type == detailType) {
				if (type == TYPE_SERIES || type == TYPE_VARIETY) {
					detailFragment.reFreshData(contentDetail, true, Integer.parseInt(curSeries), parent_code);
				} else {
					detailFragment.reFreshData(contentDetail, true, parent_code);
				}
				return;
			}
			detailType = type;
			switch (type) {
				case TYPE_SERIES:
					detailFragment = PlayDetailSeriesFragtment.newInstance(contentDetail, curSeries, true, parent_code);
					break;
				case TYPE_VARIETY:
					detailFragment = PlayDetailVarietyFragment.newInstance(contentDetail, curSeries, true, parent_code);
					break;
				case TYPE_SHORT_VIDEO:
					detailFragment = PlayDetailShortVideoFragment.newInstance(contentDetail, true, parent_code);
					break;
				case TYPE_FASHION:
					detailFragment = PlayDetailFashionFragment.newInstance(contentDetail, true, parent_code);
					break;
				default:
					detailFragment = PlayDetailMoveFragment.newInstance(contentDetail, true, parent_code);
					break;
			}
			detailFragment.setOnSeriseItemListener(this);
			detailFragment.setOnContentItemListener(this);
			ft.replace(R.id.fl_detail, detailFragment);
		}
		ft.commitAllowingStateLoss();
	}

	/** The detail fragment for a content type, given as a name or as the search type code. */
	private static int getDetailType(String type) {
		if ("电视剧".equals(type) || "2".equals(type)) {
			return TYPE_SERIES;
		} else if ("综艺".equals(type) || "电视专栏档".equals(type) || "4".equals(type)) {
			return TYPE_VARIETY;
		} else if ("新闻/资讯".equals(type) || "短视频".equals(type) || "6".equals(type)) {
			return TYPE_SHORT_VIDEO;
		} else if ("秀场".equals(type) || "风尚购物".equals(type)) {
			return TYPE_FASHION;
		}
		return TYPE_MOVE;
	}

	/**
	 * Plays the episode curSeries (the first one when there is no such index), or the content's
	 * own media file when it has no episodes, as a live channel.
	 */
	private void playSeries() {
		SeriesItem item = null;
		for (SeriesItem series : contentDetail.getSeriesItems()) {
			if (series.index.equals(curSeries)) {
				item = series;
			}
		}
		if (item == null && !contentDetail.getSeriesItems().isEmpty()) {
			item = contentDetail.getSeriesItems().get(0);
		}
		MediaFile mediaFile = Tools.findMediaFile(item != null ? item.getMediaFiles() : contentDetail.getMediaFiles());
		if (mediaFile == null || !PlayerTools.isInputTextValid(mediaFile.url)) {
			showPlayMsg(R.string.player_no_media);
			return;
		}
		playUrl = Tools.getRealPlayUrl(mediaFile.url, Tools.getFolderCode(parent_code),
				MobclickAgent.getTicketId(this), contentDetail.code, item != null ? item.code : contentDetail.code);
		openVideo();
	}

	private void openVideo() {
		handler.removeMessages(MSG_GET_POSITION);
		tv_order_tip.setVisibility(View.GONE);
		if (mustOrder() && Constants.isOpenPreview) {
			tv_preview_tip.setText(getString(R.string.player_preview_tip, Constants.PREVIEW / 60000));
			tv_preview_tip.setVisibility(View.VISIBLE);
		} else {
			tv_preview_tip.setVisibility(View.GONE);
		}
		showPlayMsg(R.string.player_url_link_msg);
		seekBarL.setProgress(0);
		tvCurrentTimeL.setText(TimeTools.stringForTime(0));
		tvDurationL.setText(TimeTools.stringForTime(0));
		mVideo.setVideoPath(playUrl, null);
		mVideo.start();
		mState = PlayState.PREPARING;
	}

	/** A paid title without any subscription: it plays only the preview. */
	private boolean mustOrder() {
		return isPaid && !Constants.checkOrder();
	}

	private void updatePosition() {
		int position = mVideo.getCurrentPosition();
		int duration = mVideo.getDuration();
		if (duration > 0) {
			seekBarL.setProgress((int) (100L * position / duration));
		}
		tvCurrentTimeL.setText(TimeTools.stringForTime(position / 1000));
		if (mustOrder() && position >= Constants.PREVIEW) {
			stopForOrder();
			return;
		}
		handler.sendEmptyMessageDelayed(MSG_GET_POSITION, 500);
	}

	/** The preview is over: playback stops and the no-order tip shows until the title is ordered. */
	private void stopForOrder() {
		mVideo.pause();
		mState = PlayState.PREVIEW_END;
		handler.removeMessages(MSG_GET_POSITION);
		img_play_big.setImageResource(R.drawable.player_play_btn_normal);
		PlayerTools.controlBackLight(this, false);
		tv_preview_tip.setVisibility(View.GONE);
		tv_order_tip.setText(noOrderTip());
		tv_order_tip.setVisibility(View.VISIBLE);
	}

	/** The first product's no-order tip, or the generic one. */
	private String noOrderTip() {
		String tips = Constants.getNoOrderTips();
		return tips.length() > 0 ? tips : getString(R.string.player_preview_end);
	}

	private void doPlayOrPause() {
		switch (mState) {
			case STARTED:
				mState = PlayState.PAUSED;
				mVideo.pause();
				img_play_big.setImageResource(R.drawable.player_play_btn_normal);
				break;
			case PAUSED:
				mState = PlayState.STARTED;
				mVideo.start();
				img_play_big.setImageResource(R.drawable.player_pause_btn_normal);
				handler.sendEmptyMessage(MSG_GET_POSITION);
				break;
			case COMPLETED:
				openVideo();
				break;
			default:
				// Nothing to play yet, or the preview is over.
				break;
		}
	}

	private void showPlayMsg(int resId) {
		rlLoding.setVisibility(View.VISIBLE);
		tvPlayMsg.setText(resId);
	}

	private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			if (mState == PlayState.STARTED || mState == PlayState.PAUSED) {
				mVideo.seekTo((int) ((long) mVideo.getDuration() * seekBar.getProgress() / seekBar.getMax()));
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		}
	};
}

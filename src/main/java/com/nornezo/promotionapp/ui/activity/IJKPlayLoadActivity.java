/*
 * Plays one video, taken from the "loadPath" intent extra, full screen in a VideoViewInternal that
 * prefers the IJK player, with on-screen controls, D-pad keys and touch gestures. onCreate injects
 * the views, builds the player and reads the intent, and initData posts MSG_START_PLAY so that
 * handleMessage opens the URL 200 ms later. The player listeners and the button and key handlers
 * all keep the shared m_PlayerState, which decides what play/pause, onPause and horizontal seek
 * gestures do. After preparing, MSG_GET_POSITION polls the player every 500 ms to refresh the seek
 * bar and time labels. Volume and brightness are restored from StoragePreference in onCreate and
 * saved again in onDestroy, where the brightness captured at startup is put back.
 */
package com.nornezo.promotionapp.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.buriedpoint.api.MobclickAgent;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.media.IMediaPlayer;
import com.media.IVideoView;
import com.media.VideoViewInternal;
import com.setting.WSetting;
import com.nornezo.promotionapp.R;
import com.nornezo.promotionapp.panel.PanelManage;
import com.nornezo.promotionapp.sys.Constants;
import com.nornezo.promotionapp.utils.PlayerTools;
import com.nornezo.promotionapp.utils.StoragePreference;
import com.nornezo.promotionapp.utils.TimeTools;
import com.nornezo.sdk.utils.MyLog;

import java.io.IOException;

/**
 * IJK播放器播放立即消费视频
 */
public class IJKPlayLoadActivity extends RootActivity implements View.OnClickListener, Handler.Callback, View.OnTouchListener{
	/**
	 * Gets the player view in initPlayer; it is filled by ViewUtils.inject in onCreate, so it is
	 * null before that call.
	 */
	@ViewInject(R.id.layout_player_container)
	FrameLayout mLayoutPlayerContainer;
	/**
	 * Playback states this activity keeps itself; they are set by the player listeners and the
	 * button handlers, not read back from the player.
	 */
	enum AMMF_STATE {
		IDLE,// 初始状态
		INITIALIZED,//
		PREPARING,// 准备中
		PREPARED,// 准备完成
		STARTED,// 开始
		PAUSED,// 暂停
		STOPPED,// 停止
		PLAYCOMPLETED // 播放完成
	}

	private static final String TAG = "PlayLoadActivity";

	private Context context;
	
	/**
	 * Message codes handled in handleMessage; MSG_GET_POSITION (500 ms) and MSG_DELAYED_SHOW_TIME
	 * (1000 ms) post themselves again each time they run.
	 */
	private static final int MSG_START_PLAY = 1000;
	private static final int MSG_DELAYED_HIDE_BAR = 1001;
	private static final int MSG_GET_POSITION = 1002;
	private static final int MSG_PLAYCOMPLETE=1005;
	private static final int MSG_GET_BUFFERINGPERCENT=1006;
    private static final int MSG_SHOW_PLAY_LINKING = 1007;
    private static final int MSG_SHOW_PLAY_LOADING = 1008;
	private static final int MSG_DELAYED_HIDE_SEEK = 1009;
	private static final int MSG_DELAYED_SHOW_TIME = 1010;

//	video width & height keep the original size from player
	private int m_nVideoWidth = 0;
	private int m_nVideoHeight = 0;
	
//	video time range:  min <= current <= max
	private long m_nMaxTime = 0;
	/**
	 * Refreshed from the player in doUpdateUI and onScroll and zeroed by playerReset; the seek bar
	 * listener treats max minus min of 0 as "nothing to seek in" and resets the bar instead.
	 */
	private long m_nCurrentTime = 0;
	private long m_nMinTime = 0;
	/**
	 * Counts horizontal scroll steps in the current gesture; onTouchEvent seeks to seekvalue on
	 * finger-up only when this is above 0, then clears it.
	 */
	private int mSeektime = 0;


	/**
	 * Set false while the player buffers (info 701 or onBufferingUpdate) so horizontal scrolls
	 * don't seek, and set true again on buffering end or audio rendering start.
	 */
	private boolean isGestureSeek = true;
	@ViewInject(R.id.rlMiddle)
	private RelativeLayout rlMiddle = null;
	@ViewInject(R.id.rlLogo)
	private RelativeLayout rlLogo = null;
	@ViewInject(R.id.rlBottomL)
	private RelativeLayout rlBottomL = null;
	@ViewInject(R.id.tvCurrentTimeL)
	private TextView tvCurrentTimeL = null;
	@ViewInject(R.id.tvDurationL)
	private TextView tvDurationL = null;
	@ViewInject(R.id.seekBarL)
	private SeekBar seekBarL = null;
	@ViewInject(R.id.rlLoding)
	private RelativeLayout rlLoding = null;
	@ViewInject(R.id.pbLoading)
	private ProgressBar pbLoading = null;
	@ViewInject(R.id.tvPlayMsg)
	private TextView tvPlayMsg = null;
	@ViewInject(R.id.img_lock_big)
	private ImageView img_lock_big = null;
	@ViewInject(R.id.img_play_big)
	private ImageView img_play_big = null;
	@ViewInject(R.id.llLogo)
	private LinearLayout llLogo=null;
	@ViewInject(R.id.imgvLogo)
	private ImageView imgvLogo=null;
	@ViewInject(R.id.tvPlaySeekProgress)
	private TextView tvPlaySeekProgress=null;
	
	@ViewInject(R.id.rlTopL)
	private RelativeLayout rlTopL=null;
	@ViewInject(R.id.btnBackL)
	private ImageView btnBackL=null;
	@ViewInject(R.id.tvTimeL)
	private TextView tvTimeL=null;
	
	/**
	 * Volume percent (0 to 100) used by initVolume when no volume has been saved yet.
	 */
	private static final int DEFAULT_VOLUME = 40;
	private static final int DEFAULT_BRINESS = 40;

	/**
	 * Toggled by the lock button; when true the controls show only the bottom bar and lock button,
	 * the seek bar is disabled, scroll gestures are ignored and the back key does nothing.
	 */
	private boolean isLockScreen=false;

	/**
	 * StoragePreference keys: the player volume is stored as a percent string, the player
	 * brightness as the window brightness float, and the system brightness is captured in
	 * initBrightness and reapplied in saveBrightness.
	 */
	private static final String PREF_PLAYER_VOLUME_NAME = "PLAYER_VOLUME";
	private static final String PREF_PLAYER_BRIGHTNESS_NAME = "PLAYER_BRIGHTNESS";
	private static final String PREF_SYSTEM_VOLUME_NAME = "SYSTEM_VOLUME";
	private static final String PREF_SYSTEM_BRIGHTNESS_NAME = "SYSTEM_BRIGHTNESS";

	/**
	 * Built with this activity as its callback in onCreate, so every message posted here runs in
	 * handleMessage on the main thread.
	 */
	private Handler handler;

	private String mRealPlayUrl;


	private AudioManager mAudioManager;
	/** 最大声音 */
	private int mTotalVolume;
	/** 当前声音 */
	private int mVolume = -1;
	/** 当前亮度 */
	private float mBrightness = -1f;

	private GestureDetector mGestureDetector;

	/**
	 * STREAM_MUSIC index read when a volume gesture starts; each slide adds to this fixed base,
	 * because onScroll passes the distance from the gesture's start point, not from the last
	 * event.
	 */
	private int mGestureVolume = -1;


	private boolean m_isResume = false;
	/**
	 * m_isPlayerRun is set by the first playerStart and makes onResume call resume on the player.
	 */
	private boolean m_isPlayerRun = false;
	private boolean m_isAppStop = false;
	/**
	 * Set by onStop and playerStop and cleared in onPrepared; while true, doUpdateUI does not read
	 * position or duration from the player.
	 */
	private boolean m_isPlayerStop = false;
	private boolean m_isSurfaceCreated = false;
	/**
	 * Becomes true after the first setVideoPath, so each later open stops the current video first.
	 */
	private boolean m_isPlayerCreated = false;

	/**
	 * Duration in ms taken at prepare time; onBufferingUpdate scales with it, and a new open or
	 * STOPPED to IDLE zeroes it.
	 */
	private long m_lDuration = 0;
	/**
	 * Target position in ms built during a horizontal scroll and clamped to the range 0 to
	 * duration; it is applied only on finger-up.
	 */
	private long seekvalue=0;

	private IVideoView mVideo;
	private AMMF_STATE m_PlayerState = AMMF_STATE.IDLE;

	/**
	 * Marks completion, queues MSG_PLAYCOMPLETE (stop, show controls and logo) and resets the bar
	 * and timers right away through onVodeoCompletion.
	 */
	private IMediaPlayer.OnCompletionListener onCompletionListener = new IMediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(IMediaPlayer iMediaPlayer) {
			m_PlayerState = AMMF_STATE.PLAYCOMPLETED;
			handler.sendEmptyMessage(MSG_PLAYCOMPLETE);
			onVodeoCompletion();
		}
	};
	/**
	 * Errors are only logged; neither the state nor the loading overlay is changed here.
	 */
	private IMediaPlayer.OnErrorListener onErrorListener = new IMediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
			MyLog.e("MEDIA_ERROR:" + i);
			return false;
		}
	};
	/**
	 * 701 and 702 mark buffering start and end, and 10002 marks audio rendering start; either end
	 * event hides the loading overlay, re-enables seeking and sets STARTED.
	 */
	private IMediaPlayer.OnInfoListener onInfoListener = new IMediaPlayer.OnInfoListener() {
		@Override
		public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int i1) {
			switch (what){
				case 701: // buffering start
					Log.d(TAG, "MEDIA_INFO_BUFFERING_START:");
					// Cancels the pending linking and loading messages so their text doesn't
					// replace the buffering overlay later.
					handler.removeMessages(MSG_SHOW_PLAY_LINKING);
					handler.removeMessages(MSG_SHOW_PLAY_LOADING);
					rlLoding.setVisibility(View.VISIBLE);
					seekBarL.setEnabled(false);
					isGestureSeek=false;
					break;
				case 702: // buffering end
					Log.d(TAG, "MEDIA_INFO_BUFFERING_END:");
					rlLoding.setVisibility(View.GONE);
					seekBarL.setEnabled(true);
					isGestureSeek=true;
					handler.removeMessages(MSG_GET_BUFFERINGPERCENT);
					m_PlayerState = AMMF_STATE.STARTED;
					break;
				case 10002: // audio rendering start
					Log.d(TAG, "MEDIA_INFO_AUDIO_RENDERING_START:");
					handler.removeMessages(MSG_SHOW_PLAY_LINKING);
					handler.removeMessages(MSG_SHOW_PLAY_LOADING);
					rlLoding.setVisibility(View.GONE);
					seekBarL.setEnabled(true);
					isGestureSeek = true;
					handler.removeMessages(MSG_GET_BUFFERINGPERCENT);
					m_PlayerState = AMMF_STATE.STARTED;
					break;
			}

			return false;
		}
	};
	private IMediaPlayer.OnPreparedListener onPreparedListener = new IMediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(IMediaPlayer iMediaPlayer) {
			// Read before onVideoPrepared sets STARTED: if onPause moved a PREPARING video to
			// PAUSED, playback is paused again as soon as it is ready, and the play icon is shown.
			boolean hidden = m_PlayerState == AMMF_STATE.PAUSED;
			m_isPlayerStop = false;
			onVideoPrepared();
			if (hidden) {
				m_PlayerState = AMMF_STATE.PAUSED;
				mVideo.pause();
				img_play_big.setImageResource(R.drawable.player_play_btn_normal);
			}
			handler.sendEmptyMessage(MSG_GET_POSITION);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: the views are injected before initView and initPlayer use them, and
		// the handler and mVideo exist before initData schedules the open.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_load_ijkplayer);
		ViewUtils.inject(this);

		context=this;
		handler = new Handler(this);

		initView();
		initPlayer();
		initData(getIntent());
		initVolume();

		initBrightness();

		mGestureDetector = new GestureDetector(this, new PlayerGestureListener());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			showOrHidePlayUI(true);
			mGestureVolume =-1;
			mBrightness = -1f;

			if(mSeektime>0){
				mVideo.seekTo((int) seekvalue);
			}
			mSeektime = 0;
			handler.removeMessages(MSG_DELAYED_HIDE_BAR);
			handler.sendEmptyMessageDelayed(MSG_DELAYED_HIDE_BAR, 4000);
		}
		return mGestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean result = false;
		if (v == mVideo.getView()) {
			result = mGestureDetector.onTouchEvent(event);
		}
		return result;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		initData(intent);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (m_isPlayerRun) m_isResume = true;
		if (m_isPlayerRun) {
			mVideo.resume();
			m_isResume = false;
		}

		MobclickAgent.onResume(context);
	}

	@Override
	protected void onPause() {
		// Only a playing or preparing video is paused; the PAUSED state lets the play button or
		// center key resume it.
		if ((m_PlayerState == AMMF_STATE.STARTED || m_PlayerState == AMMF_STATE.PREPARING) && mVideo != null) {
			try {
				if (m_PlayerState == AMMF_STATE.STARTED || m_PlayerState == AMMF_STATE.PREPARING) {

					m_PlayerState = AMMF_STATE.PAUSED;
					output("mMediaPlayer.pause()");
					mVideo.pause();
					showOrHidePlayUI(true);
				}
			} catch (Exception ex) {
				output("onPlayerStopBackground ex msg" + ex.getMessage());
			}
		}
		if (m_isPlayerRun) m_isResume = true;
		MobclickAgent.onPause(context);
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		
		m_isPlayerStop = true;
	}


	@Override
	protected void onDestroy() {
		saveVolume();
		saveBrightness();
		if(handler!=null){
			handler.removeCallbacksAndMessages(null);
		}
		
		super.onDestroy();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean bRet = true;

		switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_DOWN:
				stopPlayback();
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				showOrHidePlayUI(false);
				break;
			case KeyEvent.KEYCODE_BACK://返回键
				output("KEYCODE_BACK in");
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
				doPlayOrPauseBtn();
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				break;
			default:
				bRet = super.onKeyUp(keyCode, event);
				break;
		}

		return bRet;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = true;
		switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				if(seekBarL.getMax()!=0){
					if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
						seekBarL.setProgress(seekBarL.getProgress()-seekBarL.getKeyProgressIncrement());
					} else {
						seekBarL.setProgress(seekBarL.getProgress()+seekBarL.getKeyProgressIncrement());
					}
					m_listenerSeekBar.onStopTrackingTouch(seekBarL);
				}
				break;
			case KeyEvent.KEYCODE_BACK://返回键
				// When unlocked, back stops polling and playback, pops the panel and then runs the
				// default back handling; when locked, the key is consumed with no effect.
				if(!isLockScreen) {
					handler.removeMessages(MSG_GET_POSITION);
					stopPlayback();
					PanelManage.getInstance().PopView(null);
					bRet = super.onKeyDown(keyCode, event);
				}
				break;

			default:
				bRet = super.onKeyDown(keyCode, event);
				break;
		}

		return bRet;
	}
	@Override
	protected boolean onPanelKeyDown(int keyCode, KeyEvent msg) {

		return false;
	}
	@Override
	public int getPanelID() {
		return 27;
	}

	@Override
	public void onClick(View v) {
		handler.removeMessages(MSG_DELAYED_HIDE_BAR);
		handler.sendEmptyMessageDelayed(MSG_DELAYED_HIDE_BAR, 4000);
		int id=v.getId();
		switch (id) {
			case R.id.btnBackL:
				doBackBtn();
				break;
			case R.id.img_play_big:
				doPlayOrPauseBtn();
				break;
			case R.id.img_lock_big:
				doLockTheScreen();
				break;

			default:break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case MSG_START_PLAY:
				// Exceptions from openFileStr are only printed; the linking overlay it already
				// showed stays on screen.
				try {
					openFileStr(mRealPlayUrl);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case MSG_DELAYED_HIDE_BAR:
				showOrHidePlayUI(false);
				break;
			case MSG_DELAYED_SHOW_TIME:
				tvTimeL.setText(TimeTools.GetCurData());
				// Removing first keeps only one clock refresh queued, which then posts itself
				// again one second later.
				handler.removeMessages(MSG_DELAYED_SHOW_TIME);
				handler.sendEmptyMessageDelayed(MSG_DELAYED_SHOW_TIME, 1000);
				break;
			case MSG_GET_POSITION:
				// onPrepared and onVideoPrepared both post this message; removing it first keeps a
				// single 500 ms loop, which ends when mVideo is null.
				handler.removeMessages(MSG_GET_POSITION);
				if (mVideo != null) {
					doUpdateUI();
					handler.sendEmptyMessageDelayed(MSG_GET_POSITION, 500);
				}
				break;
			case MSG_PLAYCOMPLETE:
				// Stops and resets the time values, then shows the controls; showOrHidePlayUI
				// posts a new 4 s hide after the old one is removed, and the logo stays visible.
				playerStop();
				handler.removeMessages(MSG_DELAYED_HIDE_BAR);
				showOrHidePlayUI(true);
				rlLogo.setVisibility(View.VISIBLE);
				break;
			case MSG_GET_BUFFERINGPERCENT:
				handler.removeMessages(MSG_GET_BUFFERINGPERCENT);
				break;
			case MSG_SHOW_PLAY_LINKING:
				// Shows the linking text at once and switches to the loading text 2 s later,
				// unless openFileStr or info 701/10002 removes that message first.
				rlLoding.setVisibility(View.VISIBLE);
				rlLogo.setVisibility(View.GONE);
				tvPlayMsg.setText(R.string.player_url_link_msg);
				img_play_big.setVisibility(View.GONE);

				handler.sendEmptyMessageDelayed(MSG_SHOW_PLAY_LOADING, 2000);
				break;
			case MSG_SHOW_PLAY_LOADING:
				rlLoding.setVisibility(View.VISIBLE);
				tvPlayMsg.setText(R.string.player_url_loading_msg);
				img_play_big.setVisibility(View.GONE);
				break;
			case MSG_DELAYED_HIDE_SEEK:
				// Hides the volume, brightness or seek indicator 2 s after a gesture first showed
				// it.
				llLogo.setVisibility(View.GONE);
				break;
		}

		return false;
	}

	protected void output(String strLog) {
		// Null strings are dropped; everything else goes to MyLog at info level with this
		// activity's tag.
		if (strLog != null)
			MyLog.Logi(TAG, strLog);
	}

	private void initView() {
		// Sets zero times and an empty bar, hides the loading overlay and wires clicks and the
		// seek listener before any video is opened.
		tvCurrentTimeL.setText(TimeTools.stringForTime(0));
		tvDurationL.setText(TimeTools.stringForTime(0));
		rlLoding.setVisibility(View.GONE);

		img_lock_big.setOnClickListener( this);
		img_play_big.setOnClickListener( this);
		btnBackL.setOnClickListener( this);

		seekBarL.setOnSeekBarChangeListener(m_listenerSeekBar);
		seekBarL.setProgress(0);
		seekBarL.setSecondaryProgress(0);
	}

	private void initData(Intent intent) {
		// Does nothing unless the extras contain "loadPath"; the 200 ms delay lets onCreate finish
		// before the open runs.
		Bundle bundle =intent.getExtras();
		if(bundle!=null &&bundle.containsKey("loadPath")) {
			mRealPlayUrl = bundle.getString("loadPath");
			handler.sendEmptyMessageDelayed(MSG_START_PLAY, 200);
		}
	}
	private void showOrHidePlayUI(boolean isShow){

		if (isShow) {
			if(isLockScreen){
				rlBottomL.setVisibility(View.VISIBLE);
				rlTopL.setVisibility(View.GONE);
				img_lock_big.setVisibility(View.VISIBLE);
				img_play_big.setVisibility(View.GONE);
				seekBarL.setEnabled(false);
			}else {
				rlBottomL.setVisibility(View.VISIBLE);
				rlTopL.setVisibility(View.VISIBLE);
				seekBarL.setEnabled(true);
				img_play_big.setVisibility(View.VISIBLE);
				img_lock_big.setVisibility(View.VISIBLE);
			}
			handler.removeMessages(MSG_DELAYED_HIDE_BAR);
			handler.sendEmptyMessageDelayed(MSG_DELAYED_HIDE_BAR, 4000);
		} else {
			rlBottomL.setVisibility(View.GONE);
			rlTopL.setVisibility(View.GONE);
			img_lock_big.setVisibility(View.GONE);
			img_play_big.setVisibility(View.GONE);
		}


	}

	private void doUpdateUI(){
		output("doUpdateUI");
		// Example: position 30000 ms and duration 120000 ms give 100 * 30000 / 120000 = 25 as
		// progress; with a duration of 0 the bar is left alone. Both labels show seconds.
		if (!m_isPlayerStop) {
			m_nCurrentTime = mVideo.getCurrentPosition();
			m_nMaxTime = mVideo.getDuration();
			m_nMinTime = 0;
			long nDuration = m_nMaxTime - m_nMinTime;
			long nPos = m_nCurrentTime - m_nMinTime;
			if (nDuration > 0) {
				int progress = (int) ((100 * nPos) / nDuration);
				seekBarL.setProgress(progress);
			}

			//The time processing
			if (m_nMinTime < 0 || m_nCurrentTime < 0) {
				m_nMinTime = -m_nMinTime;
				m_nCurrentTime = -m_nCurrentTime;
			}
			tvCurrentTimeL.setText(TimeTools.stringForTime(m_nCurrentTime / 1000));
			tvDurationL.setText(TimeTools.stringForTime(m_nMaxTime / 1000));
		}

	}
	private void openFileStr(String playUrl) throws IllegalArgumentException, IllegalStateException, IOException {
		// Shows the linking overlay as soon as the open is attempted; if the URL fails
		// PlayerTools.isInputTextValid, the overlay stays and nothing is opened.
		if(!isFinishing()) {
			handler.removeMessages(MSG_SHOW_PLAY_LINKING);
			handler.removeMessages(MSG_SHOW_PLAY_LOADING);
			handler.sendEmptyMessage(MSG_SHOW_PLAY_LINKING);

			if (PlayerTools.isInputTextValid(playUrl) && !isFinishing()) {
				// The previous video is paused and its time values reset before the new path is
				// set on the same view.
				if (m_isPlayerCreated) {
					playerStop();
				}

				mVideo.setVideoPath(playUrl, null);

				if (!m_isPlayerCreated) {
					m_isPlayerCreated = true;
				}
				playerStart();
				// PREPARING is set after start; onPrepared later moves the state to STARTED, or
				// back to PAUSED when the activity was paused in between.
				m_PlayerState = AMMF_STATE.PREPARING;
				tvCurrentTimeL.setText(TimeTools.stringForTime(0));
				tvDurationL.setText(TimeTools.stringForTime(0));
				m_lDuration = 0;
			}
		}
	}



	private void initPlayer() {
		//Media Player
		mVideo = new VideoViewInternal(this);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT
		);
		mVideo.getView().setLayoutParams(layoutParams);
		mLayoutPlayerContainer.addView(mVideo.getView());
		mVideo.setPreferPlayer(IVideoView.PreferPlayer.IJKPlayer);
		mVideo.setScaleType(IVideoView.ScaleType.fitXY);
		mVideo.getView().setOnTouchListener(this);

		mVideo.setOnCompletionListener(onCompletionListener);
		mVideo.setOnErrorListener(onErrorListener);
		mVideo.setOnInfoListener(onInfoListener);
		mVideo.setOnPreparedListener(onPreparedListener);

		// Stores a user-agent setting through WSetting, built from the province channel and
		// version name constants.
		String useAgent = "wasu_play_" + Constants.PROVINCE_CHANNEL + "_" + Constants.versionName;
		WSetting.putSetting("useAgent", useAgent);
	}

	private void playerStart() {

		output("playerStart");
		// Returns without starting when m_isAppStop is set; otherwise it creates the player if
		// needed and marks it as having run.
		if (m_isAppStop) return;
		
		if(mVideo == null){
			initPlayer();
		}
		mVideo.start();
		m_isPlayerRun = true;
	}
	private void playerStop(){
		// Pauses rather than releasing the player; playerReset zeroes the times, so the seek bar
		// listener then treats the media as empty.
		output("stopVideo");
		m_isPlayerStop = true;
		mVideo.pause();
		playerReset();
	}

	private void playerReset() {

		m_nVideoWidth = 0;
		m_nVideoHeight = 0;
		m_nMaxTime = 0;
		m_nCurrentTime = 0;
		m_nMinTime = 0;
	}

	//视频播放完成
	private void onVodeoCompletion() {
		output("onCompletion called");

		m_PlayerState = AMMF_STATE.PLAYCOMPLETED;
		tvCurrentTimeL.setText(TimeTools.stringForTime(0));
		seekBarL.setProgress(0);
		seekBarL.setSecondaryProgress(0);
		handler.removeMessages(MSG_GET_POSITION);
		handler.removeMessages(MSG_GET_BUFFERINGPERCENT);
		PlayerTools.controlBackLight(this, false);
	}

	/**
	 * Shows the loading overlay and blocks seeking if it isn't shown yet, and clamps percent to 0
	 * to 100 for the text.
	 */
	public void onBufferingUpdate(int percent) {
		output("onBufferingUpdate percent: " + percent);
		if (!rlLoding.isShown()) {
			rlLoding.setVisibility(View.VISIBLE);
			seekBarL.setEnabled(false);
			isGestureSeek = false;
		}

		String strText = null;
		if (percent > 100) {
			percent = 100;
		}
		if (percent < 0) {
			percent = 0;
		}
		strText = String.format("缓冲中... %d%%", percent).toString();
		tvPlayMsg.setText(strText);
		// Example: percent 50 with m_lDuration 120000 gives 50 * 120000 / 100 = 60000 as secondary
		// progress; it stays 0 before the video is prepared.
		int DLDPercent = (int) (percent * m_lDuration / 100);
		output("onBufferingUpdate" + DLDPercent);
		seekBarL.setSecondaryProgress(DLDPercent);
	}

	//视频初始化完成,，开始播放视频
	public void onVideoPrepared() {
		output("onPrepared called");

		m_PlayerState = AMMF_STATE.PREPARED;
		tvCurrentTimeL.setText(TimeTools.stringForTime(0));
		long nDuration = mVideo.getDuration();

		rlLogo.setVisibility(View.GONE);
		m_lDuration = nDuration;
		seekBarL.setProgress(0);
		seekBarL.setSecondaryProgress(0);
		tvDurationL.setText(TimeTools.stringForTime(nDuration / 1000));

		handler.sendEmptyMessage(MSG_GET_POSITION);
		m_PlayerState = AMMF_STATE.STARTED;
		img_play_big.setImageResource(R.drawable.player_pause_btn_normal);
		showOrHidePlayUI(true);
	}

	@SuppressLint("DefaultLocale")
	protected void stopPlayback() {

		// The labels and bar are reset on every call; in IDLE the method returns before it touches
		// the player, the backlight or the queued messages.
		tvCurrentTimeL.setText(TimeTools.stringForTime(0));
		tvDurationL.setText(TimeTools.stringForTime(0));
		seekBarL.setProgress(0);
		seekBarL.setSecondaryProgress(0);

		{
			if (m_PlayerState == AMMF_STATE.IDLE)
				return;

			m_PlayerState = AMMF_STATE.STOPPED;
			playerStop();
			output("onClick,but_stop:end");
		}
		PlayerTools.controlBackLight(this, false);
		handler.removeMessages(MSG_GET_POSITION);
		handler.removeMessages(MSG_GET_BUFFERINGPERCENT);
	}
	

	
	/**
	 * Does the same as an unlocked back key, but runs even when the screen is locked.
	 */
	private void doBackBtn() {
		handler.removeMessages(MSG_GET_POSITION);
		stopPlayback();
		PanelManage.getInstance().PopView(null);
	}

	/**
	 * IDLE and PLAYCOMPLETED reopen mRealPlayUrl after 200 ms, STARTED and PAUSED toggle each
	 * other, and STOPPED only moves to IDLE, so a second press opens the video; other states do
	 * nothing.
	 */
	private void doPlayOrPauseBtn() {
		output("player state = "+m_PlayerState);
		switch (m_PlayerState) {
			case IDLE:
				output("onClick,but_open:begin");
				handler.sendEmptyMessageDelayed(MSG_START_PLAY, 200);
				output("onClick,but_open:End");
				break;
			case PLAYCOMPLETED:
				m_isAppStop = false;
				handler.sendEmptyMessageDelayed(MSG_START_PLAY, 200);
				break;

			case STARTED:

				if (mVideo != null) {
					output("onClick,but_pause:begin");
					m_PlayerState = AMMF_STATE.PAUSED;
					img_play_big.setImageResource(R.drawable.player_play_btn_normal);
					mVideo.pause();
					output("onClick,but_pause:end");
				}
				// Removing the hide first and then showing the controls gives a fresh 4 s before
				// they hide.
				handler.removeMessages(MSG_DELAYED_HIDE_BAR);
				showOrHidePlayUI(true);
				break;

			case STOPPED:
				output("onClick,but_play:begin");
				if (mVideo != null) 
				{
					m_lDuration = 0;
					m_PlayerState = AMMF_STATE.IDLE;
					output("onClick,but_play:end");
				}
				break;

			case PAUSED:
				output("onClick,PAUSED:begin");
				if (mVideo != null) {
					m_PlayerState = AMMF_STATE.STARTED;
					mVideo.start();
					img_play_big.setImageResource(R.drawable.player_pause_btn_normal);
					output("onClick,PAUSED:end");
				}
				handler.removeMessages(MSG_DELAYED_HIDE_BAR);
				showOrHidePlayUI(true);
				break;
		}
	}
	

	//锁住屏幕
	private void doLockTheScreen() {
		// Toggles the lock, then redraws the controls in the new mode and swaps the lock icon.
		isLockScreen =!isLockScreen;
		handler.removeMessages(MSG_DELAYED_HIDE_BAR);
		showOrHidePlayUI(true);

		if (isLockScreen) {
			img_lock_big.setImageResource(R.drawable.player_lock_btn_normal);
		} else {
			img_lock_big.setImageResource(R.drawable.player_unlock_btn_normal);
		}
	}


	/**
	 * The saved percent, or 40 by default, is applied as an index: with max 15, 40 * 15 / 100 = 6.
	 */
	private void initVolume() {
		mAudioManager = (AudioManager) getBaseContext().getSystemService(Context.AUDIO_SERVICE);
		// 最大声音
		mTotalVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		String volumeStr = StoragePreference.ShareInstance().get(PREF_PLAYER_VOLUME_NAME);
		if(volumeStr!=null&&volumeStr.length()>0) {
			mVolume = Integer.parseInt(volumeStr);
		}else{
			mVolume = DEFAULT_VOLUME;
		}
		// -1 is reached only when "-1" was stored; then the current stream level is kept, except
		// in silent or vibrate mode, where music is muted.
		if (mVolume == -1) {
			// 获取当前值
			mVolume = (int) (mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / mTotalVolume);
			if (mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT || mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
				mVolume = 0;
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
			}
		}else{
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mVolume * mTotalVolume / 100, 0);
		}
	}
	/**
	 * 滑动改变声音大小
	 *
	 * @param percent
	 */
	private void onVolumeSlide(float percent) {
		if (mGestureVolume == -1) {
			// 获取当前值
			mGestureVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (mGestureVolume < 0)
				mGestureVolume = 0;
			
			imgvLogo.setImageResource(R.drawable.video_volumn_bg);
			llLogo.setVisibility(View.VISIBLE);
			handler.sendEmptyMessageDelayed(MSG_DELAYED_HIDE_SEEK, 2000);
		}
		int index = (int) (percent * mTotalVolume) + mGestureVolume;
		if (index > mTotalVolume) {
			index = mTotalVolume;
		} else if (index < 0) {
			index = 0;
		}
		
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, AudioManager.FLAG_SHOW_UI);
		// 变更进度条
		int volume_progress=(int)((index * 100) / mTotalVolume);
		tvPlaySeekProgress.setText(volume_progress+"%");
		this.setVolume(volume_progress);

	}
	/**
	 * 设置应用的音量
	 *
	 * @param aVolume
	 */
	private void setVolume(int aVolume) {
		if (aVolume <= 0) {
			aVolume = 0;
		}
		if (aVolume > 100) {
			aVolume = 100;
		}

		if (mVolume != aVolume) {
			AudioManager manager = (AudioManager) getBaseContext().getSystemService(Context.AUDIO_SERVICE);
			manager.setStreamVolume(AudioManager.STREAM_MUSIC, mTotalVolume * aVolume / 100, AudioManager.FLAG_SHOW_UI);
			mVolume = manager.getStreamVolume(AudioManager.STREAM_MUSIC);
			mVolume = mVolume * 100 / mTotalVolume;
		}
	}

	/**
	 * Stores the percent of the real stream level, so changes made with hardware keys are kept
	 * too.
	 */
	private void saveVolume() {
		mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)*100/mTotalVolume;

		StoragePreference.ShareInstance().put(PREF_PLAYER_VOLUME_NAME,""+mVolume);
	}
	private void initBrightness(){
		// Records the window's brightness as the system value before any saved player brightness
		// is applied; the window default of -1 (no override) is stored as is.
		WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
		StoragePreference.ShareInstance().put(PREF_SYSTEM_BRIGHTNESS_NAME,localLayoutParams.screenBrightness);
		String brightStr = StoragePreference.ShareInstance().get(PREF_PLAYER_BRIGHTNESS_NAME);
		float bright = 0;
		if(brightStr!=null&&brightStr.length()>0) {
			bright = Float.parseFloat(brightStr);
		}
		// Only a saved brightness above 0 is applied; when nothing has been saved, the window
		// keeps its brightness.
		if (bright > 0) {
			setBrightness(bright);
		}
	}
	/**
	 * 滑动改变亮度
	 *
	 * @param percent
	 */
	private void onBrightnessSlide(float percent) {
		if (mBrightness < 0) {
			// 获取Activity当前窗体信息
			mBrightness = getWindow().getAttributes().screenBrightness;
			if (mBrightness <= 0.00f)
				mBrightness = 0.50f;
			if (mBrightness < 0.01f)
				mBrightness = 0.01f;
			// 显示
			imgvLogo.setImageResource(R.drawable.player_brightness_bg);
			llLogo.setVisibility(View.VISIBLE);
			handler.sendEmptyMessageDelayed(MSG_DELAYED_HIDE_SEEK, 2000);
		}
		mBrightness = setBrightness(mBrightness+percent);
		tvPlaySeekProgress.setText((int) (mBrightness * 100)+"%");
	}
	/**
	 * 设置应用的亮度
	 *
	 * @param brightness
	 */
	private float setBrightness(float brightness){
		WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
		if (brightness > 1)
			brightness = 1;
		else if (brightness < 0.01)
			brightness = 0.01f;
		localLayoutParams.screenBrightness = brightness;
		getWindow().setAttributes(localLayoutParams);
		return brightness;
	}


	/**
	 * Saves the player's window brightness, then reapplies the system brightness recorded at
	 * startup only when it is above 0.
	 */
	private void saveBrightness() {

		float brightness = getWindow().getAttributes().screenBrightness;
		StoragePreference.ShareInstance().put(PREF_PLAYER_BRIGHTNESS_NAME,""+brightness);

		// 恢复系统亮度
		getWindow().getAttributes();
		String brightStr = StoragePreference.ShareInstance().get(PREF_SYSTEM_BRIGHTNESS_NAME);
		float bright = 0;
		if(brightStr!=null&&brightStr.length()>0) {
			bright = Float.parseFloat(brightStr);
		}
		if (bright > 0) {
			setBrightness(bright);
		}
	}
	//--------------------------------------------------------------------------------------------------------
	//----do change seekbar value:

	private SeekBar.OnSeekBarChangeListener m_listenerSeekBar = new SeekBar.OnSeekBarChangeListener() {
		// Maps the bar fraction onto the duration: progress 25 of max 100 with a 120000 ms video
		// seeks to 30000 ms. With no time range (before prepare or after a stop) the bar goes back
		// to 0 instead. The D-pad handler calls this too.
		public void onStopTrackingTouch(SeekBar seekBarTmp) 
		{
			if(m_nMaxTime - m_nMinTime==0)
			{
				seekBarL.setProgress(0);
			}
			else
			{
				float nCurrent = seekBarTmp.getProgress();
				float nMax = seekBarTmp.getMax();
				float seekPoint = nCurrent / nMax;
				mVideo.seekTo((int) (mVideo.getDuration() * seekPoint));
			}
			
		}

		public void onStartTrackingTouch(SeekBar seekBarTmp) {
		}

		public void onProgressChanged(SeekBar seekBarTmp, int progress,
				boolean fromUser) {
		}
	};

	/**
	 * Turns taps into showing the controls. Scrolls become volume, brightness or seek gestures
	 * depending on where and in which direction the finger moves, unless the screen is locked.
	 */
	private class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// 显示操作面板
			showOrHidePlayUI(true);
			return super.onSingleTapUp(e);
		}
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			if (isLockScreen) {
				return super.onScroll(e1, e2, distanceX, distanceY);
			}
			float mOldX = e1.getRawX(), mOldY = e1.getRawY();
			int y = (int) e2.getRawY();
			int x = (int) e2.getRawX();
			Display disp = getWindowManager().getDefaultDisplay();
			DisplayMetrics dm = getResources().getDisplayMetrics();
			int windowWidth = dm.widthPixels;
			int windowHeight = dm.heightPixels;

			output("windowWidth"+windowWidth +"windowHeight" +windowHeight+"disp.getHeight()" +disp.getHeight()+"mOldY - y"+(mOldY - y)+"mOldY"+ mOldY+"y" + y);

			if (mOldX > windowWidth * 4.0 / 5.0 && Math.abs(mOldY - y) > 30)// 右边滑动
				onVolumeSlide((mOldY - y) / windowHeight);
			else if (mOldX < windowWidth / 5.0&& Math.abs(mOldY - y) > 30)// 左边滑动
				onBrightnessSlide((mOldY - y) / windowHeight);

			// Seeking needs STARTED, no buffering, and a horizontal move larger than the vertical
			// one and over 50 px.
			if(m_PlayerState==AMMF_STATE.STARTED&& isGestureSeek &&Math.abs(x-mOldX)>Math.abs(y-mOldY)&& Math.abs(x-mOldX)>50){
				//Get Value:
				m_nCurrentTime = mVideo.getCurrentPosition();
				m_nMaxTime = mVideo.getDuration();
				m_nMinTime = 0;
				long nDuration = m_nMaxTime - m_nMinTime;
				long nPos = m_nCurrentTime - m_nMinTime;
				if (nDuration > 0) {
					int progress = (int) (100* nPos / nDuration);
					seekBarL.setProgress(progress);
				}
				// Example: width 1920, a 480 px drag right and a 120000 ms duration give 30000;
				// from 30000 ms the target is 60000 ms, clamped to 0 to duration.
				long seek_temp = (int) (((x - mOldX)/windowWidth)*nDuration);
				seekvalue= nPos + seek_temp;
				seekvalue = seekvalue >nDuration?nDuration:seekvalue;
				seekvalue = seekvalue < 0 ? 0 : seekvalue;
				if (seek_temp > 0) {
					imgvLogo.setImageResource(R.drawable.player_gesture_forward);
				} else {imgvLogo.setImageResource(R.drawable.player_gesture_rewind);}
				llLogo.setVisibility(View.VISIBLE);
				handler.sendEmptyMessageDelayed(MSG_DELAYED_HIDE_SEEK, 2000);
				String playDuration = tvDurationL.getText().toString();
				String playCurrent = TimeTools.stringForTime(seekvalue / 1000);

				tvPlaySeekProgress.setText(playCurrent+"/"+ playDuration);
				if (nDuration > 0) {
					int progress = (int) ((100 * nPos) / nDuration);
					seekBarL.setProgress(progress);
				}
				tvCurrentTimeL.setText(playCurrent);
				// Marks a pending seek for onTouchEvent; the player only seeks on finger-up.
				mSeektime++;
			}
			return super.onScroll(e1, e2, distanceX, distanceY);
		}

	}
}

/*
 * Runs the main screen: a sliding side menu next to a content frame whose fragment is picked from
 * the column catalogue held in mWasuColumn, plus a bottom popup bar that controls casting to a TV
 * through TVProjectionPlayer. onCreate sends the user to LoadActivity when the catalogue is empty,
 * shows the "推荐墙" column, and posts a DataTask to run 60 seconds later. That task reports login,
 * starts and binds services, registers for push, saves the "启动页" folders to load.dat and
 * prefetches their images. Push payloads taken from intents, and a pending switch to "个人中心" after
 * login, are held in fields and applied on the next onResume. The popup's seek buttons ask for the
 * play position, and actionResult then seeks 20 seconds forward or back.
 */
package com.nornezo.promotion.activity;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingFragmentActivity;
import com.dalretra.tivc.DlnaPlayer;
import com.nornezo.platform.WasuColumn;
import com.nornezo.platform.bean.Column;
import com.nornezo.platform.bean.parse.FolderBean;
import com.nornezo.platform.bean.parse.ShowBean;
import com.nornezo.platform.bean.pushmessage.PushMessageResponse;
import com.nornezo.platform.util.AsyncTaskUtil;
import com.nornezo.platform.util.WasuLog;
import com.nornezo.promotion.EpgApplication;
import com.nornezo.promotion.activity.fragment.AboutFragment;
import com.nornezo.promotion.activity.fragment.BrandsShortFragment;
import com.nornezo.promotion.activity.fragment.FilmFragment;
import com.nornezo.promotion.activity.fragment.HelpFragment;
import com.nornezo.promotion.activity.fragment.HotListFragment;
import com.nornezo.promotion.activity.fragment.IFengFragment;
import com.nornezo.promotion.activity.fragment.LiveFragment;
import com.nornezo.promotion.activity.fragment.LoadFragment;
import com.nornezo.promotion.activity.fragment.MainMenuFragment;
import com.nornezo.promotion.activity.fragment.PersonInfoFragment;
import com.nornezo.promotion.activity.fragment.PersonInfoFragmentForZJ;
import com.nornezo.promotion.activity.fragment.SearchFragment;
import com.nornezo.promotion.activity.fragment.SpecialTopicFragment;
import com.nornezo.promotion.activity.fragment.UserCenterFragment;
import com.nornezo.promotion.activity.fragment.VarietyFragment;
import com.nornezo.promotion.bean.LoadPageBean;
import com.nornezo.promotion.bean.SF_Version;
import com.nornezo.promotionapp.dlna.tool.TVProjectionPlayer;
import com.nornezo.promotionapp.dlna.tool.profile;
import com.nornezo.promotion.utils.AsyncCountImg;
import com.nornezo.promotion.utils.File2ObjectUtils;
import com.nornezo.promotion.utils.PackageInfoUtils;
import com.nornezo.promotion.utils.PersonUtil;
import com.nornezo.promotion.utils.PushMessageUtil;
import com.nornezo.promotion.utils.ServiceUtil;
import com.nornezo.promotion.utils.SharedPreferencesUtils;
import com.nornezo.promotionapp.R;
import com.nornezo.promotionapp.service.MessageService;
import com.nornezo.promotionapp.service.PushMessageRegister;
import com.nornezo.promotionapp.service.WasuPushMessageService21;

import java.io.File;
import java.util.List;

import org.teleal.cling.support.model.PositionInfo;

/**
 * Handles the projection player's replies in actionResult; the three tab listener methods are
 * empty.
 */
public class MainActivity extends SlidingFragmentActivity implements ActionBar.TabListener,TVProjectionPlayer.TVProjectionPlayerCallBack {
	private static final String TAG="MainActivity";
	public static String phonenum;
	/**
	 * Request code that onActivityResult compares against to decide whether to open "个人中心" after
	 * login.
	 */
	public static final int LOGIN_SUCC=10001;
	public static boolean hasShowOrderDialog = false;

	private View parentView;
	/**
	 * Static, so every instance of this activity shares it. onDestroy dismisses it and sets it to
	 * null, and the stop button checks it for null first.
	 */
	public static PopupWindow popupWindow;
	/**
	 * Inflated once in initPopwindow; showPopwindow looks up the same child views again to refresh
	 * their state.
	 */
	private View dlnaControlView;
	/**
	 * The fragment currently in content_frame; onCreate restores it from saved state under the key
	 * "mContent".
	 */
	private Fragment mContent;
	private MainMenuFragment mMainMenu;
	private WasuColumn mWasuColumn;
	/**
	 * Created at construction, so it posts to the thread that built the activity; mRunnable is
	 * posted on it.
	 */
	private Handler mHandler=new Handler();
	/**
	 * Builds a new DataTask on each run, because an AsyncTask instance can execute only once.
	 * onCreate posts this once and onDestroy removes it.
	 */
	Runnable mRunnable=new Runnable() {
		@Override
		public void run() {
			mDataTask=new DataTask(getApplicationContext());
			AsyncTaskUtil.startTaskWithString(mDataTask);
		}
	};
	private DataTask mDataTask;
	/**
	 * Holds the result of bindService, so onDestroy unbinds only after a bind that succeeded.
	 */
	private boolean mServiceBound;

	/** 进入主页后是否直接跳去个人中心界面 */
	private boolean switchPersonInfo;
	/**
	 * Push payload waiting to be handled. It is set from the launching intent or from onNewIntent,
	 * then used and cleared in onResume.
	 */
	private PushMessageResponse mPushesponse;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WasuLog.v(TAG, "onCreate");

		setContentView(R.layout.content_frame);
		parentView=findViewById(R.id.content_frame);
		// Builds the popup before anything else, because onWindowFocusChanged, DataTask and
		// onDestroy all use popupWindow.
		initPopwindow();

		if(mWasuColumn == null){
			mWasuColumn = new WasuColumn(getApplicationContext(),null);
		}

		// With no columns loaded, hands off to LoadActivity. finish() does not return from this
		// method, so the rest of onCreate still runs on this instance.
		if(mWasuColumn.getColumnCount()<=0){
			Log.i("TEST", "To load");
			toLoadActivity();
		}

		// If the layout has no menu_frame, the menu becomes the sliding behind view and the action
		// bar home button opens it. If the layout already has one, an empty view sits behind and
		// sliding is turned off.
		if (findViewById(R.id.menu_frame) == null) {
			setBehindContentView(R.layout.menu_frame);
			getSlidingMenu().setSlidingEnabled(true);
			getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);

			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		} else {
			View v = new View(this);
			setBehindContentView(v);
			getSlidingMenu().setSlidingEnabled(false);
			getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		}


		// When restoring, the fragment saved under "mContent" is reused; otherwise a LoadFragment
		// fills the frame.
		if (savedInstanceState != null)
			mContent = getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
		if (mContent == null)
			mContent = new LoadFragment();
		getSupportFragmentManager()
		.beginTransaction()
		.replace(R.id.content_frame, mContent)
		.commit();

		SlidingMenu sm = getSlidingMenu();
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setShadowDrawable(R.drawable.shadow);
		// Both values are 0.25, so the menu scrolls at a quarter of the content speed and fades by
		// a quarter.
		sm.setBehindScrollScale(0.25f);
		sm.setFadeDegree(0.25f);

		if(mMainMenu == null){
			mMainMenu = new MainMenuFragment();
			// menu_frame comes from the content layout, or from setBehindContentView in the
			// sliding case.
			getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, mMainMenu).commit();
		}

		// Replaces the fragment just committed with the column named "推荐墙". switchContent also
		// closes the menu 50 ms later.
		switchContent(HotListFragment.getInstance(mWasuColumn.getColumnByName("推荐墙")));
		addGuideImage();


		// Only stored here; onResume runs after onCreate and handles it once.
		if(getIntent().hasExtra("PUSH_DATA")){
			mPushesponse = (PushMessageResponse) getIntent().getSerializableExtra("PUSH_DATA");
		}

		// 60 * 1000 ms, so the first DataTask starts one minute after creation.
		mHandler.postDelayed(mRunnable, HANDLER_DELAY);
	}
	private static final int HANDLER_DELAY = 60*1000;

	@Override
	protected void onResume() {
		super.onResume();
		WasuLog.v(TAG, "onResume");
		// Cleared after handling so a later resume does not repeat the same push.
		if(mPushesponse != null){
			PushMessageUtil msgUtil = new PushMessageUtil();
			msgUtil.messageDeal(mPushesponse,this);
			mPushesponse = null;
		}
		// Set by onActivityResult after a login that succeeded. Cleared here so the switch happens
		// only once.
		if(switchPersonInfo){
			switchContent("个人中心");
			switchPersonInfo = false;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent without PUSH_DATA clears any older payload. onResume follows onNewIntent
		// and handles a new one.
		if(intent.hasExtra("PUSH_DATA")){
			mPushesponse = (PushMessageResponse) intent.getSerializableExtra("PUSH_DATA");
		}else{
			mPushesponse = null;
		}
		WasuLog.v(TAG, "onNewIntent");
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		WasuLog.i(TAG,"===========onActivityResult============");
		// Needs both the login request code and a non-empty phone number. The null check comes
		// first so equals never runs on null.
		if(requestCode == LOGIN_SUCC && PersonUtil.getPhoneNum(this) != null && !PersonUtil.getPhoneNum(this).equals("")){
			WasuLog.i(TAG,"===========switchFragment(personInfoCol);============");
			switchPersonInfo = true;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		WasuLog.v(TAG, "onDestroy");
		if(popupWindow!=null){
			popupWindow.dismiss();
			popupWindow=null;
		}
		// Stops a DataTask that has not started yet, then cancels one that is running.
		// cancel(true) interrupts its background thread.
		mHandler.removeCallbacks(mRunnable);
		if(mDataTask != null){
			mDataTask.cancel(true);
		}
		if(mServiceBound){
			// Unbinds through the application context, because initService bound through that
			// context.
			getApplicationContext().unbindService(mServiceConn);
			mServiceBound = false;
		}
		// Clears the callback so the player no longer refers to this destroyed activity.
		TVProjectionPlayer.getInstance().setCallBack(null);
	}

	@SuppressWarnings("unused")
	class DataTask extends AsyncTask<String, Integer, ShowBean> {
		private LoadPageBean mLoadbean = null;
		private Context mContext;

		public DataTask(Context context) {
			mContext = context;
		}

		@Override
		protected void onPreExecute() {
			WasuLog.i("timetag", "主页-请求开始");
			super.onPreExecute();

			mWasuColumn.reportLogin();
			initService();
		}

		@Override
		protected ShowBean doInBackground(String... params) {
			// Cancellation is checked both before and after the push registration network call.
			if(isCancelled()) {
				WasuLog.i(TAG, "isCancelled=1");
				return null;
			}

			// A failed push registration is only printed; the launch-page fetch still runs.
			try {

				PushMessageRegister.httpRegister(mContext);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (isCancelled()) {
				WasuLog.i(TAG, "isCancelled=1");
				return null;
			}
			ShowBean showBean = null;
			// If the catalogue has no column named "启动页", nothing is fetched and null is returned.
			Column column = mWasuColumn.getColumnByName("启动页");
			if(column != null){
				try {
					showBean = mWasuColumn.getAssetList(column);
					WasuLog.i(TAG, "========启动页=========");
					if (showBean != null) {
						if (showBean.getFolders() != null){
							WasuLog.i(TAG, showBean.toString());
							// mLoadbean is set only when folders exist, so onPostExecute skips
							// prefetching otherwise. The bean is written to "load.dat" in the
							// app's files directory.
							mLoadbean=new LoadPageBean();
							mLoadbean.setFolders(showBean.getFolders());

							File fileDir=getFilesDir();
							String loadPath=fileDir.getAbsolutePath()+"/"+"load.dat";
							File2ObjectUtils.writeToFile(loadPath, mLoadbean);
						}
					}
				} catch (NullPointerException ex) {
					ex.printStackTrace();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			return showBean;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}
		@Override
		protected void onPostExecute(ShowBean result) {
			super.onPostExecute(result);


			// On the UI thread, starts a download for each folder image that is missing from the
			// disc cache. Null or empty URLs are skipped, and a null listener means the loader
			// only fills its cache.
			if(mLoadbean != null && mLoadbean.getFolders() !=null){
				List<FolderBean> folders = mLoadbean.getFolders();
				for (FolderBean folder : folders) {
					if(folder != null && folder.getFolder_imgurl() != null && folder.getFolder_imgurl().length() > 0){
						if(!ImageLoader.getInstance().getDiscCache().get(folder.getFolder_imgurl()).exists()){
							ImageLoader.getInstance().loadImage(folder.getFolder_imgurl(), null);
						}
					}
				}
			}

			if (result != null) {
				// showPopwindow itself decides whether to show or dismiss, based on the casting
				// flag.
				showPopwindow();

				// A count image is sent only when the result has a non-empty count_img; it uses
				// the document's base URI and the package code name.
				if (result.getCount_img() != null && result.getCount_img().length() > 0) {
					AsyncCountImg countImage = new AsyncCountImg(mWasuColumn,
							result.getCount_img(),
							result.getDocument().baseUri(),
							PackageInfoUtils.getmCodeName());
					AsyncTaskUtil.startTaskWithInt(countImage);
				}

			}

			WasuLog.i("timetag", "主页-请求完成");
		}
	}

	public void switchMenu(String column){
		WasuLog.i(TAG, "switchMenu name = " + column);
		// Delegates to the menu fragment, which onCreate creates before any call can reach here.
		mMainMenu.switchMenu(column);
	}



	public void switchContent(String column) {
		Fragment fragment = getFragment(column);
		// A null fragment leaves the content unchanged. This happens for type "20006", and for
		// "30001", which opens the quit dialog instead.
		if (fragment != null) {
			switchContent(fragment);
		}
	}
	public void switchContent(Column column) {
		Fragment fragment = getFragment(column);
		if (fragment != null) {
			switchContent(fragment);
		}
	}
	/**
	 * Replaces the content, then closes the sliding menu 50 ms later from a new Handler.
	 */
	public void switchContent(Fragment fragment) {
		mContent = fragment;
		getSupportFragmentManager()
		.beginTransaction()
		.replace(R.id.content_frame, mContent)
		.commit();
		Handler h = new Handler();
		h.postDelayed(new Runnable() {
			public void run() {
				getSlidingMenu().showContent();
			}
		}, 50);
	}
	public Fragment getFragment(String column){
		// A name that is not in the catalogue gives a null column, and therefore a plain
		// HotListFragment.
		return getFragment(mWasuColumn.getColumnByName(column));
	}

	/**
	 * Takes Object, so switchContent(Column) also resolves here. Null gives a new HotListFragment;
	 * otherwise the column's icon path chooses the fragment.
	 */
	private Fragment getFragment(Object object){
		Fragment fragment = null;
		if(object == null){
			fragment = new HotListFragment();
		}else{
			Column col = (Column)object;
			WasuLog.i(TAG, col.toString());
			// Each comparison puts the constant first, so a null path matches nothing and ends in
			// the default HotListFragment.
			String type = col.getColumn_icon_path();
			if ("20001".equals(type))// 热点栏目
			{
				fragment = HotListFragment.getInstance(col);
			} else if ("20002".equals(type))// 综艺
			{
				fragment = VarietyFragment.getInstance(col);
			} else if ("20005".equals(type)) // 专题
			{
				fragment = SpecialTopicFragment.getInstance(col);
			} else if ("20003".equals(type))// 直播
			{
				fragment = LiveFragment.getInstance(col);
			} else if ("20006".equals(type))// 港台
			{

			} else if ("20007".equals(type))// 电影
			{
				fragment = FilmFragment.getInstance(col);
			} else if ("20008".equals(type))// 电视剧
			{
				// "20008" gets the same fragment type as "20007".
				fragment = FilmFragment.getInstance(col);
			} else if ("20009".equals(type))// 凤凰
			{
				fragment = IFengFragment.getInstance(col);
			}
			else if ("20004".equals(type))// 微品牌
			{
				fragment = BrandsShortFragment.getInstance(col);
			}
			else if ("30001".equals(type))// 退出
			{
				// Shows the exit dialog and returns null, so the caller keeps the current content.
				quit();
				fragment=null;
			} else if ("30002".equals(type))// 搜索
			{
				fragment = SearchFragment.getInstance(col);

			} else if ("30003".equals(type))// 关于
			{
				fragment = AboutFragment.getInstance(col);
			} else if ("10004".equals(type))// 个人中心
			{
				EpgApplication app = (EpgApplication)getApplicationContext();
				// The "10004" type gives a different person-info fragment when the application's
				// version is ZHEJIANG.
				if(app.getCur_ver() == SF_Version.ZHEJIANG){
					fragment = PersonInfoFragmentForZJ.getInstance(col);
				}else{
					fragment = PersonInfoFragment.getInstance(col);
				}
			} else if ("30004".equals(type))// 帮助
			{
				fragment = HelpFragment.getInstance(col);
			} else if ("1000401".equals(type)) // 个人中心
			{
				fragment = UserCenterFragment.getInstance(col);
			} 
			else {
				// Any type code not listed above, e.g. "99999", falls back to the hot list for
				// that column.
				fragment = HotListFragment.getInstance(col);
			}
		}
		return fragment;
	}

	private ServiceConnection mServiceConn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Casts the binder to MessageService.BootServiceBinder and calls excute on the service
			// each time a connection is made. A disconnect is ignored.
			MessageService.BootServiceBinder binder = (MessageService.BootServiceBinder) service;
			MessageService mService = binder.getService();
			WasuLog.i(TAG, "Service连接成功");
			mService.excute();
		}
	};

	private void initService() {
		Context context = getApplicationContext();
		ServiceUtil util = new ServiceUtil();

		// Starts the push service only when ServiceUtil does not find it running, checked by
		// class-name string.
		if(!util.isServiceRunning(context,"com.nornezo.promotionapp.service.WasuPushMessageService21")){
			Intent pushservice = new Intent(context,WasuPushMessageService21.class);
			pushservice.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startService(pushservice);
		}
		Intent serviceintent = new Intent("com.nornezo.promotionapp.service.IMICHAT");    
		// Binds through an implicit action intent; the result is kept for onDestroy.
		mServiceBound = context.bindService(serviceintent, mServiceConn,BIND_AUTO_CREATE);  
	}


	//首次打开app显示遮罩
	public void addGuideImage() {
		// Without content_frame in the decor view, no overlay is added.
		View view = getWindow().getDecorView().findViewById(R.id.content_frame); 
		if(view == null){
			return;
		}
		// Reads a count from the "guide_settings" preferences; the overlay is added only while it
		// is below 2.
		int times = SharedPreferencesUtils.getGuideTimes(getSharedPreferences("guide_settings", 1));
		if(times < 2){
			ViewParent viewParent = view.getParent();
			// The overlay is a full-size image added to content_frame's parent, and that parent
			// must be a FrameLayout.
			if(viewParent instanceof FrameLayout){
				final FrameLayout frameLayout = (FrameLayout) viewParent;
				final ImageView guideImage = new ImageView(this);
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);  
				guideImage.setLayoutParams(layoutParams);
				guideImage.setScaleType(ImageView.ScaleType.FIT_XY);
				guideImage.setImageResource(R.drawable.guid_img);
				guideImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						frameLayout.removeView(guideImage);
						// Tapping removes the overlay and records the view through
						// SharedPreferencesUtils.setGuideTimes.
						SharedPreferencesUtils.setGuideTimes(getSharedPreferences("guide_settings", 2));
					}
				});
				frameLayout.addView(guideImage);
			}
		}
	}

	private void toLoadActivity(){
		Intent intent=new Intent(this, LoadActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Copies this intent's extras, such as PUSH_DATA, so LoadActivity receives them before
		// this activity finishes.
		intent.putExtras(getIntent());
		startActivity(intent);
		finish();
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Log.i(TAG, "item.getItemId()=" + item.getItemId());
		boolean res = false;
		switch (item.getItemId()) {
		// The action bar home button opens or closes the sliding menu.
		case android.R.id.home:
			toggle();
			res = true;
			break;
		default:
			res = super.onOptionsItemSelected(item);
			break;
		}
		return res;
	}

	@Override
	public void onBackPressed() {
		// Back never closes the activity here; it opens the menu instead.
		getSlidingMenu().showMenu();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean res = false;
		// With the menu hidden, super.onKeyUp turns Back into onBackPressed, which opens the menu.
		// A second Back while the menu shows and the back stack is empty asks to quit, and super
		// is skipped.
		if (keyCode == KeyEvent.KEYCODE_BACK && getSupportFragmentManager().getBackStackEntryCount() == 0 && getSlidingMenu().isMenuShowing()) {
			quit();
			res = false;
		} else {
			res = super.onKeyUp(keyCode, event);
		}
		return res;
	}

	public void quit() {
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
		final AlertDialog alertDialog = builder.create();	
		// Shows the dialog only while the activity is not finishing. Its window content is then
		// replaced with exit_layout, where both buttons are found.
		if(!isFinishing()){
			alertDialog.show();
		}
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.exit_layout);	

		final ImageButton okButton = (ImageButton)window.findViewById(R.id.btn_ok);	
		okButton.setOnClickListener(new View.OnClickListener() {	
			@Override	
			public void onClick(View arg0) {
				alertDialog.dismiss();
				mWasuColumn.reportLogout();
				// Reports logout first, then ends the whole process with System.exit.
				System.exit(0);
			}	
		});

		final ImageButton cancelButton = (ImageButton)window.findViewById(R.id.btn_cancel);	
		cancelButton.setOnClickListener(new View.OnClickListener() {	

			@Override	
			public void onClick(View arg0) {
				alertDialog.dismiss();
			}	
		});

	}


	/**
	 * Each control sets TV mode on the player before sending a command. Stop, rewind and forward
	 * also register this activity as the callback, so actionResult receives the results.
	 */
	private void initPopwindow(){
		LayoutInflater layoutInflater=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		dlnaControlView=layoutInflater.inflate(R.layout.dlna_play_buttom_layout, null);

		ImageView dlna_stop_btn=(ImageView)dlnaControlView.findViewById(R.id.iv_dlna_stop);
		ImageView dlna_playback_btn=(ImageView)dlnaControlView.findViewById(R.id.iv_dlna_playback);
		final ImageView dlna_playpause_btn=(ImageView)dlnaControlView.findViewById(R.id.iv_dlna_playpause);
		ImageView dlna_playforward_btn=(ImageView)dlnaControlView.findViewById(R.id.iv_dlna_playforward);
		final ImageView dlna_volume_btn=(ImageView)dlnaControlView.findViewById(R.id.iv_dlna_volume);
		final SeekBar dlna_volumeBar=(SeekBar)dlnaControlView.findViewById(R.id.sb_dlna_volumebar);
		dlna_stop_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clears the casting flag, so later calls to showPopwindow dismiss the bar instead
				// of showing it.
				profile.isCastingNow=false;
				
				if(popupWindow!=null){
					popupWindow.dismiss();
				}
				//退出电视投屏，调用stop接口。
				TVProjectionPlayer.getInstance().setTVMode(true);
				TVProjectionPlayer.getInstance().setCallBack(MainActivity.this);
				TVProjectionPlayer.getInstance().stop();
			}
		});
		dlna_playback_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//获取当前投屏播放位置，在回调中跳转播放时间
				TVProjectionPlayer.getInstance().setTVMode(true);
				TVProjectionPlayer.getInstance().setCallBack(MainActivity.this);
				// Only asks for the position. The actual seek happens in actionResult case 6,
				// which reads playEvent set just below.
				TVProjectionPlayer.getInstance().getPositionInfo();
				//实时变化播放事件
		    	DlnaPlayer.playEvent=2;
			}
		});
		dlna_playpause_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		    	// playState 2 and -1 take the pause path and store 3; any other value stores 2 and
		    	// calls play. The button drawable changes to match.
		    	if(DlnaPlayer.playState != 2 && DlnaPlayer.playState != -1){
		    		//切换为播放
		    		dlna_playpause_btn.setBackgroundResource(R.drawable.selector_dlna_playpause);
		    		DlnaPlayer.playState =2;
		    		TVProjectionPlayer.getInstance().play();
		    	}else{
		    		//切换为暂停
		    		dlna_playpause_btn.setBackgroundResource(R.drawable.selector_dlna_playpause_play);
		    		DlnaPlayer.playState = 3;
		    		TVProjectionPlayer.getInstance().pause();
		    	}
			}
		});
		dlna_playforward_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//投屏的时间为正数时候，播放时间前进20秒
				TVProjectionPlayer.getInstance().setTVMode(true);
				TVProjectionPlayer.getInstance().setCallBack(MainActivity.this);
				TVProjectionPlayer.getInstance().getPositionInfo();
				//实时变化播放事件
		    	DlnaPlayer.playEvent=1;
			}
		});
		dlna_volume_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Toggles between volume 0 and 50. setProgress then fires onProgressChanged when
				// the value changes, which sends the volume again.
				if(DlnaPlayer.PLAY_DLNA_VOLUME!=0){
	    			DlnaPlayer.PLAY_DLNA_VOLUME = 0;
	    			dlna_volume_btn.setBackgroundResource(R.drawable.selector_dlna_volume_close);
	    			TVProjectionPlayer.getInstance().setTVMode(true);
					TVProjectionPlayer.getInstance().setVolume(0);
					dlna_volumeBar.setProgress(0);
	    		}else{
	    			DlnaPlayer.PLAY_DLNA_VOLUME = 50;
	    			dlna_volume_btn.setBackgroundResource(R.drawable.selector_dlna_volume);
	    			TVProjectionPlayer.getInstance().setTVMode(true);
					TVProjectionPlayer.getInstance().setVolume(DlnaPlayer.PLAY_DLNA_VOLUME);
					dlna_volumeBar.setProgress(50);
	    		}
			}
		});
		dlna_volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {		
				TVProjectionPlayer.getInstance().setTVMode(true);
				// Sends the final value once the user releases the bar.
				TVProjectionPlayer.getInstance().setVolume(seekBar.getProgress());
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
		
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Runs on every change, including setProgress calls from code. It updates the
				// shared volume, sends it, and switches the icon at 0.
				DlnaPlayer.PLAY_DLNA_VOLUME=progress;
				
				TVProjectionPlayer.getInstance().setTVMode(true);
				TVProjectionPlayer.getInstance().setVolume(progress);
				if(progress ==0){
					dlna_volume_btn.setBackgroundResource(R.drawable.selector_dlna_volume_close);
	    		}else{
	    			dlna_volume_btn.setBackgroundResource(R.drawable.selector_dlna_volume);
	    		}
			}
		});
		// The listener is already attached, so a stored volume other than the bar's current value
		// is sent to the TV during setup.
		dlna_volumeBar.setProgress(DlnaPlayer.PLAY_DLNA_VOLUME);
		// Full width, wrapping the height of the control bar.
		popupWindow=new PopupWindow(dlnaControlView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setAnimationStyle(R.style.menushow);
		popupWindow.update();

	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Whenever the window regains focus, the bar's state is refreshed and it is shown or
		// hidden.
		if(hasFocus){
			showPopwindow();
		}
	}

	private void showPopwindow(){
		if(profile.isCastingNow){
			if(popupWindow!=null){
				ImageView dlna_playpause_btn=(ImageView)dlnaControlView.findViewById(R.id.iv_dlna_playpause);
				final SeekBar dlna_volumeBar=(SeekBar)dlnaControlView.findViewById(R.id.sb_dlna_volumebar);
				final ImageView dlna_volume_btn=(ImageView)dlnaControlView.findViewById(R.id.iv_dlna_volume);
				// Uses the same play/pause rule as the click handler: 2 and -1 show one drawable
				// and every other value shows the other.
				if(DlnaPlayer.playState == 2 || DlnaPlayer.playState == -1){
		    		//播放状态
		    		dlna_playpause_btn.setBackgroundResource(R.drawable.selector_dlna_playpause);
		    	}else{
		    		//暂停状态
		    		dlna_playpause_btn.setBackgroundResource(R.drawable.selector_dlna_playpause_play);
		    	}
		    	dlna_volumeBar.setProgress(DlnaPlayer.PLAY_DLNA_VOLUME);
		    	if(DlnaPlayer.PLAY_DLNA_VOLUME==0){
		    		dlna_volume_btn.setBackgroundResource(R.drawable.selector_dlna_volume_close);
		    	}else{
		    		dlna_volume_btn.setBackgroundResource(R.drawable.selector_dlna_volume);
		    	}
				// Anchored at the bottom of the content frame.
				popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
			}
		}else{
			if(popupWindow != null){
				popupWindow.dismiss();
			}
		}
	}

	//投屏播放器回调
	@Override
	public void actionResult(int ActionType, boolean bSuccess, String errMsg, Object obj) {
		switch (ActionType) {
		// When the media URI is set successfully, playback starts right away.
		case 0:
			if (bSuccess) {
				Log.d(profile.TAG, "SET_MULTIMEDIAURI_ACTION success");
				//Start play
				TVProjectionPlayer.getInstance().play();
			} else {
				Log.e(profile.TAG, "SET_MULTIMEDIAURI_ACTION failed :" + errMsg);
			}
			break;
		case 1:
			if (bSuccess) {
				Log.d(profile.TAG, "PLAY_ACTION success ");
			} else {
				Log.e(profile.TAG, "PLAY_ACTION failed :" + errMsg);
			}
			break;
		case 6:
			if (bSuccess) {
				Log.d(profile.TAG, "GET_POSITIONINFO_ACTION success ");
				final PositionInfo posinfo = (PositionInfo) obj;
				// A playEvent of 1 means forward: elapsed 95 s in a 100 s track gives 95000 +
				// 20000 = 115000, capped to 100000.
				if(DlnaPlayer.playEvent==1){
					int InitialTime=(int)posinfo.getTrackElapsedSeconds()*1000 + 20000;
					if(InitialTime > posinfo.getTrackDurationSeconds()*1000){
						InitialTime = (int)posinfo.getTrackDurationSeconds()*1000;
					}
					TVProjectionPlayer.getInstance().seek(InitialTime);
				}else{
					// Any other playEvent means rewind: elapsed 12 s gives 12000 - 20000 = -8000,
					// clamped to 0.
					int InitialTime=(int)posinfo.getTrackElapsedSeconds()*1000 - 20000;
					if(InitialTime < 0){
						InitialTime = 0;
					}
					TVProjectionPlayer.getInstance().seek(InitialTime);
				}
			} else {
				Log.d(profile.TAG, "GET_POSITIONINFO_ACTION failed:" + errMsg);
			}
			break;
		default:
			break;
		}
	}
}

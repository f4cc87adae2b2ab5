/*
 * Full-screen remote control for a video that is being cast to a TV renderer through the
 * TVProjectionPlayer singleton. onCreate reads the intent parameters and installs a
 * DlnaPlayerView; only when that view reports its size does onUIInitilized size the panels and
 * attach touch listeners that send play, pause, seek, volume and stop commands to the renderer.
 * Seeking takes two steps: a button records its direction in the static playEvent and asks for
 * position info, and actionResult later receives the position and issues a seek of 20 seconds
 * either way. A second path, from the device menu, goes through play and setTVVideoURI, and
 * actionResult starts playback once the URI has been accepted.
 */
package com.dalretra.tivc;

import android.app.Activity;
import android.content.Context;
import android.graphics.Region;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dalretra.connection.DataConnection;
import com.dalretra.tivc.ui.BackwardPanel;
import com.dalretra.tivc.ui.DlnaButtomPanel;
import com.dalretra.tivc.ui.DlnaPlayerView;
import com.dalretra.tivc.ui.DlnaStopPanel;
import com.dalretra.tivc.ui.DlnaVolumePanel;
import com.dalretra.tivc.ui.ForwardPanel;
import com.dalretra.tivc.ui.ImageViewExt;
import com.dalretra.tivc.ui.PlayAndPausePanel;
import com.dalretra.tivc.ui.TopPanel;
import com.dalretra.tivc.ui.VolumeIconPanel;
import com.nornezo.platform.util.WasuLog;
import com.nornezo.promotionapp.dlna.PrepareMediaServerTask;
import com.nornezo.promotionapp.dlna.mediaserver.ContentTree;
import com.nornezo.promotionapp.dlna.tool.DeviceItem;
import com.nornezo.promotionapp.dlna.tool.DeviceManage;
import com.nornezo.promotionapp.dlna.tool.TVProjectionPlayer;
import com.nornezo.promotionapp.dlna.tool.profile;
import com.nornezo.promotionapp.ui.components.tvPopupMenu;
import com.nornezo.promotionapp.R;

import org.teleal.cling.support.contentdirectory.DIDLParser;
import org.teleal.cling.support.model.DIDLContent;
import org.teleal.cling.support.model.PositionInfo;
import org.teleal.cling.support.model.container.Container;
import org.teleal.cling.support.model.item.Item;
import org.teleal.cling.support.model.item.VideoItem;

/**
 * Registers itself as the view's size listener and, while commands are in flight, as the
 * projection player's callback, so results come back through actionResult.
 */
public class DlnaPlayer extends Activity implements DlnaPlayerView.OnInitializedEndListener ,TVProjectionPlayer.TVProjectionPlayerCallBack{	
	public static final String TAG = "DlnaPlayer";

	/** static int */
 	/** player state  **/
	/** 正在buffering **/
 	public static final int PLAY_STATE_BUFFER 			= 4;
 	/**
 	 * The static playState drives the play/pause toggle; being static, it outlives this activity
 	 * and is reset to PLAY_STATE_PLAY in every onCreate.
 	 */
 	public static final int PLAY_STATE_NOPLAY 			= -1;
 	/** 停止状态 **/
 	public static final int PLAY_STATE_STOP 			=  1;
 	/** 0: connecting **/
	public static final int PLAY_STATE_CONNECTING 		=  0;
	/** 3:pause ；2:playing; **/
	public static final int PLAY_STATE_PAUSE 			=  3;
	public static final int PLAY_STATE_PLAY 			=  2;
	public static final int PLAY_STATE_EXIT 			=  5;
	public static final int PLAY_STATE_ERROR 			=  6;
	public static final int PLAY_STATE_FINISH 			=  7;
	
	/** buffer player state end  **/
	
	 
	
	public static int playState = PLAY_STATE_NOPLAY;

	
	public static final int updateInterval 				= 1000;
	public static final int CONTROL_INTERVAL 			= 5000;
	
	public static final int PLAY_EVENT_FORWARD = 0;
	public static final int PLAY_EVENT_BACKWARD = 1;
	
	/**
	 * Written by the backward and forward buttons just before they request position info;
	 * actionResult reads it to pick the seek direction, so the latest press wins if two requests
	 * overlap.
	 */
	public static int playEvent = PLAY_EVENT_FORWARD;
	
	private TMBPlayer.Params mParameter					= new TMBPlayer.Params();
	
	/** player UI element */
    private DlnaPlayerView layout_DalretraPlayer			= null;

    private RelativeLayout tvLayout;
    
    private DlnaStopPanel dlnaStopPanel;
    /** view of top group  */
    private TopPanel layout_TopPanel					= null;//顶部区域面板
    private ImageViewExt btn_Close = null;
    
    /** view of control group  */
    private DlnaButtomPanel layout_ControlPanel				= null;//控制面板
    
    private BackwardPanel btn_PlayBackward= null;
    /**
     * Passed unchanged to setVolumeControlStream in initUI.
     */
    public static int PLAY_DLNA_VOLUME =50;
    private PlayAndPausePanel btn_PlayPause				= null;//暂停和播放按钮
    private ForwardPanel btn_PlayForward= null;
    private TextView tv_PlayInfo						= null;
    
    private DlnaVolumePanel tv_Volume					= null;//音量调节
    
    private VolumeIconPanel tv_VolumeIcon        = null;
    
    private int screenWidth; 
    private int screenHeight; 
    
    private int normalWidth;
    private int  normalHeight;
    private int fullscreenWidth;
    private int fullMarginLeft;
    
    private boolean mDestroyed;


    private int mItemId;
    
    private boolean isShowControl = true;
    
    View.OnClickListener mBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Context context = v.getContext();
            showRemoteMenu(context);
        }
    };
    
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    mParameter.parseParams(getIntent());
	    requestWindowFeature(1);
	    getWindow().setFlags(1024, 1024);
	    profile.isCastingNow = true;
	    playState = PLAY_STATE_PLAY;

	    initUI();
		
		mItemId = this.getIntent().getIntExtra("DeviceID", 0);

	}
	
	
	private void netConnect() {
		DataConnection dataConnection = DataConnection.getInstance(this);
		if (dataConnection.isEnabled()) {
			boolean connected = dataConnection.isConnected();

			if (!connected) {
				return;
			}
   	 	}

 	}
	
	/**
	 * Local mute flag; the volume icon toggles it, and while it is true the renderer is sent
	 * volume 0 instead of the panel's level.
	 */
	boolean muted= false;
	
	/**
	 * set the mute status
	 * 
	 * @param mute
	 *            the mute value
	 */
	private void setMute(boolean mute) {
		// Keeps the flag and the panel in step so that a later unmute can send the panel's
		// remembered volume.
		muted = mute;
		tv_Volume.setMute(mute);
	}
	
	private boolean foreground = true;
	private boolean isResume = false;	
	/**
	 * Set on the first onInitializedEnd so that layout and listener wiring run once even if the
	 * view reports its size again.
	 */
	private boolean initialized = false;
	
	
	/**
	 * set the play title
	 * 
	 * @param info
	 */
	public void setInfo(String info){
	    // Ignores the call before onUIInitilized has found the info view, and after onDestroy has
	    // cleared it.
	    if (info != null && tv_PlayInfo != null){
	        tv_PlayInfo.setText(info.toCharArray(), 0, info.length());
	    }
	}
	
	
	@Override
	public void onResume(){
        super.onResume();
        Logger.i("onResume");
	}
	
	@Override
	public void onPause(){
        super.onPause();
        Logger.i("onPause()");
	}
	
	@Override
	public void onStop(){
        super.onStop();
        Logger.i("onStop");
	}
	
	@Override
	public void onRestart() {
		super.onRestart();
		Logger.i("onRestart");
	}
	
	@Override
	public void onDestroy() {
		Logger.i("onDestroy");
		// Stores the panel's current volume before the views are dropped, so the level can be read
		// back when the player opens again.
		mDestroyed = true;
		
		//记录音量	
		if(tv_Volume != null){
			tv_Volume.putVolume(tv_Volume.getVolume());
			tv_Volume = null;
		}
		
		btn_PlayBackward = null;
		btn_PlayPause = null;
		btn_PlayForward = null;
		
		tv_PlayInfo = null;
		tvLayout = null;
		layout_DalretraPlayer = null;
		tv_VolumeIcon = null;
		btn_Close  = null;
		// Clears the callback on the shared projection player so that results arriving after
		// destruction are not delivered to this activity.
		TVProjectionPlayer.getInstance().setCallBack(null);
		Logger.destroy();
		
		super.onDestroy();
	}

	
	private void initUI(){
        Logger.i("create player view");

		
        // The view is created before its size is known; all size-dependent setup is deferred to
        // onInitializedEnd.
        DlnaPlayerView view = new DlnaPlayerView(this){
            @Override
            public void onSizeChanged(int w, int h, int oldw, int oldh){
                super.onSizeChanged(w, h, oldw, oldh);
            }
        };
        //注册监听器
        view.setOnInitializedEndListener(this);

        this.setContentView(view);
        layout_DalretraPlayer = view;
        //默认音量
        this.setVolumeControlStream(PLAY_DLNA_VOLUME);

	}


    @Override
    public void onInitializedEnd(int w, int h){
        // Guards against repeated size reports; see initialized.
        if (!initialized){
            onUIInitilized(w, h);
        }
    }
    
    /**
     * Takes the view's reported size, forces a landscape orientation, derives a centred 4:3 area,
     * then looks up every panel from the view, attaches the handlers and shows the title.
     */
    private void onUIInitilized(int w, int h){
        Logger.i("initilize player view: w=" + w + ", h=" + h);
        initialized = true;

    	DisplayMetrics dm = new DisplayMetrics();
    	getWindowManager().getDefaultDisplay().getMetrics(dm);
    	int widthPixels = dm.widthPixels; 
    	int heightPixels = dm.heightPixels; 
    	float density = dm.density; 

    	// The w and h from the view, not the display metrics, are used for layout; the metrics are
    	// only logged.
    	screenWidth = w;
        screenHeight = h;
    	
    	Logger.i("float:"+density);
    	Logger.i("widthPixels:"+widthPixels +" heightPixels:"+heightPixels);
    	Logger.i("screenWidth:"+screenWidth+" screenHeight:"+screenHeight);
    	
    	// Swaps the values so that width is always the larger side, e.g. w=1080, h=1920 becomes
    	// 1920 by 1080.
    	if (screenWidth < screenHeight){
    	    int t = screenWidth;
    	    screenWidth = screenHeight;
    	    screenHeight = t;
    	}
    	
    	// For 1920 by 1080 this gives a 4:3 width of 1440 and a left margin of (1920 - 1440) / 2 =
    	// 240, which centres the area.
    	fullscreenWidth = (screenHeight * 4) / 3;
    	fullMarginLeft = (screenWidth - fullscreenWidth) / 2;
    	
    	// With a height of 1080 this is 648 high and 864 wide, three fifths of the screen height
    	// at 4:3.
    	normalHeight = (screenHeight * 3 ) / 5;
    	normalWidth = (normalHeight * 4 )/3; 
        
        //设置需要点击的
        DlnaPlayerView mainView = layout_DalretraPlayer;

        mainView.gatherTransparentRegion(new Region(0, 0, screenWidth, screenHeight));
        
        layout_TopPanel = mainView.getTopPanel();
        btn_Close = mainView.getBackView();
        
        tv_PlayInfo = mainView.getPlayInfoView();

        
        tvLayout = mainView.gettVLayout();
        // The TV layout fills the full height and the centred 4:3 width computed above.
        RelativeLayout.LayoutParams playtivityLayout = new RelativeLayout.LayoutParams(fullscreenWidth,screenHeight);
        playtivityLayout.setMargins(fullMarginLeft, 0, 0, 0);
        tvLayout.setLayoutParams(playtivityLayout);
        
        layout_ControlPanel =  mainView.getBottomPanel();
        btn_PlayBackward =  mainView.getPlayerBackward();
        btn_PlayForward =  mainView.getPlayerForward();
        btn_PlayPause = mainView.getPlayPause();
        
        // Shows the playing look to match the PLAY_STATE_PLAY value set in onCreate.
        btn_PlayPause.pause(false);
        dlnaStopPanel = mainView.getDlnaStopPanel();
        tv_Volume = mainView.getVolumePanel();
        tv_VolumeIcon = tv_Volume.getVolumeIconPanel();
        
    	initViewAction();
    	
    	//显示得到的标题
        if (mParameter.playTitle != null && mParameter.playTitle.length() > 0){
            setInfo(mParameter.playTitle);
        }
    	
        //处理网络
        netConnect();
    }
    
    private void initViewAction(){

        // Each button below follows the same pattern: state 1 on ACTION_DOWN, back to 0 on
        // ACTION_UP or ACTION_CANCEL, and the action runs only on ACTION_UP, so a cancelled press
        // sends nothing.
        btn_Close.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent event) {
                switch(event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    btn_Close.setState(1);
                    break;
                // Exits through onPlayerExit, which only finishes the activity and does not stop
                // the renderer.
                case MotionEvent.ACTION_UP:
                    btn_Close.setState(0);
                    onPlayerExit();
                    break;
               case MotionEvent.ACTION_MOVE:
                    break;
               case MotionEvent.ACTION_CANCEL:
                   btn_Close.setState(0);
                   break;
                }
                return true;
            }
        });

        
        /** play pause button **/
        btn_PlayPause.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent event) {
                switch(event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    btn_PlayPause.setState(1);
                    break;
                case MotionEvent.ACTION_UP:
                    btn_PlayPause.setState(0);
                    
                    TVProjectionPlayer.getInstance().setTVMode(true);
                    
                    // PLAY and NOPLAY lead to pause; PAUSE, STOP, ERROR and FINISH lead to play;
                    // BUFFER, CONNECTING and EXIT change nothing. No callback is set here, so the
                    // button and playState flip at once, without waiting for the renderer to
                    // confirm.
                    Log.i(TAG, "playState="+playState);
                    //4是卡 -1是开始播放
                    if(playState == PLAY_STATE_PLAY ||
                                playState == PLAY_STATE_NOPLAY){
                              
                                TVProjectionPlayer.getInstance().pause();
                                if(btn_PlayPause!=null){
                                    btn_PlayPause.pause(true);
                                }
                                
                                playState = PLAY_STATE_PAUSE;
                            
                    }
                    else if(playState == PLAY_STATE_PAUSE ||
                            playState == PLAY_STATE_STOP ||
                            playState == PLAY_STATE_ERROR||
                            playState == PLAY_STATE_FINISH){
                        
                        // Resumes on the renderer and shows the playing look again.
                        TVProjectionPlayer.getInstance().play();
                        if(btn_PlayPause!=null){
                            btn_PlayPause.pause(false);
                        }
                        playState = PLAY_STATE_PLAY;
                    }
                        break;
                }
                return true;
            }
        });
        
        // Backward does not seek directly; it only asks for the current position, and actionResult
        // case 6 computes the target.
        btn_PlayBackward.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent event) {
                switch(event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    btn_PlayBackward.setState(1);
                    break;
                case MotionEvent.ACTION_UP:
                    btn_PlayBackward.setState(0);
                   
                    TVProjectionPlayer.getInstance().setTVMode(true);
                    // The callback has to be set before getPositionInfo so that the reply reaches
                    // this activity's actionResult.
                    TVProjectionPlayer.getInstance().setCallBack(DlnaPlayer.this);
                    TVProjectionPlayer.getInstance().getPositionInfo();
                    Log.i(profile.TAG," btn_PlayBackward  pause");
                    // Read when the position result arrives; see actionResult.
                    playEvent = PLAY_EVENT_BACKWARD;
                    
                        break;
                case MotionEvent.ACTION_MOVE:
                    break;
               case MotionEvent.ACTION_CANCEL:
                   btn_PlayBackward.setState(0);
                   break;
                }
                return true;
            }
        });
         
        btn_PlayForward.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent event) {
                switch(event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    btn_PlayForward.setState(1);
                    break;
                case MotionEvent.ACTION_UP:
                    btn_PlayForward.setState(0);
                    Log.i(profile.TAG," btn_PlayForward  play");
                    TVProjectionPlayer.getInstance().setTVMode(true);
                    TVProjectionPlayer.getInstance().setCallBack(DlnaPlayer.this);
                    TVProjectionPlayer.getInstance().getPositionInfo();          

                    playEvent = PLAY_EVENT_FORWARD;

                        break;
                case MotionEvent.ACTION_MOVE:
                    break;
               case MotionEvent.ACTION_CANCEL:
                   btn_PlayForward.setState(0);
                   break;
                }
                return true;
            }
        });
        
        // Toggles mute and at once pushes the resulting volume to the renderer.
        tv_VolumeIcon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent event) {
                switch(event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    tv_VolumeIcon.setState(1);
                    break;
                case MotionEvent.ACTION_UP:
                    tv_VolumeIcon.setState(0);
                     // Toggles the local mute state, then sends volume 0 (or the panel volume on unmute) to the renderer.
                     setMute(!muted);

                    TVProjectionPlayer.getInstance().setTVMode(true);
                    // Example: with the panel at 40, muting sends 0 and unmuting sends 40.
                    TVProjectionPlayer.getInstance().setVolume(muted ? 0 : tv_Volume.getVolume());
                    
                        break;
                case MotionEvent.ACTION_MOVE:
                    break;
               case MotionEvent.ACTION_CANCEL:
                   tv_VolumeIcon.setState(0);
                   break;
                }
                return true;
            }
        });
        
         
        // Dragging only updates the panel; the renderer gets a single setVolume with the final
        // value when tracking stops, not one per step.
        tv_Volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                    boolean fromUser) {
               WasuLog.i(TAG, "onProgressChanged progress="+progress);
               
              // Programmatic progress changes, e.g. from the volume keys, are not fed back into
              // the panel here.
              if(fromUser == true){
                  tv_Volume.setVolume(progress);
                  
              }
           }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                 WasuLog.i(TAG, "onStartTrackingTouch progress="+seekBar.getProgress());
             }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                WasuLog.i(TAG, "onStopTrackingTouch progress="+seekBar.getProgress());
                
                TVProjectionPlayer.getInstance().setTVMode(true);
                TVProjectionPlayer.getInstance().setVolume(seekBar.getProgress());

            }
            
          });
        
        // The stop panel is the only control here that stops the renderer and clears
        // profile.isCastingNow before finishing.
        dlnaStopPanel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent event) {
                switch(event.getAction()){
                case MotionEvent.ACTION_DOWN:
            	 dlnaStopPanel.setState(1);
            	    break;
                case MotionEvent.ACTION_UP:
                	dlnaStopPanel.setState(0);
                	TVProjectionPlayer.getInstance().setTVMode(true);
                    TVProjectionPlayer.getInstance().setCallBack(DlnaPlayer.this);
                	// Stop is sent before finish; the callback set just above will be cleared
                	// again in onDestroy.
                	TVProjectionPlayer.getInstance().stop();
                	profile.isCastingNow = false;
                	DlnaPlayer.this.finish();	
                	break;
               case MotionEvent.ACTION_MOVE:
                   break;
               case MotionEvent.ACTION_CANCEL:
            	    dlnaStopPanel.setState(0);                   
                   break;
            	}
                return true;
            }
        });
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        boolean ret = false;

        // Volume keys are taken only after initialization has found the volume panel; before that,
        // tv_Volume is null and the keys fall through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) && tv_Volume != null){
            if(keyCode == KeyEvent.KEYCODE_VOLUME_UP){
                tv_Volume.volumeUp();
            }else{
                tv_Volume.volumeDown();
            }

            ret = true;
        }else{

            if (keyCode == KeyEvent.KEYCODE_BACK){
                //radio finish the program    
                onPlayerExit();
                
            }

            // Back still reaches the default handler after onPlayerExit has already called finish.
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }
	public void onPlayerClose(){
		Logger.i("onPlayerClose()");

	}
	
	private void onPlayerRelease() {
	    Logger.i("onPlayerRelease()");

	}
	
	/**
	 * Shared by the close button and the Back key; onPlayerClose and onPlayerRelease only log, so
	 * the effect is finishing the activity and marking it destroyed.
	 */
	private void onPlayerExit(){
		Logger.i("onPlayerExit");
		
       onPlayerClose();
       onPlayerRelease();
       
		Logger.i("Call activity finish");
		finish();
		// Set after finish; onDestroy sets it again.
		mDestroyed = true;
	}
	

	/**
	 * show the string in a toast
	 * @param tip
	 */
	private void showTip(String tip) {
		Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
	}
	
	void initVideoFile() {

		PrepareMediaServerTask loadtask = new PrepareMediaServerTask(this, profile.getInstance().getDeviceManage().getMediaServerAddress());
		loadtask.execute(0);
	}
	
	private static final int MENUID_SCANTVDEVICE = 1000;
	
	private tvPopupMenu mRemoteMenu = null;
	
	/**
	 * Builds a popup listing every known device, with a scan entry at the end; picking a device
	 * starts projection to it through play.
	 */
	void showRemoteMenu(Context context)
	{
		// Without Wi-Fi no menu is shown; the observer call only records status 0 in mCurStatus.
		if(profile.getInstance().getWifiMgr(context).isEnableWifiNetwork() == false)
		{
			mScanTVStatusChangeObserver.notify(0, null);
			return;
		}else{
			// Closes a menu that is still open so that two menus are never shown together.
			closeCurrentMenu();
			
			
			mRemoteMenu = new tvPopupMenu(context);
			
			
			

			mRemoteMenu.addCaption(-1,context.getString(R.string.menu_select_connection));
			
		
			// Each device row uses its list index as the item id, which the click listener passes
			// to play as the device position.
			for (int i = 0; i < profile.getInstance().getDeviceManage().getCount(); i++){
				DeviceItem device = profile.getInstance().getDeviceManage().getItem(i);
				String strDeviceName = device.toString();
				// The current remote-control device is found by reference comparison and gets the
				// extra remote label and flags.
				if(profile.getInstance().getDeviceManage().getRemoteControlDevice() == device)
				{
					mRemoteMenu.add(i, 
							strDeviceName, 
							context.getString(R.string.menu_remote),
							false, true, false);
				}else{
					mRemoteMenu.add(i, strDeviceName);
				}
			}

			// The scan entry uses the fixed id 1000 so that the click listener can tell it apart
			// from the device indices.
			mRemoteMenu.add(MENUID_SCANTVDEVICE, 
					context.getString(R.string.tvhelpmain_scan_title));
					
			mRemoteMenu.setOnMenuItemClickListener(connection_menuitemClick);
			
			mRemoteMenu.show(getWindow().findViewById(android.R.id.content));
		}
	}
	
	void closeCurrentMenu()
	{
		//close current menu
		if(mRemoteMenu != null && mRemoteMenu.isShowing())
			mRemoteMenu.closeMenu();
		
	}
	
	/**
	 * A null item is ignored; the id decides between rescanning and projecting to that device
	 * index. The listener always returns false.
	 */
	tvPopupMenu.OnTVMenuItemClickListener connection_menuitemClick = new tvPopupMenu.OnTVMenuItemClickListener() {
		@Override
		public boolean onTVMenuItemClick(tvPopupMenu.MenuItem item)
		{
			if(item != null)
			{
				if(item.mItemID == MENUID_SCANTVDEVICE)
				{
					profile.getInstance().getDeviceManage().scanTVDevice();
					
					
				}else{
					play(item.mItemID);
				}
				
			}
			return false;
		}
	  
	};

	private int mCurStatus = 0;
	
	/**
	 * The only effect of a notification is to keep the last status code in mCurStatus.
	 */
	DeviceManage.statusChangeObserver mScanTVStatusChangeObserver = new DeviceManage.statusChangeObserver() {

		@Override
		public void notify(int statuCode, Object data) {
			mCurStatus = statuCode;
		}
	};
	
	/**
	 * Makes the chosen device the projection target, then takes the first item under content-tree
	 * node "1" as the video to describe; that container must hold at least one item, since get(0)
	 * on an empty list throws.
	 */
	public void play(int TVPos){
	    

	    DeviceItem tvItem = profile.getInstance().getDeviceManage().getItem(TVPos);
    	profile.getInstance().getDeviceManage().setProjectionDevice(tvItem);
 				   
	    TVProjectionPlayer.getInstance().setCallBack(this);
	    
	    // The node and item lookups run before any renderer command, so a failure here sends
	    // nothing to the TV.
	    Container container = ContentTree.getNode ("1").getContainer();
	    String id = ((Item) (container.getItems())
				.get(0)).getId();
    
	    VideoItem videoItem =(VideoItem)ContentTree.getNode (id).getItem();
	    setTVVideoURI(videoItem);
	}
	
	 /**
	  * Sends the intent's playUrl together with DIDL metadata built from videoItem; the item
	  * supplies only the metadata, not the address. Returns true only if the renderer call reports
	  * success.
	  */
	 public boolean setTVVideoURI(VideoItem videoItem){	

		 String tvURI = mParameter.playUrl;

         Log.i(TAG, "tvUri = " + tvURI);
         boolean bret = false;
         DIDLContent didl = new DIDLContent();

         didl.addItem(videoItem);

         String metaData = "";

         // If the metadata cannot be generated, the method returns false before any command goes
         // to the renderer.
         try {

		     metaData = new DIDLParser().generate(didl);

         } catch (Exception ex) {        	
        	 Log.e(profile.TAG,"video get DIDLContent failed:" +  ex.toString());
		     ex.printStackTrace();
		     return false;
         } 

         TVProjectionPlayer.getInstance().setCallBack(this);
         TVProjectionPlayer.getInstance().setTVMode(true);
         // On success the callback stays set so that actionResult case 0 can start playback once
         // the URI is confirmed.
         if (TVProjectionPlayer.getInstance().setMultimediaURI(tvURI, metaData, 0)) {
             bret = true;

             TVProjectionPlayer.getInstance().setCallBack(this);
         } else {
             // On failure TV mode is switched off and the callback removed, so no further results
             // reach this activity for this attempt.
             TVProjectionPlayer.getInstance().setTVMode(false);
		     TVProjectionPlayer.getInstance().setCallBack(null);
         }

         return bret;
	 }

	/**
	 * Receives the results of renderer actions requested while this activity is the callback; the
	 * action types handled are 0 (set URI), 1 (play) and 6 (position info).
	 */
	@Override
	public void actionResult(int ActionType  ,
			boolean bSuccess,
			String errMsg,
			Object data){
		int nMsgResID = 0;
		String strTipMsg = null;
		switch(ActionType){
		case 0: // set URI
			if(bSuccess == false){
				Log.e(profile.TAG, "SET_MULTIMEDIAURI_ACTION failed :" + errMsg);
			}else{
				Log.d(profile.TAG, "SET_MULTIMEDIAURI_ACTION success");
				// Playback starts only after the URI has been accepted, which keeps play from
				// racing ahead of setMultimediaURI.
				TVProjectionPlayer.getInstance().play();
			}
			break;
		case 1: // play
			if(bSuccess == false){
				Log.e(profile.TAG, "PLAY_ACTION failed :" + errMsg);	
			}else{	
				Log.d(profile.TAG,  "PLAY_ACTION success ");
			}			
		
			break;
			
		// A failed position request logs and breaks, so no seek is sent.
		case 6: // get position info
			if(bSuccess == false){
				Log.d(profile.TAG,  "GET_POSITIONINFO_ACTION failed:" + errMsg);
				break;
			}else{
				Log.d(profile.TAG,  "GET_POSITIONINFO_ACTION success ");
			}
			PositionInfo positionInfo = (PositionInfo)data;
		
			int seekTime =  0;
			if(playEvent == PLAY_EVENT_BACKWARD){
			    // Elapsed seconds are turned into milliseconds and 20000 taken off, e.g. 95 s
			    // gives 75000 ms; 15 s gives -5000, which the check below raises to 0.
			    seekTime = (int)positionInfo.getTrackElapsedSeconds() * 1000 - 20000;
			    // Also caps the target at the track length in milliseconds.
			    if(seekTime > positionInfo.getTrackDurationSeconds() * 1000){
			        seekTime = (int)positionInfo.getTrackDurationSeconds() * 1000;
			    }
			    if(seekTime < 0){
			        seekTime = 0;
			    }
			    
			    TVProjectionPlayer.getInstance().seek(seekTime);
			}else{
                // Forward adds 20000 ms, e.g. 100 s gives 120000 ms; only negative results are
                // corrected here, and there is no cap at the track length.
                seekTime = (int)positionInfo.getTrackElapsedSeconds() * 1000 + 20000;
                if(seekTime < 0){
                    seekTime = 0;
                }
			    TVProjectionPlayer.getInstance().seek(seekTime);
			}
			
			break;
		}
		// A status tip is shown only when a case has set a message resource id.
		if(nMsgResID != 0){
			strTipMsg = getString(nMsgResID);
		}
		
		if(strTipMsg != null){
			profile.getInstance().showStatusInfo(strTipMsg, this);
		}	
		
	}

}

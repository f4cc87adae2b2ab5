/*
 * Polls a push server over TCP on a repeating timer, queues the message strings it receives, and
 * shows them one at a time in a single reused notification. onCreate reads host, port and poll
 * delay from the local database through getIPAndPort, builds the client and registers a
 * connectivity receiver. onStart posts mRunnable after mDelayedTime and starts a one-time install
 * report. Each mRunnable run shows the next queued message and starts a DataTask, whose
 * onPostExecute merges the results and posts mRunnable again, which keeps the poll loop going.
 * Dismissing the notification or destroying the service starts the service again.
 */
package com.nornezo.promotionapp.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.widget.RemoteViews;

import com.nornezo.platform.apn.NetworkConnectionConfig;
import com.nornezo.platform.bean.Column;
import com.nornezo.platform.bean.InterfaceUrl;
import com.nornezo.platform.database.DBUtil;
import com.nornezo.platform.httpconnect.WasuPushMessageClient;
import com.nornezo.platform.sys.SysInitial;
import com.nornezo.platform.util.AsyncTaskUtil;
import com.nornezo.platform.util.WasuLog;
import com.nornezo.promotion.activity.LoadActivity;
import com.nornezo.promotion.activity.MainActivity;
import com.nornezo.promotionapp.R;
import com.nornezo.sendplay.SendPlayForJSON;
import com.nornezo.sendplay.bean.BeanForLogin;
import com.nornezo.sendplay.bean.ExtendedVersionLogin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

public class WasuPushMessageService extends Service{

    public static final String PUSH_EXTRA_DATA = "PUSH_DATA";
    private static final String TAG                 = "WasuPushMessageService";
    /**
     * Every message reuses this ID, so each new notification replaces the one already shown.
     */
    private static final int  PUSH_NOTIFICATION_ID  = 0x1;
    private WasuPushMessageClient mPushClient;
    /**
     * Poll interval in milliseconds, passed to postDelayed. getIPAndPort overwrites it from the
     * database, and any value of zero or below falls back to mDefaultDelayedTime (60000 ms, one
     * minute).
     */
    private static int mDelayedTime = 1000 * 60;
    private static int mDefaultDelayedTime = 1000 * 60;
    /**
     * onCreate sets this to true. mRunnable checks it, and when it is false the next run calls
     * stopSelf instead of polling.
     */
    public static boolean isServiceRunning = true;
    private DataTask mDataTask;
    /**
     * FIFO queue of message strings. showNotification displays the head and then removes it.
     */
    private ArrayList mMessageList;
    private NotificationManager mNmanager;
    private Notification nNoti;
    private static final String DEFAULT_IP_ADDRESS = "203.0.113.10";
    private static final int DEFAULT_PORT = 3012;
    private String mIPAddress = DEFAULT_IP_ADDRESS;
    private int mPort = DEFAULT_PORT;
    private static String mImei;
    private static String mnc;
    public static String networkState;
	/**
	 * True from DataTask.onPreExecute until onPostExecute. The connectivity receiver reads it so
	 * that it does not start a second poll while one is still in flight.
	 */
	public boolean isConnected = false;
	private static final String IS_FIRST_UPLOAD_NAME = "isFirstUpload";

    /**
     * The handler is created on the main thread, so mRunnable and these messages run there, on the
     * same thread as the AsyncTask callbacks that touch mMessageList.
     */
    private Handler mHandler = new Handler() {  
        public void handleMessage(Message msg) {  
            switch (msg.what) {  
            case 1:  
                // isShow is worked out before the merge, so it records whether the queue was empty
                // beforehand. For example, an empty queue plus three strings shows the first one
                // and leaves two for later runs.
                Boolean  isShow  = false;
                if(mMessageList == null){
                	mMessageList = new ArrayList();
                }
                if (mMessageList.size() > 0) {
                	isShow = false;
                }
                else {
                	isShow = true;
                }
                
                ArrayList<String>  msgList  = (ArrayList<String>) msg.obj;
                if(msgList != null && msgList.size() > 0){
                    mMessageList.addAll(msgList);
                }
                if (isShow && msgList.size() > 0) {
                    showNotification();
                }
                break;   
            }   
            super.handleMessage(msg);
        }   
    };  
    
    /**
     * Each run shows at most one queued message and then polls, so a backlog drains at one message
     * per mDelayedTime. The run does not post itself again; DataTask.onPostExecute does that.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
        	if(isServiceRunning){
        		showNotification();
        		 mDataTask = new DataTask();
                 AsyncTaskUtil.startTaskWithString(mDataTask);
        	}else{
        		// stopSelf leads to onDestroy, which starts the service again.
        		stopSelf();
        	}
        }
    };
    
    @Override public IBinder onBind(Intent intent) {
        return null;
    }
    
    @Override
    public boolean onUnbind(Intent intent) {
    	WasuLog.e(TAG, "============> TestService.onUnbind");
    	return false;
    }
    
    @Override
    public void onRebind(Intent intent) {
    	WasuLog.e(TAG, "============> TestService.onRebind");
    }
    
    @Override public void onCreate() {
    	
		WasuLog.e(TAG, "============> TestService.onCreate push1");
    	
        mNmanager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);

        long    when    = System.currentTimeMillis();
        String tickerText = getApplication().getResources().getText(
				R.string.app_name).toString();
        // This single Notification object is built once, and showNotification overwrites its view,
        // intents and flags before each notify.
        nNoti = new Notification(R.drawable.icon_notification, tickerText, when + 1000);
        
        isServiceRunning = true;
        getIPAndPort();
        getImei();
        WasuLog.i(TAG, "mIPAddress=" + mIPAddress + ";mPort=" + mPort);
        // If this check fails, DataTask.onPreExecute creates the client on the first poll instead.
        if(mIPAddress != null && mIPAddress != "" && mPort != 0 && mImei != null && mImei != ""){
        	mPushClient = new WasuPushMessageClient(mIPAddress, mPort);
        }
        super.onCreate();
        // CONNECTIVITY_ACTION is a sticky broadcast, so registering the receiver can call
        // onReceive at once, which starts a poll right away when a network is up.
        registerReceiver(mReceiver, makeIntentFilter());
    }
    
    @Override public void onStart(Intent intent,int startId) {
		WasuLog.e(TAG, "============> TestService.onStart push1");
    	
    	
    	// Each onStart posts one delayed run in place of any pending one, and every run after that
    	// is scheduled from DataTask.onPostExecute, so only one poll chain runs.
    	if(isServiceRunning){
            mHandler.removeCallbacks(mRunnable);
            mHandler.postDelayed(mRunnable, mDelayedTime);
    	}
        // A report task starts on every start, but sendReport returns early once its stored flag
        // says the upload succeeded.
        SendReportDataTask sendreport = new SendReportDataTask();
		AsyncTaskUtil.startTaskWithString(sendreport);
        super.onStart(intent,startId);

    }
    
    @Override public void onDestroy() {
    	
    	WasuLog.e(TAG, "============> TestService.onDestroy");
    	
        // The pending run is removed before the restart below, so the old instance leaves no timer
        // behind.
        mHandler.removeCallbacks(mRunnable);
        super.onDestroy();
        Intent localIntent = new Intent();
        localIntent.setClass(this, WasuPushMessageService.class);
        startService(localIntent);  
    }
    
    @Override
	public int onStartCommand(Intent intent, int flags, int startId) {
        WasuLog.e(TAG, "============> TestService.onStartCommand");
		// The superclass implementation calls onStart, which is where scheduling and reporting
		// happen.
		return super.onStartCommand(intent, flags, startId);
	}
    
    /**
     * Returns false when there is no active network, and otherwise whether that network is
     * available.
     */
    public boolean isNetworkConnected(){
    	ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		return mNetworkInfo != null? mNetworkInfo.isAvailable():false;
    }

    /**
     * When a network comes up, this cancels the timed run and polls at once, unless a poll is
     * already in flight, in which case that poll's onPostExecute posts the timer again. When the
     * network is lost, the timer is cancelled and nothing is posted again, so polling resumes only
     * on the next connectivity change or onStart.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
    	public void onReceive(Context context, Intent intent) {
    		final String action = intent.getAction();
    		WasuLog.d(TAG, "mReceiver action =" + action);
    		if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION))
    		{
    			WasuLog.d(TAG, "网络状态已经改变");
    			if (isNetworkConnected())
    			{
    				WasuLog.d(TAG, "有网络：" + isConnected);
    				mHandler.removeCallbacks(mRunnable);
    				if(!isConnected){
    			   		mDataTask = new DataTask();
    					AsyncTaskUtil.startTaskWithString(mDataTask);
    				}
    			}
    			else{
    				WasuLog.d(TAG, "没有可用网络");
    				mHandler.removeCallbacks(mRunnable);
    			}
    		}
    	}
    };

    private IntentFilter makeIntentFilter()
    {
    	IntentFilter intentFilter = new IntentFilter();
    	intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    	return intentFilter;
    }
    
    /**
     * Reads the database column whose url holds "host:port" and whose icon-url field holds the
     * delay in milliseconds. For example, "host:8080" with "30000" gives mIPAddress "host", mPort
     * 8080 and a 30 s delay. A url that splits into anything other than two parts leaves host and
     * port unchanged.
     */
    private void getIPAndPort() {
		DBUtil dbUtil = new DBUtil(getApplicationContext());
		try {
			String column_url = null;
			Column pushInfo = InterfaceUrl.getInterColumn(dbUtil, "推送消息地址");
			if(pushInfo != null){
				column_url = pushInfo.getColumn_url();
				WasuLog.i(TAG, "getColumn_icon_url = " + pushInfo.getColumn_icon_url() + ";column_url=" + column_url);

				if (column_url != null) {
					String[] addrPort = column_url.split(":");
					// The delay is parsed before the port, so a non-numeric delay throws
					// NumberFormatException and skips the host and port update, leaving the
					// earlier values in place.
					mDelayedTime = Integer.parseInt(pushInfo.getColumn_icon_url());
					WasuLog.i(TAG, "mDelayedTime =" + mDelayedTime);
					if (addrPort != null && addrPort.length == 2)
					{
						WasuLog.i(TAG, "addrPort[0]=" + addrPort[0] + ";addrPort[1]=" + addrPort[1]);
						mIPAddress = addrPort[0];
						mPort = Integer.parseInt(addrPort[1]);
					}
				}
			}
			dbUtil.close();
		} catch (NumberFormatException nfex) {
			nfex.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// These fallbacks run after the try block, so they apply whether the read succeeded or
		// failed.
		if (mDelayedTime <= 0) {
			mDelayedTime = mDefaultDelayedTime;
		}
		if (mIPAddress == null || mIPAddress == "") {
			mIPAddress = DEFAULT_IP_ADDRESS;
		}
		if (mPort <= 0) {
			mPort = DEFAULT_PORT;
		}
	}
    
    /**
     * onPreExecute runs on the main thread and reloads the configuration before every poll, so
     * database changes take effect on the next cycle. The client is only built once, but
     * doInBackground passes the current host and port to connectTcp on each call.
     */
    class DataTask extends AsyncTask<String, Integer, ArrayList<String>> {
    	@Override
    	protected void onPreExecute() {
    		super.onPreExecute();
    		isConnected  = true;
    		getMnc();
    		getIPAndPort();
    		getImei();
    		if(mPushClient  == null){
                mPushClient = new WasuPushMessageClient(mIPAddress, mPort);
    		}
    	}
    	
    	@Override
    	protected void onPostExecute(ArrayList<String> result) {
            Boolean  isShow  = false;
            if(mMessageList == null){
            	mMessageList = new ArrayList();
            }
            if (mMessageList.size() > 0) {
            	isShow = false;
            }
            else {
            	isShow = true;
            }
            
            if(result != null && result.size() > 0){
                mMessageList.addAll(result);
            }
            // This checks the size after the merge, but isShow still limits display to the case
            // where the queue was empty before. For example, an empty queue plus two results shows
            // one message and leaves one for the next mRunnable.
            if (isShow && mMessageList.size() > 0) {
                showNotification();
            }
            isConnected  = false;
            // Posting again here means the next poll waits mDelayedTime after this one finishes,
            // not after it started.
            mHandler.removeCallbacks(mRunnable);
            mHandler.postDelayed(mRunnable, mDelayedTime);
    		super.onPostExecute(result);
    	}
    	
    	@Override
    	protected ArrayList<String> doInBackground(String... params) {	    	
	    	try{
	    		WasuLog.i(TAG, "mImei=" + mImei);
	    		// A missing client or an exception yields null, which onPostExecute treats as no
	    		// new messages.
	    		if(mPushClient  != null){
                    return mPushClient.connectTcp(mIPAddress, mPort, mImei);
                }
	    	}catch(Exception ex){
	    		ex.printStackTrace();
	    	}
	    	return  null;
    	}
	    	
	    	
	}
    
    /**
     * Shows the head of the queue and does nothing when the queue is empty. Tapping the
     * notification opens MainActivity with the extra "prepage" set to 1. FLAG_CANCEL_CURRENT
     * replaces any earlier PendingIntent with the same request code.
     */
    @SuppressWarnings("deprecation")
	private void showNotification(){
        if(mMessageList != null && mMessageList.size() > 0){
            String objMsg = mMessageList.get(0).toString();
            RemoteViews mRemoteView = new RemoteViews(getPackageName(),
                    R.layout.push_message_notification);

            mRemoteView.setImageViewResource(R.id.imgIcon, R.drawable.icon_notification);
            mRemoteView.setTextViewText(R.id.tvTitle, "华数新消息");
            mRemoteView.setTextViewText(R.id.tvContent, objMsg);
            nNoti.contentView = mRemoteView;
			nNoti.icon = R.drawable.icon_notification;
            nNoti.defaults = Notification.DEFAULT_SOUND;
            nNoti.flags |= Notification.FLAG_AUTO_CANCEL;
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.putExtra("prepage", 1);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pd = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            nNoti.contentIntent = pd;
            // The message is removed once its view is built, so each message is shown only once.
            mMessageList.remove(0);
            Intent serviceIntent = new Intent(getApplicationContext(), WasuPushMessageService.class);
            // Dismissing the notification starts this service, which calls onStart, posts
            // mRunnable again, and so shows the next queued message after the delay.
            nNoti.deleteIntent = PendingIntent.getService(this, 0,  serviceIntent, 0);
            mNmanager.notify(PUSH_NOTIFICATION_ID, nNoti);
        }
 
    }
    
    /**
     * On Wi-Fi, mnc is set to "04". Otherwise it takes characters 3 to 5 of the SIM operator
     * string, the digits after the three-digit MCC (for example "46001" gives "01"), and passes
     * them to SysInitial.verifyMnc. With no network, mnc is left unchanged.
     */
    private void getMnc() {
		networkState = NetworkConnectionConfig
				.getNetworkState(getApplicationContext());
		if (!networkState.equals("NoNetwork")) {
			if (networkState.equals("WifiAvailable")) {
				mnc = "04";
			} else {
				TelephonyManager tm = (TelephonyManager) getApplicationContext()
						.getSystemService(Context.TELEPHONY_SERVICE);
				String mccMnc = tm.getSimOperator();
				if (mccMnc != null && !mccMnc.equals("") && mccMnc.length() >= 5) {
                    mnc = mccMnc.substring(3, 5);
                    mnc = SysInitial.verifyMnc(mnc);
                    WasuLog.i(TAG, "mnc=" + mnc);
                }else{
                    mnc = "04";
                }
			}
		}
	}
    
    /**
     * Leaves mImei non-null and non-empty by using a fixed fallback id when the device reports
     * none.
     */
    private void getImei() {
		TelephonyManager tm = (TelephonyManager) getApplicationContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		mImei = tm.getDeviceId();
		if (mImei == null || mImei.length() <= 0) {
			mImei = "000000000000000";
		}
	}
    
    /**
     * Runs sendReport on a background thread because it reads resources and sends over the
     * network.
     */
    class SendReportDataTask extends AsyncTask<String, Integer, ArrayList<String>> {
    	@Override
    	protected void onPreExecute() {
    		super.onPreExecute();
    	}
    	
    	@Override
    	protected void onPostExecute(ArrayList<String> result) {
	    	super.onPostExecute(result);
    	}
    	
    	@Override
    	protected ArrayList<String> doInBackground(String... params) {	    	
    		sendReport();
	    	return  null;
    	}
	    	
	    	
	}
    
    /**
     * Runs until an upload succeeds. The flag is stored only when sendLogin returns true, so a
     * failed report is tried again on the next onStart.
     */
    private void sendReport() {

		SharedPreferences sharedPreferences = getSharedPreferences(
				"uploadSettings", MODE_PRIVATE);
		boolean isUpload = sharedPreferences.getBoolean(IS_FIRST_UPLOAD_NAME,
				false);
		if (!isUpload)// 还没有上传
		{
			BeanForLogin beanForLogin = new BeanForLogin();

			Context context = getApplicationContext();
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);

			ExtendedVersionLogin bean = new ExtendedVersionLogin(
					getApplicationContext());

			// Device and SIM codes from ExtendedVersionLogin are replaced from TelephonyManager
			// only when they equal the fixed fallback id.
			if (bean.getDeviceCode() != null
					&& bean.getDeviceCode().equals("000000000000000")) {
				String imei = tm.getDeviceId();
				if (imei == null) {
					imei = "000000000000000";
				}
				bean.setDeviceCode(imei);
			}
			if (bean.getSimCode() != null
					&& bean.getSimCode().equals("000000000000000")) {
				String imsi = tm.getSubscriberId();
				if (imsi == null) {
					imsi = "000000000000000";
				}
				bean.setSimCode(imsi);
			}

			// If the properties stream cannot be loaded, the IOException is logged and every
			// getProperty below returns null.
			Properties props = new Properties();
			try {
				props.load(this.getClass().getResourceAsStream(
						"/assets/sysdata.properties"));
			} catch (IOException e) {
				e.printStackTrace();
			}
			String channel = props.getProperty("channel");
			String sale_channel = props.getProperty("sale_channel");
			String client_ver = props.getProperty("client_ver");
			String sw_dev_ver = props.getProperty("sw_dev_ver");
			String sw_rel_ver = props.getProperty("sw_rel_ver");

			String mobile_os_ver = Build.VERSION.RELEASE;
			String model = Build.MODEL;
			model = SysInitial.verifyModel(model);
			bean.setModel(model);
			// 设备唯一编号=系统参考时间+设备号+sim卡;
			bean.setUniqueId(bean.getTimeStamp() + bean.getDeviceCode()
					+ bean.getSimCode());
			bean.setMainChannel(sale_channel);
			bean.setSecondChannel(sw_dev_ver);
			bean.setSoftwareVersion(sw_rel_ver);
			bean.setReserveFieldTwo(mobile_os_ver);
			bean.setReserveFieldOne("1");
			beanForLogin.setBean(bean);
			WasuLog.i(TAG, "安装客户端数据上报");
			boolean isSuccess = SendPlayForJSON.sendLogin(beanForLogin,
					getApplicationContext());
			if (isSuccess) {
				// commit writes synchronously, which is acceptable here because this code runs on
				// the task's background thread.
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putBoolean(IS_FIRST_UPLOAD_NAME, true);
				editor.commit();
			}
		}
	}
    
    /**
     * Broadcasts the launcher's install-shortcut action, with the app icon and name and a launch
     * intent for LoadActivity. The "duplicate" extra is set to false.
     */
    private void setIconInMainMenu() {
		Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		// 获取当前应用的图标  
        Intent.ShortcutIconResource iconRes;
        // 设置图标所在包的名称  
        iconRes = Intent.ShortcutIconResource.fromContext(this, R.drawable.icon);
		// 设置快捷方式的图标  
		intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
		// 快捷方式的标题
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
		// 是否允许重复创建  
		intent.putExtra("duplicate", false);
		Intent sIntent = new Intent(Intent.ACTION_MAIN);
		// 设置启动类别  
		sIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		sIntent.setClass(this, LoadActivity.class);
		// 设置快捷方式的动作  
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, sIntent);
		WasuPushMessageService.this.sendBroadcast(intent);

	}
}

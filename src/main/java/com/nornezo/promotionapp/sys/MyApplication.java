/*
 * Application object that runs once per process. On creation it stores itself in a static field,
 * sets up crash logging and a disk cache directory, and fills the static Constants fields from
 * saved preferences, package info, telephony, Wi‑Fi and display metrics. It then starts the image,
 * speech, statistics, push and download libraries. Download state is shared through DownloadTools:
 * the root folder goes into baseUrl, and unfinished database records are re-queued into its
 * downloads list. The setCache/getCache family forwards to a CacheHelper bound to the "datas"
 * directory, so these methods depend on onCreate having already run initCache.
 */
package com.nornezo.promotionapp.sys;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.baidu.android.pushservice.PushManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.iflytek.cloud.SpeechUtility;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.nornezo.okhttp.OkHttpUtils;
import com.nornezo.okhttp.log.LoggerInterceptor;
import com.nornezo.promotionapp.model.Download;
import com.nornezo.promotionapp.model.DownloadingDO;
import com.nornezo.promotionapp.utils.CacheHelper;
import com.nornezo.promotionapp.utils.DataBaseHelper;
import com.nornezo.promotionapp.utils.DownloadTools;
import com.nornezo.promotionapp.utils.ImageConfigConstants;
import com.nornezo.promotionapp.utils.StatisticsTools;
import com.nornezo.promotionapp.utils.StoragePreference;
import com.nornezo.promotionapp.utils.Tools;
import com.nornezo.promotionapp.utils.Util;
import com.nornezo.sdk.models.userCenter.LoginReturn;
import com.nornezo.sdk.utils.MyLog;

import java.io.File;
import java.io.Serializable;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import shared.local.data.AppConfig;

public class MyApplication extends MultiDexApplication {
    private static String TAG = MyApplication.class.getSimpleName();
    /**
     * Set at the start of onCreate and null before then. Other code reaches the application and
     * its cache methods through this field.
     */
    public static MyApplication context;
    /**
     * Expiry value handed to CacheHelper for every entry written through setCache: 8 * 60 * 60 =
     * 28800.
     */
    private final static int MAX_DISK_CACHE_TIME = 8 * 60 * 60;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be assigned before initCrashHandler and initCache, because both pass this static
        // field to Util.getCacheDir.
        context = this;
        initCrashHandler();
        initCache();
        // 读回设置页保存的开关与预约提醒（毫秒）
        StoragePreference preference = StoragePreference.ShareInstance();
        // A switch is on only when the stored string is exactly "true". Calling equals on the
        // literal tolerates a null (missing) value, which then reads as off.
        Constants.isSwitchOn_lixian = "true".equals(preference.get("isSwitchOn_lixian"));
        Constants.isSwitchOn_zidong = "true".equals(preference.get("isSwitchOn_zidong"));
        Constants.isSwitchOn_tongzhi = "true".equals(preference.get("isSwitchOn_tongzhi"));
        Constants.isSwitchOn_tuisong = "true".equals(preference.get("isSwitchOn_tuisong"));
        String bookingTime = preference.get("bookingTime");
        // A missing or empty stored value means no booking reminder and becomes 0.
        Constants.bookingTime = TextUtils.isEmpty(bookingTime) ? 0 : Long.parseLong(bookingTime);
        // 读回网页登录保存的用户（BannerWebActivity 写入 "UserInfo"）
        LoginReturn login = new Gson().fromJson(preference.get("UserInfo"), LoginReturn.class);
        // Gson returns null for missing JSON, so login state is restored only when a user was
        // saved earlier; otherwise needLogin, phone and openId keep their defaults.
        if (login != null) {
            Constants.phone = login.phone;
            Constants.openId = login.openId;
            Constants.needLogin = false;
        }
        MyLog.openlog = false;
        Constants.phone_brand = android.os.Build.BRAND;
        PackageManager pm = getPackageManager();
        PackageInfo pinfo = null;
        try {
            // pinfo supplies versionCode and versionName further down.
            pinfo = pm.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }

        try {
            pm.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        SpeechUtility.createUtility(context, "appid=" + "YOUR_IFLYTEK_APP_ID");

        TelephonyManager tm = (TelephonyManager) this
                .getSystemService(Context.TELEPHONY_SERVICE);

        Constants.androidId = tm.getDeviceId();
        Constants.imsi = tm.getSubscriberId();
        Constants.imei = tm.getDeviceId();

        WifiManager wifi = (WifiManager) getSystemService(WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        Constants.mac = info.getMacAddress();
        Constants.versionCode = pinfo.versionCode;
        Constants.versionName = pinfo.versionName;

        // Display metrics are read once here so other code can take sizes straight from Constants.
        Constants.screen_width = this.getResources().getDisplayMetrics().widthPixels;
        Constants.screen_height = this.getResources()
                .getDisplayMetrics().heightPixels;
        Constants.density = this.getResources().getDisplayMetrics().density;
        Constants.scaledDensity = this.getResources().getDisplayMetrics().scaledDensity;
        // 下载文件根目录：有外部存储时优先使用外部存储
        File cacheFile = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        // With external storage mounted, the app's external files folder is used; otherwise
        // internal storage is used. For example, a folder whose path ends in "files" gives a
        // baseUrl ending in "files/", so file names can be appended directly.
        if (sdCardExist) {
            cacheFile = getExternalFilesDir(null);
        } else {
            cacheFile = getFilesDir();
        }

        // getExternalFilesDir can return null; in that case baseUrl keeps whatever value it
        // already had.
        if (cacheFile != null) {
            DownloadTools.baseUrl = cacheFile.toString() + "/";
        }

        StatisticsTools.sendPgy(this);
        Fresco.initialize(getApplicationContext(), ImageConfigConstants.getImagePipelineConfig(getApplicationContext()));
        // The channel id comes from the manifest meta-data key UMENG_CHANNEL. It is mapped to a
        // display name, and both are handed to AppConfig.
        Constants.channelId = Tools.getMetaValue(this, "UMENG_CHANNEL");
        Constants.channelName = Tools.getChannelName(Constants.channelId);
        AppConfig.instance(context, "YOUR_APP_ID", "YOUR_APP_KEY", Constants.channelId, Constants.channelName);
        // Push registration takes its key from the manifest meta-data value "api_key".
        PushManager.startWork(getApplicationContext(), 0, Tools.getMetaValue(this, "api_key"));
        // Registers FileDownloader from Application.onCreate, with 15_000 ms (15 second) connect
        // and read timeouts on each connection.
        FileDownloader.setupOnApplicationOnCreate(this)
                .connectionCreator(new FileDownloadUrlConnection
                        .Creator(new FileDownloadUrlConnection.Configuration()
                        .connectTimeout(15_000) // set connection timeout.
                        .readTimeout(15_000) // set read timeout.
                )).commit();
        // 上次未下载完的任务重新加入下载队列
        try {
            // Each record whose process text differs from the completed marker is wrapped in a
            // Download and appended to DownloadTools.downloads. The list therefore starts out
            // holding downloads left from earlier runs. A DbException only skips this restore.
            List<DownloadingDO> unfinished = DataBaseHelper.getInstance(this).findAll(
                    Selector.from(DownloadingDO.class).where("process", "!=", "下载已完成"));
            if (unfinished != null) {
                for (DownloadingDO dlo : unfinished) {
                    DownloadTools.downloads.add(new Download(dlo));
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing MultiDex here lets secondary dex files load before onCreate and the libraries
        // it initialises.
        MultiDex.install(this);
    }

    private void initOKhttp() {
        // Builds a client with 10-second connect and read timeouts and a logging interceptor, and
        // registers it as the shared OkHttpUtils client.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                .addInterceptor(new LoggerInterceptor("TAG"))
                .build();
        OkHttpUtils.initClient(okHttpClient);
    }

    /**
     * 初始化異常處理類
     */
    private void initCrashHandler() {
        // Crash logs are written under the "log" cache subfolder. This runs after context is set,
        // which getCacheDir receives.
        CrashHandler.getInstance().init(getApplicationContext(), Util.getCacheDir(context, "log").getAbsolutePath());
    }

    /**
     * The "datas" folder set by initCache. Every cache method passes it to
     * CacheHelper.getInstance, so it stays null if those methods are called before onCreate.
     */
    private File cacheDir;

    private void initCache() {
        cacheDir = Util.getCacheDir(context, "datas");
    }

    public void setCache(String key, Serializable value) {
        // Values that Util.isEmpty treats as empty are not stored at all. Write errors are logged
        // and swallowed rather than thrown.
        if (!Util.isEmpty(value)) {
            try {
                CacheHelper.getInstance(cacheDir).setCache(key, value, MAX_DISK_CACHE_TIME);
            } catch (Exception e) {
                MyLog.e(e);
            }
        }
    }

    /**
     * Returns null when the key is absent or reading fails. Because the cast is unchecked, a wrong
     * T shows up as a ClassCastException at the caller's assignment, not here.
     */
    public <T> T getCache(String key) {
        Object object = null;
        try {
            object = CacheHelper.getInstance(cacheDir).getCache(key);
        } catch (Exception e) {
            MyLog.e(e);
        }
        return (T) object;
    }

    public void clearMemoryCache(String key) {
        CacheHelper.getInstance(cacheDir).clearMemory(key);
    }

    public void clearCache(String key) {
        CacheHelper.getInstance(cacheDir).clear(key);
    }

    public void clearMemoryCache() {
        CacheHelper.getInstance(cacheDir).clearMemorCache();
    }

    public void clearCache() {
        CacheHelper.getInstance(cacheDir).clearAll();
    }

}

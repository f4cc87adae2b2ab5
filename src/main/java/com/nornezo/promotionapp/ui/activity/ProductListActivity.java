/*
 * Shows a list of products fetched from a server and lets the user open, download or view each
 * one. The network callback fills mProductList in place, removes type "3" items and marks each
 * type "2" item as installed or attaches its cached download id. The adapter, the click listener
 * and the download-complete receiver all read that same list. A tap on an uninstalled Android item
 * either enqueues a DownloadManager download or checks an earlier one, and the download id is kept
 * in ACache under the app id so it survives restarts. Finished downloads are installed from the
 * public Downloads directory, found by the item's name.
 */
package com.nornezo.promotionapp.ui.activity;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nornezo.promotionapp.R;
import com.nornezo.promotionapp.model.ProductListDO;
import com.nornezo.promotionapp.panel.PanelManage;
import com.nornezo.promotionapp.ui.components.TopView;
import com.nornezo.promotionapp.ui.components.recyclerrefreshlayout.BaseRecyclerViewAdapter;
import com.nornezo.promotionapp.ui.components.recyclerrefreshlayout.PullRecyclerView;
import com.nornezo.promotionapp.utils.ACache;
import com.nornezo.promotionapp.utils.MemoryMgr;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 产品列表
 */
public class ProductListActivity extends RootActivity {

    @Override
    protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
        // Handles no key itself: returns false for every key code.
        return false;
    }

    @Override
    public int getPanelID() {
        return 28;
    }

    //智能产品
    private static final String APP_TYPE_OTT = "1";
    //安卓产品
    private static final String APP_TYPE_ANDROID = "2";
    //IOS产品
    private static final String APP_TYPE_IOS = "3";
    @ViewInject(R.id.topView)
    TopView topView;
    @ViewInject(R.id.pullrecyclerview)
    PullRecyclerView pullrecyclerview;
    private BaseRecyclerViewAdapter<ProductListDO.ProductList> mAdapter;
    /**
     * The adapter's binding code, the request callback, the click handling and the download
     * receiver all share this list, so it is refilled with clear/addAll rather than replaced.
     */
    private List<ProductListDO.ProductList> mProductList = new ArrayList<ProductListDO.ProductList>();
    private HttpUtils httpUtils = new HttpUtils();
    private Gson gson;
    private DownloadManager mDownloadManager;
    private Context mContext;
    /**
     * Maps app id to DownloadManager id; it must be set by initCache before the request callback
     * reads it.
     */
    private ACache aCache;
    /**
     * The last toast shown, kept so that showToast can cancel it before showing the next.
     */
    private Toast mToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_product_list);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Fills the @ViewInject fields from the layout just set; initView below uses topView, so
        // this must run first.
        ViewUtils.inject(this);
        gson = new Gson();
        mContext = this;
        mDownloadManager = (DownloadManager) mContext.getSystemService(DOWNLOAD_SERVICE);
        // Comes before requestData because the response handler looks up cached download ids in
        // aCache.
        initCache();
        initView();
        pullrecyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is built over mProductList while it is still empty; the request callback
        // fills it later.
        pullrecyclerview.setRecyclerViewAdapter(initAdapter());
        requestData();
        //下载完成监听
        registerReceiver(mDownloadCompleteReceiver,
                new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    protected void onDestroy() {
        //取消对下载器下载状态的监听
        unregisterReceiver(mDownloadCompleteReceiver);
        super.onDestroy();
    }

    private void initView() {
        topView.setCenterText("示例应用");
        topView.setLeftClickListener(new TopView.OnLeftClickListener() {
            @Override
            public void onClick(View v) {
                PanelManage.getInstance().PopView(null);
            }
        });
    }

    private void requestData() {
        RequestParams params = new RequestParams();
        // Asks for page 1 with up to 100 items of type "2"; setHasMore(false) below means no
        // further page is ever requested.
        params.addQueryStringParameter(new BasicNameValuePair("p", "1"));
        params.addQueryStringParameter(new BasicNameValuePair("limit", "100"));
        params.addQueryStringParameter(new BasicNameValuePair("type", APP_TYPE_ANDROID));
        httpUtils.send(HttpRequest.HttpMethod.GET,
                "http://clientapi.example/Phone/applist", params, new RequestCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseInfo<Object> responseInfo) {
                        if (responseInfo != null && responseInfo.result != null) {
                            ProductListDO productListDO = gson.fromJson((String) responseInfo.result, ProductListDO.class);
                            if (productListDO != null) {
                                // Refills in place, so that bindDataToView, which reads this
                                // field, sees the new items.
                                mProductList.clear();
                                mProductList.addAll(productListDO.getDatas());
                                // Only a non-empty list is filtered and reported to the view.
                                if (mProductList != null && mProductList.size() > 0) {
                                    int size = mProductList.size();
                                    //去掉类型为IOS的产品
                                    for (int i = size - 1; i >= 0; i--) {
                                        if (APP_TYPE_IOS.equals(mProductList.get(i).getType())) {
                                            mProductList.remove(i);
                                        }
                                    }
                                    //设置已安装的apk
                                    List<String> installedPackageNames = getInstalledAppNames(mContext);
                                    // Recomputed because removals shortened the list; the old size
                                    // would index past the end.
                                    size = mProductList.size();
                                    for (int i = 0; i < size; i++) {
                                        ProductListDO.ProductList item = mProductList.get(i);
                                        if (APP_TYPE_ANDROID.equals(item.getType())) {
                                            //安卓产品可以下载
                                            if (installedPackageNames.contains(item.getAppid())) {
                                                //已安装
                                                item.setInstalled(true);
                                            } else {
                                                //未安装获取缓存中的downloadId
                                                item.setDownloadId(getDownloadId(item.getAppid()));
                                            }
                                        }
                                    }
                                    pullrecyclerview.getBaseRecyclerViewAdapter().notifyDataSetChanged();
                                    // The whole list comes from the single request, so
                                    // pull-to-load-more is turned off.
                                    pullrecyclerview.getBaseRecyclerViewAdapter().setHasMore(false);
                                    pullrecyclerview.requestComplete();
                                }
                            } else {
                                pullrecyclerview.requestFailure(R.drawable.empty_data, "数据请求失败");
                            }
                        } else {
                            pullrecyclerview.requestFailure(R.drawable.empty_data, "数据请求失败");
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        pullrecyclerview.requestFailure(R.drawable.empty_data, error.getMessage());
                    }
                });
    }

    private BaseRecyclerViewAdapter initAdapter() {
        BaseRecyclerViewAdapter adapter = new BaseRecyclerViewAdapter<ProductListDO.ProductList>(mProductList, getItemListener(), R.layout.item_product) {
            @Override
            public ArrayList<Integer> bindDataToView(VH vh, int position) {
                // Binds from the shared list rather than a parameter, so position must index
                // mProductList.
                ProductListDO.ProductList model = mProductList.get(position);
                TextView tv_name = (TextView) vh.get(R.id.tv_name);
                TextView tv_desc = (TextView) vh.get(R.id.tv_desc);
                TextView tv_state = (TextView) vh.get(R.id.tv_state);
                SimpleDraweeView item_img = (SimpleDraweeView) vh.get(R.id.item_img);
                // The image is set only when an icon URL is present.
                if (!TextUtils.isEmpty(model.getIcon_url())) {
                    item_img.setImageURI(Uri.parse(model.getIcon_url()));
                }
                tv_name.setText(model.getName());
                tv_desc.setText(model.getAbstractX());
                // Type "2" items get an open or download label depending on isInstalled; every
                // other type gets a view label.
                if (APP_TYPE_ANDROID.equals(model.getType())) {
                    if (model.isInstalled()) {
                        //已安装
                        tv_state.setText("立即打开");
                    } else {
                        //未安装
                        tv_state.setText("立即下载");
                    }
                } else {
                    tv_state.setText("去看看");
                }
                // Lists tv_state, the one view id that onItemClick handles.
                ArrayList<Integer> mIds = new ArrayList<>();
                mIds.add(R.id.tv_state);
                return mIds;
            }
        };
        return adapter;
    }

    private BaseRecyclerViewAdapter.OnItemClick<ProductListDO.ProductList> getItemListener() {
        BaseRecyclerViewAdapter.OnItemClick<ProductListDO.ProductList> listener = new BaseRecyclerViewAdapter.OnItemClick<ProductListDO.ProductList>() {
            @Override
            public void onItemClick(View view, int position, ProductListDO.ProductList data) {
                // Only tv_state clicks are acted on; any other view id falls through the switch.
                switch (view.getId()) {
                    case R.id.tv_state:
                        if (APP_TYPE_ANDROID.equals(data.getType())) {
                            //安卓应用
                            if (data.isInstalled()) {
                                doStartApplicationWithPackageName(data.getAppid());
                            } else {
                                // A null or empty download URL shows an error toast instead of
                                // reaching DownloadManager.
                                if (data.getDownload_url() != null && data.getDownload_url().length() > 0) {
                                    doDownload(data);
                                } else {
                                    showToast("下载地址异常");
                                }
                            }
                        } else {
                            //ott产品都是去看看
                            Bundle bundle = new Bundle();
                            // Items not of type "2" open a panel through PanelManage with the
                            // item's wap URL, a shown title and the item name as title text.
                            bundle.putString("url", data.getWap_url());
                            bundle.putBoolean("showTitle", true);
                            bundle.putString("titleName", data.getName());
                            PanelManage.getInstance().PushView(20, bundle);
                        }
                        break;
                }
            }
        };
        return listener;
    }

    //***************************产品安装******************************************

    /**
     * 获取已安装的所有app的包名
     *
     * @param context 上下文实例
     * @return 包名列表
     */
    private List<String> getInstalledAppNames(Context context) {
        // Flags 0 because only package names are needed.
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
        List<String> pName = new ArrayList<>();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName;
    }

    /**
     * 启动包名为PackageName的应用程序
     */
    private void doStartApplicationWithPackageName(String packageName) {
        // Looks up launcher activities inside the given package and starts the first match; if
        // none exists, nothing happens.
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(packageName);

        List<ResolveInfo> resolveInfoList = getPackageManager()
                .queryIntentActivities(resolveIntent, 0);
        // 取第一个启动的activity
        ResolveInfo resolveinfo = resolveInfoList.isEmpty() ? null : resolveInfoList.iterator().next();
        if (resolveinfo != null) {
            String activityPackageName = resolveinfo.activityInfo.packageName;
            String className = resolveinfo.activityInfo.name;
            Intent launchIntent = new Intent(Intent.ACTION_MAIN);
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            ComponentName cn = new ComponentName(activityPackageName, className);
            launchIntent.setComponent(cn);
            startActivity(launchIntent);
        }
    }
    //****************************************文件下载/安装******************************************

    /**
     * 应用下载
     */
    private void doDownload(ProductListDO.ProductList item) {
        try {
            // A positive id means a download was enqueued earlier, so its state is checked first;
            // 0 starts a new download. Exceptions from either path end in a toast.
            if (item.getDownloadId() > 0) {
                //已经下载过,检测状态
                queryStatus(item);
            } else {
                //还没有下载
                startDownload(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast("下载异常");
        }
    }

    /**
     * 开启下载
     */
    private void startDownload(ProductListDO.ProductList item) throws Exception {
        // Uri.parse of the item's download URL; doDownload has already rejected null or empty
        // URLs.
        Uri downloadUri = Uri.parse(item.getDownload_url());
        DownloadManager.Request request = new DownloadManager.Request(downloadUri);
        //设置下载时通知栏标题
        request.setTitle(item.getName());
        // Guards the notification-visibility call by SDK level 11.
        if (Build.VERSION.SDK_INT >= 11) {
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        }
        //在MediaStore.Downloads中可见
        request.setVisibleInDownloadsUi(true);
        //设置下载时通知栏内容
        request.setDescription("正在下载中");
        //设置允许在什么网络情况下进行下载，多个状态“或”运算
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        //设置文件存放在公共下载目录
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, getApkFileName(item.getName()));

        //获取下载队列id
        long downloadId = mDownloadManager.enqueue(request);
        //保存downloadId
        saveDownloadId(item.getAppid(), downloadId);
        // Set on the item too, so the receiver can match this download without reading the cache.
        item.setDownloadId(downloadId);
        showToast("开始下载");
    }

    /**
     * 检测下载状态
     */
    private void queryStatus(ProductListDO.ProductList product) throws Exception {
        //根据Id查询任务
        DownloadManager.Query query = new DownloadManager.Query();
        // Queries only this item's download record.
        query.setFilterById(product.getDownloadId());
        Cursor c = mDownloadManager.query(query);
        boolean isInstall = false;
        // A null or empty cursor means DownloadManager no longer knows the id, so the else branch
        // re-enqueues it.
        if (c != null && c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
                case DownloadManager.STATUS_PENDING:
                case DownloadManager.STATUS_RUNNING:
                    showToast("下载中");
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    //完成
                    isInstall = true;
                    break;
                case DownloadManager.STATUS_PAUSED:
                case DownloadManager.STATUS_FAILED:
                    //清除已下载的内容，重新下载
                    mDownloadManager.remove(product.getDownloadId());
                    startDownload(product);
                    break;
            }
            if (isInstall) {
                // A finished download is installed only if its file is still there; otherwise it
                // is removed and downloaded again.
                String path = getSavedPath(product.getName());
                File f = new File(path);
                if (f.exists()) {
                    installNormal(mContext, path, product.getName());
                } else {
                    //文件被删除
                    mDownloadManager.remove(product.getDownloadId());
                    startDownload(product);
                }
            }
        } else {
            //被删除
            mDownloadManager.remove(product.getDownloadId());
            startDownload(product);
        }
        // Closed after every branch, including those that re-enqueue.
        if (c != null) {
            c.close();
        }
    }

    private BroadcastReceiver mDownloadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                // Looks for the item whose stored id equals the broadcast's id; the -1 default
                // applies when the extra is absent.
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (mProductList != null && mProductList.size() > 0) {
                    for (int i = 0; i < mProductList.size(); i++) {
                        if (mProductList.get(i).getDownloadId() == downloadId) {
                            showToast(mProductList.get(i).getName() + "下载完成！");
                            installNormal(mContext, getSavedPath(mProductList.get(i).getName()), mProductList.get(i).getName());
                            // Stops at the first matching item, so one broadcast triggers at most
                            // one install.
                            break;
                        }
                    }
                }
            }
        }
    };

    /**
     * Refuses a path that is missing, is not a regular file or is empty, showing a failure toast;
     * otherwise starts the system installer with a file URI and the APK MIME type.
     */
    private boolean installNormal(Context context, String filePath, String appName) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        File file = new File(filePath);
        if (!file.exists() || !file.isFile() || file.length() <= 0) {
            showToast(appName + "安装失败");
            return false;
        }
        i.setDataAndType(Uri.parse("file://" + filePath), "application/vnd.android.package-archive");
        // Needed because the context may not be an activity, as when the receiver passes mContext.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
        return true;
    }

    private String getSavedPath(String name) {
        // Same directory and file name that startDownload gives DownloadManager, e.g. name "Demo"
        // → ".../Download/Demo.apk".
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/" + getApkFileName(name);
    }

    private String getApkFileName(String name) {
        // getName keeps only the last path part, so a name "a/b" gives "a/b.apk" → "b.apk", which
        // stays inside the Downloads directory.
        return new File(name + ".apk").getName();
    }

    private void showToast(String msg) {
        // Cancelling the previous toast stops quick repeated taps from queueing messages.
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
        mToast.show();
    }

    //初始化缓存数据
    private void initCache() {
        File fDir = null;
        // Uses the external cache directory when MemoryMgr reports an SD card, otherwise internal
        // cache.
        if (MemoryMgr.checkSDCard()) {
            fDir = getExternalCacheDir();
        } else {
            fDir = getCacheDir();
        }
        aCache = ACache.get(fDir);
    }

    /**
     * 保存downloadId
     *
     * @param key        应用id
     * @param downloadId 下载队列id
     */
    private void saveDownloadId(String key, long downloadId) {
        // Overwrites any earlier id for the same app, so only the latest download is tracked.
        aCache.put(key, downloadId);
    }

    /**
     * 获取downloadId
     *
     * @param key 应用id
     * @return 下载队列id，没有时为0
     */
    private long getDownloadId(String key) {
        Object obj = aCache.getAsObject(key);
        if (obj != null) {
            // The cached object is the autoboxed long from saveDownloadId, so the Long cast
            // matches what was stored.
            return (Long) obj;
        }
        return 0;
    }
}

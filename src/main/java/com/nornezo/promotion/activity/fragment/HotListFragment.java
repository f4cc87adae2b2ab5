/*
 * Loads a column's recommended content in a background AsyncTask and fills a pull-to-refresh list
 * through HotAdapter: banner folders first, then titled asset groups. After a load with asset
 * groups it also writes the result to a cache file and can start a count-image report. On the
 * SHANGHAI version it keeps the sliding menu locked during the first load, stores the phone number
 * in a cookie and may offer a monthly order. The order dialog and the order outcome both go
 * through mHandler; the order request itself runs on a plain worker thread. A second handler
 * advances the banner pager every ten seconds until the view is destroyed.
 */
package com.nornezo.promotion.activity.fragment;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.slidingmenu.lib.app.SlidingFragmentActivity;
import com.nornezo.platform.WasuColumn;
import com.nornezo.platform.apn.NetworkConnectionConfig;
import com.nornezo.platform.bean.Column;
import com.nornezo.platform.bean.parse.AssetBean;
import com.nornezo.platform.bean.parse.FolderBean;
import com.nornezo.platform.bean.parse.OrderProduct;
import com.nornezo.platform.bean.parse.OrderResult;
import com.nornezo.platform.bean.parse.TuiJianSystemPhoneNumBean;
import com.nornezo.platform.bean.parse.TuijShowBean;
import com.nornezo.platform.util.AsyncTaskUtil;
import com.nornezo.platform.util.WasuLog;
import com.nornezo.promotion.EpgApplication;
import com.nornezo.promotion.activity.MainActivity;
import com.nornezo.promotion.adapter.HotAdapter;
import com.nornezo.promotion.bean.SF_Version;
import com.nornezo.promotion.utils.AsyncCountImg;
import com.nornezo.promotion.utils.File2ObjectUtils;
import com.nornezo.promotion.utils.LoginUtil;
import com.nornezo.authcode.MD5;
import com.nornezo.promotion.utils.PackageInfoUtils;
import com.nornezo.promotion.utils.PersonUtil;
import com.nornezo.promotion.utils.SharedPreferencesUtils;
import com.nornezo.promotionapp.R;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class HotListFragment extends BaseFragment {
    private static final String TAG = "HotListFragment";
    /**
     * Progress dialog shown while order() runs; the ORDER_RESULT branch dismisses it if it is
     * still showing.
     */
    public ProgressDialog alertDialog;
    private View mEmptyView;
    private PullToRefreshListView lvData;
    /**
     * Most recent load task: a pull-down cancels it before replacing it, and onDestroyView cancels
     * it.
     */
    private DataTask mDataTask;
    private HotAdapter mAdapter;
    private Column mColumn;
    /**
     * Set in onPostExecute from the server result and read later by order() on its worker thread;
     * the order dialog is only requested after both are filled.
     */
    TuiJianSystemPhoneNumBean sysPhoneBean;
    OrderProduct orderPro;
    /**
     * Written by the order thread just before it sends ORDER_RESULT, then read by the handler on
     * the handler's thread.
     */
    private OrderResult orderResult;

    private AlertDialog.Builder mDialogBuilder;
    private AlertDialog mAlertDialog;

    public static final int SHOW_ORDER_DIALOG = 10001;
    public static final int ORDER_RESULT = 10002;

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates the
     * fragment, so dialogs and toasts raised here run on that thread.
     */
    public Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case SHOW_ORDER_DIALOG:

                    // Not cancelable, so only the two buttons can close it; the positive button
                    // closes the dialog before order() starts the request.
                    mDialogBuilder = new AlertDialog.Builder(getActivity()).setTitle("订购").setMessage("包月无限看，并且流量全免，当月减免次月开始收费，15元/月，确认订购吗？").setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mAlertDialog.cancel();
                            order();
                        }
                    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mAlertDialog.cancel();
                        }
                    }).setCancelable(false);

                    //创建对话框
                    mAlertDialog = mDialogBuilder.create();
                    mAlertDialog.show();

                    break;
                case ORDER_RESULT:
                    // The progress dialog is dismissed before the detached check, so it never
                    // stays up even if no toast can be shown.
                    if (alertDialog != null && alertDialog.isShowing()) {
                        alertDialog.dismiss();
                    }
                    if (getActivity() == null) {
                        break;
                    }
                    // A null result, or a name or description that is null or the literal text
                    // "null", falls back to a generic "system busy" toast.
                    if (orderResult == null || orderResult.getOperateName() == null || orderResult.getOperateName().equals("null") || orderResult.getOperateDes() == null || orderResult.getOperateDes().equals("null")) {
                        Toast.makeText(getActivity(), "系统繁忙中，请稍后再试！", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), orderResult.getOperateName() + "," + orderResult.getOperateDes(), Toast.LENGTH_SHORT).show();

                        WasuLog.i(TAG, "orderResult=" + orderResult.toString());

                        // A resultType of 0 only shows the server's name and description; any
                        // other value adds a failure toast chosen by orderType (1 order, otherwise
                        // unsubscribe).
                        if (orderResult.getResultType() == 0) {//0 订购成功 1订购失败

                        } else {
                            if (orderResult.getOrderType() == 1) {//1 订购  2退订
                                Toast.makeText(getActivity(), "订购失败，请稍后再试！", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(), "退订失败，请稍后再试！", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Spinner-style dialog that the back key can cancel; cancelling it does not stop the order
     * thread, and the handler's isShowing check copes with that.
     */
    public ProgressDialog createProgressDialog(String title, String msg) {
        ProgressDialog mypDialog = new ProgressDialog(getActivity());
        // 设置进度条风格，风格为圆形，旋转的
        mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // 设置 ProgressDialog 标题
        mypDialog.setTitle(title);
        // 设置 ProgressDialog 提示信息
        mypDialog.setMessage(msg);
        // 设置 ProgressDialog 的进度条是否不明确
        mypDialog.setProgress(59); //当前数值
        mypDialog.setIndeterminate(false);
        // 设置 ProgressDialog 是否可以按退回按键取消
        mypDialog.setCancelable(true);
        return mypDialog;
    }

    /**
     * onActivityCreated reads the column back from the arguments under the same "Column" key.
     */
    public static final HotListFragment getInstance(Column column) {
        HotListFragment mHotListFragment = new HotListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Column", column);
        mHotListFragment.setArguments(bundle);
        return mHotListFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WasuLog.i(TAG, "HotListFragment onCreateView");

        // Both layouts are inflated with no parent; mEmptyView is later handed to the list as its
        // empty view.
        View view = inflater.inflate(R.layout.hot_list_activity, null);
        mEmptyView = inflater.inflate(R.layout.list_empty_layout, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        WasuLog.i(TAG, "HotListFragment onActivityCreated");

        // If the arguments carry no column, the column named "首页" is looked up instead. If that
        // lookup throws, mColumn stays null and every load returns null, which leads to the error
        // view.
        if (getArguments() != null) {
            Object obj = getArguments().get("Column");
            if (null != obj) {
                mColumn = (Column) obj;
            }
        }
        if (null == mColumn) {
            try {
                mColumn = mWasuColumn.getColumnByName("首页");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // The list is found through the activity, so this lookup depends on the fragment's layout
        // already being attached; onActivityCreated runs after onCreateView.
        lvData = (PullToRefreshListView) getActivity().findViewById(R.id.lvMain);
        lvData.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Cancelling the old task means only the newest load delivers a result, since a
                // cancelled AsyncTask skips onPostExecute.
                if (mDataTask != null) {
                    mDataTask.cancel(true);
                }
                mDataTask = new DataTask();
                // doInBackground reads this value only for logging.
                Integer arguments = 2;
                AsyncTaskUtil.startTask(mDataTask, arguments);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

        });
        mAdapter = new HotAdapter(getActivity(), this, mColumn, getScreenWidth());
        //显示自定义的图标
        lvData.setEmptyView(mEmptyView);
        lvData.setAdapter(mAdapter);//显示"正在加载"

        // initActionBar assigns mMainActivity, which the sliding-menu check just below relies on,
        // so it must run first.
        initActionBar();

        //初始化数据
        mDataTask = new DataTask();
        int arguments = 2;

        //首次加载期间禁用侧滑菜单，加载完成后恢复
        EpgApplication app = (EpgApplication) getActivity().getApplicationContext();
        // During the first SHANGHAI load the sliding menu is locked. onPostExecute unlocks it and
        // clears the flag; onDestroyView unlocks it if the view goes away before the load
        // finishes.
        if (app.getCur_ver() == SF_Version.SHANGHAI) {
            if (app.isLoadingFirst()) {
                mMainActivity.getSlidingMenu().setSlidingEnabled(false);
            }
        }
        AsyncTaskUtil.startTask(mDataTask, arguments);
    }

    @Override
    public void onDestroyView() {
        WasuLog.i(TAG, "HotListFragment destory view");
        super.onDestroyView();
        mDataTask.cancel(true);
        if (getActivity() != null) {
            EpgApplication app = (EpgApplication) getActivity().getApplicationContext();
            if (app.getCur_ver() == SF_Version.SHANGHAI && app.isLoadingFirst()) {
                mMainActivity.getSlidingMenu().setSlidingEnabled(true);
            }
        }
        // Removing the banner callbacks stops the self-rescheduling runnable, which would
        // otherwise keep posting every ten seconds.
        if (mBannerHandler != null) {
            mBannerHandler.removeCallbacks(animateViewPager);
        }
    }

    /**
     * Runs on a background thread and delivers a TuijShowBean on the UI thread. A null result
     * means cancelled, no column, or a failed request.
     */
    class DataTask extends AsyncTask<Integer, Integer, TuijShowBean> {
        // Before running code in separate thread
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            WasuLog.i("timetag", "热门-请求开始");

            // The shared empty view is only forced visible while the adapter has no rows, and only
            // on API levels above 16.
            if (mAdapter.getCount() <= 0) {

                if (Build.VERSION.SDK_INT > 16) {
                    getActivity().findViewById(android.R.id.empty).setVisibility(View.VISIBLE);
                }

            }
        }

        // The code to be executed in a background thread.
        @Override
        protected TuijShowBean doInBackground(Integer... params) {
            int loadCacheOrRefresh = params[0];
            WasuLog.i(TAG, "dataType=" + loadCacheOrRefresh);
            TuijShowBean mAssetList = null;
            // An early cancellation check skips the network request entirely.
            if (isCancelled()) {
                WasuLog.i(TAG, "isCancelled=1");
                return mAssetList;
            }

            if (null == mColumn) {
                WasuLog.i(TAG, "mColumn is null");
                return mAssetList;
            }

            // 始终从服务器请求数据
            int cacheType = 0;
            try {
                if (cacheType == 0) {
                    WasuLog.i(TAG, "getCommendAssetList 3");
                    // A failed fetch is swallowed here so the login and load-time steps still run,
                    // leaving mAssetList null.
                    try {
                        mAssetList = mWasuColumn.getCommendAssetList(mColumn);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    WasuLog.i(TAG, "读取cookie");
                    //读取cookie
                    LoginUtil.login(getActivity());
                    //如果到了设置loadtime的时候
                    SharedPreferencesUtils.setLoadTime(getActivity().getSharedPreferences("guide_settings", Context.MODE_PRIVATE));
                    WasuLog.i(TAG, "getCommendAssetList 4");
                }
                // A cancellation during the request discards any fetched data.
                if (isCancelled()) {
                    WasuLog.i(TAG, "isCancelled=2");
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                mAssetList = null;
            }
            return mAssetList;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        // Do work in the UI thread
        @Override
        protected void onPostExecute(TuijShowBean result) {
            //首次加载完成后恢复侧滑菜单
            if (getActivity() != null) {
                EpgApplication app = (EpgApplication) getActivity().getApplicationContext();
                if (app.getCur_ver() == SF_Version.SHANGHAI) {
                    if (app.isLoadingFirst()) {
                        mMainActivity.getSlidingMenu().setSlidingEnabled(true);
                        //修改首次加载标志为 "否"
                        app.setLoadingFirst(false);
                    }
                }
            }


            if (result != null) {
                // Old rows and banners are cleared, then the banner folders are added as the first
                // row and the banner timer restarts.
                if (mAdapter.getCount() > 0) {
                    mAdapter.clear();
                    mAdapter.clearBanners();
                }
                if (mAdapter.getCount() <= 0) {
                    List<FolderBean> fb = result.getBrand_folders();
                    mAdapter.add(fb);

                    viewPagerRunnable();
                }
                LinkedHashMap<String, List<AssetBean>> map = result.getLm_assets();
                if (map != null && map.size() > 0) {
                    if (mColumn.getColumn_default_display() != null && mColumn.getColumn_default_display().length() > 0) {
                        // A non-empty default display string sets the section order: "A,B" adds
                        // section A, then B. A title missing from the map still gets a title
                        // entry, with map.get giving null as its list.
                        List<String> mOrderTitles = Arrays.asList(mColumn.getColumn_default_display().split(","));
                        for (String title : mOrderTitles) {
                            List<AssetBean> assetList = map.get(title);
                            mAdapter.mTitles.add(title);
                            mAdapter.add(assetList);
                        }
                    } else {
                        // Without a configured order, sections follow the map's iteration order,
                        // which for a LinkedHashMap is insertion order.
                        Iterator<String> iter = map.keySet().iterator();
                        while (iter.hasNext()) {
                            Object key = iter.next();
                            List<AssetBean> assetList = map.get(key);
                            mAdapter.mTitles.add(key.toString());
                            mAdapter.add(assetList);
                        }
                    }

                    //缓存数据
                    String saveFilePath = MD5.getMD5(result.getRequestUrl());
                    String file = getActivity().getCacheDir().getAbsolutePath() + "/" + saveFilePath + ".dat";
                    File2ObjectUtils.writeToFile(file, result);

                    //上报计数图片
                    if (result.getCount_img() != null && result.getCount_img().length() > 0) {
                        AsyncCountImg mAsyncCountImg = new AsyncCountImg(mWasuColumn, result.getCount_img(), result.getBaseUrl(), PackageInfoUtils.getmCodeName());
                        AsyncTaskUtil.startTaskWithInt(mAsyncCountImg);
                    }
                }

                // Phone handling needs a non-null result but does not depend on the asset map
                // being non-empty.
                EpgApplication app = (EpgApplication) getActivity().getApplicationContext();
                if (app.getCur_ver() == SF_Version.SHANGHAI) {
                    //process填写手机号
                    sysPhoneBean = result.getTj_system_phonenumBean();
                    // The phone number is used only when the server flags it with "1". It goes
                    // both into the static MainActivity.phonenum for display and into a request
                    // cookie.
                    if (sysPhoneBean != null && sysPhoneBean.getIs_get_phone_number() != null && sysPhoneBean.getIs_get_phone_number().equals("1")) {
                        WasuLog.i(TAG, "=======首页是否有手机号码等标签，适配上海=======");
                        WasuLog.i(TAG, sysPhoneBean.toString());
                        //界面显示和系统的手机号正在用phonenum保存(方便查询)
                        MainActivity.phonenum = sysPhoneBean.getPhone_number();
                        //系统用的手机号
                        WasuColumn.setCookie("hscq_portal_iphone_name", MainActivity.phonenum);

                        //判断是否显示订购弹出框
                        if (result.getIsOrder() != null && result.getIsOrder().getOrder_result_type() != null) {
                            WasuLog.i(TAG, "================订购信息=================");
                            WasuLog.i(TAG, result.getIsOrder().toString());
                            //是否已订购
                            boolean isOrder = false;
                            // An order_result_type of "1" means the user already has the product.
                            isOrder = result.getIsOrder().getOrder_result_type().equals("1") ? true : false;
                            // The offer appears only when the product is not ordered, is_get_wap
                            // is "1" and the device is not on Wi-Fi. Only the first listed product
                            // is offered.
                            if (!isOrder && sysPhoneBean.getIs_get_wap() != null && sysPhoneBean.getIs_get_wap().equals("1") && !NetworkConnectionConfig.isWifiConnected(getActivity())) {//空数据或者切换wlan时不显示
                                orderPro = result.getIsOrder().getOrderProducts() != null && result.getIsOrder().getOrderProducts().size() > 0 ? result.getIsOrder().getOrderProducts().get(0) : null;
                                if (orderPro != null) {
                                    // The dialog is posted through the handler instead of being
                                    // built here, so it appears after this callback returns.
                                    mHandler.sendEmptyMessage(SHOW_ORDER_DIALOG);
                                }
                            }
                        } else {
                            WasuLog.i(TAG, "================订购信息=null=================");
                        }

                    }

                } else {
                    //非上海
                    //process填写手机号
                    sysPhoneBean = result.getTj_system_phonenumBean();
                    if (sysPhoneBean != null) {
                        WasuLog.i(TAG, sysPhoneBean.toString());
                        //服务器返回手机号时保存
                        String phone = sysPhoneBean.getPhone_number();
                        if (phone != null && !phone.equals("") && LoginUtil.isMobileNO(phone)) {
                            PersonUtil.savePhoneNum(phone, getActivity());
                        }

                    }

                }


            } else {
                // Failure with no rows shown: the spinner in mEmptyView is replaced by an error
                // text, and a tap starts a fresh task through execute rather than AsyncTaskUtil.
                if (mAdapter.getCount() <= 0) {
                    TextView tvMsg = (TextView) mEmptyView.findViewById(R.id.tvMsg);

                    ProgressBar pbLoading = (ProgressBar) mEmptyView.findViewById(R.id.pbLoading);
                    pbLoading.setVisibility(View.GONE);
                    tvMsg.setText(mEmptyView.getResources().getText(R.string.loading_data_error));
                    mEmptyView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mDataTask = new DataTask();
                            mDataTask.execute(2);

                        }
                    });
                    // On API levels above 16, the same error state is also applied to the tvMsg
                    // and pbLoading views found through the activity.
                    if (Build.VERSION.SDK_INT > 16) {
                        TextView tvMsg1 = (TextView) getActivity().findViewById(R.id.tvMsg);
                        ProgressBar pbLoading1 = (ProgressBar) getActivity().findViewById(R.id.pbLoading);
                        pbLoading1.setVisibility(View.GONE);
                        tvMsg1.setText(getActivity().getResources().getText(R.string.loading_data_error));
                    }
                }

            }
            // The empty view is hidden once rows exist, and the pull indicator is reset for both
            // outcomes.
            if (mAdapter.getCount() > 0) {

                getActivity().findViewById(android.R.id.empty).setVisibility(View.GONE);
            }
            lvData.onRefreshComplete();
            super.onPostExecute(result);
            WasuLog.i("timetag", "热门-请求完成");
        }

    }

    /**
     * Needs orderPro and sysPhoneBean from an earlier load. The dialog is shown here on the
     * calling thread, while the network calls run on a new thread that always replies with
     * ORDER_RESULT.
     */
    public void order() {
        alertDialog = createProgressDialog("华数TV", "正在订购中...");
        alertDialog.show();

        new Thread(new Runnable() {

            @Override
            public void run() {
                // If the resolved URL is empty or a call throws, orderResult stays null. ORDER_RESULT
                // is still sent in every case, so the progress dialog is always dismissed.
                orderResult = null;
                try {
                    //每次申请订购，都需要生成动态地址
                    String mShortUrl = orderPro.getOperateUrl();
                    // Each attempt turns the product's short URL into a dynamic order URL and
                    // stores it back in orderPro before ordering with the server-supplied phone
                    // number.
                    String resultOrderUrl = mWasuColumn.ShangHaiUnicomOrderUrl(mShortUrl);
                    if (resultOrderUrl != null && !resultOrderUrl.equals("")) {
                        orderPro.setOperateUrl(resultOrderUrl);
                        orderResult = mWasuColumn.productOrder(orderPro, sysPhoneBean.getPhone_number());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Message msg = new Message();
                msg.what = ORDER_RESULT;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    @Override
    public void onResume() {
        super.onResume();
        WasuLog.i(TAG, "onResume()");
    }

    @Override
    protected void initActionBar() {
        // mMainActivity is assigned here and is used later for the sliding menu in the load
        // callbacks and onDestroyView.
        mMainActivity = (SlidingFragmentActivity) getActivity();
        mMainActivity.getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        mMainActivity.getSupportActionBar().setCustomView(R.layout.hot_action_bar_title_item);
        ImageView imgvBack = (ImageView) getActivity().findViewById(R.id.imgvBack);
        imgvBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mMainActivity.getSlidingMenu().showMenu();
            }
        });
        TextView title = (TextView) getActivity().findViewById(R.id.tvTitle);
        // The title is fixed text, the search icon is hidden and the back icon opens the sliding
        // menu.
        title.setText("热点");
        ImageView imgSearch = (ImageView) getActivity().findViewById(R.id.imgvSearch);
        imgSearch.setVisibility(View.GONE);
    }

    /**
     * Ten seconds between automatic banner page changes.
     */
    private static final long ANIM_VIEWPAGER_DELAY = 10000;
    private Handler mBannerHandler = new Handler();
    /**
     * Reschedules itself on every pass, even before a banner exists, so it keeps running until
     * removeCallbacks is called.
     */
    private Runnable animateViewPager = new Runnable() {
        @Override
        public void run() {
            if (mAdapter != null && mAdapter.getBanner() != null) {
                int max = mAdapter.getBanner().getCurrentItem();
                // A banner with no adapter counts as zero pages. Then count - 1 is -1, the wrap
                // test holds and page 0 is requested.
                int count = mAdapter.getBanner().getAdapter() != null ? mAdapter.getBanner().getAdapter().getCount() : 0;
                // Moves one page each pass and goes back to page 0 once the current index reaches
                // the last page.
                if (count - 1 <= max) {
                    max = 0;
                } else {
                    max++;
                }
                // With three pages: from page 1 it moves to page 2, and from page 2 (count - 1 <=
                // 2) it wraps to page 0.
                mAdapter.getBanner().setCurrentItem(max, true);
            }
            mBannerHandler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY);
        }
    };

    /**
     * Pending posts are removed first so repeated loads keep a single chain, with the first page
     * change ten seconds after the call.
     */
    public void viewPagerRunnable() {

        if (mBannerHandler != null) {
            mBannerHandler.removeCallbacks(animateViewPager);
        }
        mBannerHandler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY);
    }

}

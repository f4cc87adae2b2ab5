/*
 * Shows a column's live assets in a pull-to-refresh grid and pages them in with the inner
 * DataTask. onActivityCreated resolves the column, sets up the title bar and the sub-column tabs,
 * wires the grid listeners and starts the first load. Pull-up loads and tab clicks each start a
 * new DataTask for mTempColumn. DataTask reads mDatas and mPageCount in the background and appends
 * results on the UI thread. The shared isLoading flag keeps pull-ups from starting a second load
 * while one is running, and a tab switch resets the paging state and cancels the running task
 * before starting a new one.
 */
package com.nornezo.promotion.activity.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.nornezo.platform.WasuColumn;
import com.nornezo.platform.apn.ApnUtils;
import com.nornezo.platform.bean.Column;
import com.nornezo.platform.bean.parse.AssetBean;
import com.nornezo.platform.bean.parse.ShowBean;
import com.nornezo.platform.util.AsyncTaskUtil;
import com.nornezo.platform.util.WasuLog;
import com.nornezo.promotion.EpgApplication;
import com.nornezo.promotion.activity.DetailActivity;
import com.nornezo.promotion.activity.DetailActivityForSH;
import com.nornezo.promotion.activity.DetailActivityForZJ;
import com.nornezo.promotion.adapter.LiveItemAdapter;
import com.nornezo.promotion.bean.SF_Version;
import com.nornezo.promotion.utils.AsyncCountImg;
import com.nornezo.promotion.utils.PackageInfoUtils;
import com.nornezo.promotionapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播展示grid表单
 */
public class LiveFragment extends BaseFragment {
    private static final String TAG = LiveFragment.class.getSimpleName();
    private PullToRefreshGridView gvFilms;
    private List<ShowBean> mDatas;
    private LiveItemAdapter mAdapter;
    private Column mColumn;
    private View mEmptyView;
    private int mPageCount = 0;
    private DataTask mDataTask;
    private LinearLayout llTabs;
    private LinearLayout llBase;
    private Column mTempColumn;

  // 二级菜单
    private List<Column> mColumnChild;

    /**
     * Stores the column under the "Column" key, which onActivityCreated reads back.
     */
    public static final LiveFragment getInstance(Column column) {
        LiveFragment fragment = new LiveFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Column", column);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The empty-state view is inflated separately and kept in a field, because DataTask
        // rewrites its spinner and message and it is attached to the grid through setEmptyView.
        View view = inflater.inflate(R.layout.live_grid_layout, null);
        this.mEmptyView = inflater.inflate(R.layout.list_empty_layout, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mWasuColumn comes from the base class and is created here only if it is not already set.
        if (mWasuColumn == null) {
            this.mWasuColumn = new WasuColumn(getActivity(), null);
        }
        // When the argument is absent, the column named "直播" is looked up instead.
        if (getArguments() != null) {
            Object obj = this.getArguments().get("Column");
            if (obj != null) {
                this.mColumn = (Column) obj;
            } else {
                this.mColumn = this.mWasuColumn.getColumnByName("直播");
            }
        }
        // The default load target is the column itself, but initTitleBar runs next and may replace
        // it with the first sub-column, so this order decides what the first DataTask loads.
        this.mTempColumn = mColumn;
        getActivity().setTitle(this.mColumn.getColumn_name());
        initActionBar();
        initTitleBar();

        llBase = (LinearLayout) getActivity().findViewById(R.id.llBase);

        mDatas = new ArrayList<ShowBean>();
        mAdapter = new LiveItemAdapter(getActivity());
        gvFilms = (PullToRefreshGridView) getActivity().findViewById(R.id.gvFilm);
        gvFilms.setEmptyView(mEmptyView);
        gvFilms.setAdapter(mAdapter);
        // Only the pull-from-end gesture is enabled, so the empty onPullDownToRefresh is never
        // used for loading.
        gvFilms.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        gvFilms.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // 是否在加载数据
                if (!isLoading) {
                    // Each pull-up needs a new task, because an AsyncTask instance can run only
                    // once.
                    mDataTask = new DataTask(mTempColumn);
                    AsyncTaskUtil.startTaskWithString(mDataTask);
                }
            }
        });
        gvFilms.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
            }
        });
        gvFilms.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // DetailActivity is the default, and it is replaced by the SH or ZJ detail screen
                // according to the app's current version.
                Intent intent = new Intent(getActivity(), DetailActivity.class);
                // 当前版本信息
                EpgApplication app = (EpgApplication) getActivity().getApplicationContext();
                if (app.getCur_ver() == SF_Version.SHANGHAI) {
                    intent = new Intent(getActivity(), DetailActivityForSH.class);

                } else if (app.getCur_ver() == SF_Version.ZHEJIANG) {
                    intent = new Intent(getActivity(), DetailActivityForZJ.class);
                }

                // Grid items are the AssetBeans that onPostExecute adds, so the cast matches what
                // the adapter holds.
                intent.putExtra("detail_url", ((AssetBean) mAdapter.getItem(position)).getAsset_url());
                intent.putExtra("COLUMN_NAME", mColumn.getColumn_name());
                getActivity().startActivity(intent);
            }
        });

        mDataTask = new DataTask(mTempColumn);
        AsyncTaskUtil.startTaskWithString(mDataTask);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        TextView tvTitle = (TextView) getActivity().findViewById(R.id.tvTitle);
        tvTitle.setText(this.mColumn.getColumn_name());
        ImageView imgvLogo = (ImageView) getActivity().findViewById(R.id.imgvLogo);
        imgvLogo.setVisibility(View.GONE); // 隐藏logo
        ImageView imgvRightLine = (ImageView) getActivity().findViewById(R.id.imgvRightLine);
        imgvRightLine.setVisibility(View.GONE);
    }

    @Override
    protected void initTitleBar() {
        // Sub-columns are looked up by the parent column's name.
        mColumnChild = this.mWasuColumn.getColumnsByParent(this.mColumn.getColumn_name());
        llTabs = (LinearLayout) getActivity().findViewById(R.id.llTabs);
        if (mColumnChild != null && mColumnChild.size() > 0) {
            llTabs.setVisibility(View.VISIBLE);

            // The loop runs over the TextViews already present in llTabs, not over the child list.
            // For example, with 4 tabs and 2 children, tabs 0 and 1 get labels and tabs 2 and 3
            // are hidden, and children beyond the tab count get no tab.
            for (int i = 0; i < llTabs.getChildCount(); i++) {
                TextView tv = (TextView) llTabs.getChildAt(i);
                if (i == 0){
                    // Makes the first sub-column the initial load target.
                    mTempColumn = mColumnChild.get(i);
                }
                if (mColumnChild.size() > i) {
                    tv.setText(mColumnChild.get(i).getColumn_name());
                    // The tag carries the child index that the click handler reads back.
                    tv.setTag(i);
                    tv.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            llBase.setBackgroundResource(R.color.live_grid_bg);
                            //是否代理
                            EpgApplication app = (EpgApplication) getActivity().getApplicationContext();
                            //判断是否是代理状态，如果是，则切回3G
                            if(app.isOpenWapProxy()){
                                ApnUtils.check3gWap(getActivity());
                            }
                            int index = (Integer) view.getTag();
                            mTempColumn = mColumnChild.get(index);
                            // 重新初始化变量
                            mDatas = new ArrayList<ShowBean>();
                            mPageCount = 0;
                            // Cancelling means the old task's onPostExecute is never called, so
                            // its results cannot reach the cleared adapter. onCancelled resets
                            // isLoading only while it is still the current task.
                            mDataTask.cancel(true);
                            mAdapter.clear();
                            mDataTask = new DataTask(mTempColumn);
                            AsyncTaskUtil.startTaskWithString(mDataTask);
                            // 设置tab背景颜色
                            for (int i = 0; i < llTabs.getChildCount(); i++) {
                                TextView tv = (TextView) llTabs.getChildAt(i);
                                if (index == i) {
                                    tv.setBackgroundResource(R.color.btn_title_bar_bg);
                                    tv.setTextColor(view.getResources().getColor(R.color.title_bar_text_pressed));
                                } else {
                                    tv.setBackgroundResource(0);
                                    tv.setTextColor(view.getResources().getColor(R.color.title_bar_text_narmol));
                                }
                            }
                        }
                    });
                } else {
                    tv.setVisibility(View.GONE);
                }
            }
        } else {
            llTabs.setVisibility(View.GONE);
        }
    }

    // 是否在加载数据
    private boolean isLoading = false;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops a load still in flight from reaching onPostExecute and touching the
        // destroyed grid.
        this.mDataTask.cancel(true);
    }

    /**
     * Loads one page of assets for mColumnT as a ShowBean. It returns null when cancelled, when no
     * pages remain or when loading fails.
     */
    class DataTask extends AsyncTask<String, Integer, ShowBean> {
        private Column mColumnT;

        public DataTask(Column column) {
            mColumnT = column;
        }

        @Override
        protected void onPreExecute() {
            WasuLog.i("timetag", "直播-请求开始");
            super.onPreExecute();
            // The spinner and loading text appear only while the grid is empty. Later pages show
            // only the pull-to-refresh footer.
            if (mAdapter.getCount() <= 0) {
                mEmptyView.findViewById(R.id.pbLoading).setVisibility(View.VISIBLE);
                TextView tvMsg = (TextView) mEmptyView.findViewById(R.id.tvMsg);
                tvMsg.setText(mEmptyView.getResources().getText(R.string.loading_data));
            }
            isLoading = true;
        }

        @Override
        protected ShowBean doInBackground(String... params) {
            if (this.isCancelled()) {
                return null;
            }
            try {
                // mPageCount is the total page count parsed from the first page. For example, with
                // mPageCount 3, once three pages are in mDatas the next pull returns null, and
                // because the grid is not empty, onPostExecute only ends the refresh.
                if (mPageCount > 0 && mPageCount <= mDatas.size()) {
                    return null;
                }
                if (this.isCancelled()) {
                    return null;
                }
                ShowBean data = null;
                // The first page is requested by column alone. Later pages pass the last loaded
                // page and the number of pages loaded so far.
                if (mDatas.size() <= 0) {
                    data = mWasuColumn.getAssetList(mColumnT);
                    if (this.isCancelled()) {
                        return null;
                    }
                    String pageCount = null;
                    try {
                        if (data.getPageBean() != null && data.getPageBean().getPre_page() != null) {
                            // Takes the text after "p=" as the page count. For example, "list?p=5"
                            // splits into "list?" and "5", which gives 5. If there is no "p=",
                            // pageCount stays null, parseInt throws NumberFormatException, and
                            // mPageCount stays 0, so no end limit applies.
                            String[] counts = data.getPageBean().getPre_page().split("p=");
                            if (counts.length > 1) {
                                pageCount = counts[1];
                            }
                            mPageCount = Integer.parseInt(pageCount);
                        }
                    } catch (NumberFormatException ex) {
                        ex.printStackTrace();
                    } catch (NullPointerException nex) {
                        nex.printStackTrace();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    data = mWasuColumn.getAssetList(mColumnT, mDatas.get(mDatas.size() - 1), mDatas.size());
                }
                if (this.isCancelled()) {
                    return null;
                }
                return data;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Without this check, a task cancelled by a tab switch could clear isLoading after the
            // replacement task's onPreExecute has already set it.
            if (mDataTask == this) {
                isLoading = false;
            }
        }

        @Override
        protected void onPostExecute(ShowBean result) {

            if (result != null) {
                // The white background replaces the live_grid_bg that a tab click sets.
                llBase.setBackgroundResource(R.color.white);
                for (AssetBean assetBean : result.getAssets()) {
                    mAdapter.add(assetBean);
                }
                mAdapter.notifyDataSetChanged();
                // Recording the page after its assets are added grows mDatas.size(), which sets
                // the next page's request and the last-page check.
                mDatas.add(result);
                // 有计数图片等数据,否则不会有此字段
                if (result.getCount_img() != null && result.getCount_img().length() > 0) {
                    AsyncCountImg countImage = new AsyncCountImg(mWasuColumn, result.getCount_img(), result.getDocument().baseUri(),
                            PackageInfoUtils.getmCodeName());

                    AsyncTaskUtil.startTaskWithInt(countImage);
                }
            } else {
                // A failed or empty result shows the error text only when nothing is displayed, so
                // a failure on a later page leaves the loaded items as they are.
                if (mAdapter.getCount() <= 0) {
                    TextView tvMsg = (TextView) mEmptyView.findViewById(R.id.tvMsg);
                    ((ProgressBar) mEmptyView.findViewById(R.id.pbLoading)).setVisibility(View.GONE);
                    tvMsg.setText(mEmptyView.getResources().getText(R.string.loading_data_error));
                }
            }
            // Both outcomes end the pull gesture and clear isLoading, so another pull-up can start
            // a load.
            gvFilms.onRefreshComplete();
            isLoading = false;
            super.onPostExecute(result);
            WasuLog.i("timetag", "直播-请求完成");
        }

    }
}

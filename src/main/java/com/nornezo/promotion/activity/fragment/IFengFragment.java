/*
 * Shows a grid of video items for one column, loaded a page at a time and optionally split into
 * tabs for child columns. onActivityCreated resolves the column from the arguments and builds the
 * action bar and tab strip, which sets mTempColumn. It then wires up the grid and starts a
 * DataTask. Each DataTask fills the column URL with the page index and page size, fetches in the
 * background, and on the UI thread appends the items and advances mPageIndex. Pulling up at the
 * end of the grid loads the next page, and clicking a tab resets the shared paging fields before
 * loading again.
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
import com.nornezo.platform.bean.Column;
import com.nornezo.platform.bean.IFengSingleBean;
import com.nornezo.platform.bean.IFengTotalBean;
import com.nornezo.platform.util.WasuLog;
import com.nornezo.promotion.activity.IFengDetailActivity;
import com.nornezo.promotion.adapter.IFengItemAdapter;
import com.nornezo.promotionapp.R;

import java.util.ArrayList;
import java.util.List;

public class IFengFragment extends BaseFragment {

    private static final String TAG = "IFengFragment";

    private DataTask mDataTask;
    private Column mColumn;
    private IFengItemAdapter mAdapter;
    private PullToRefreshGridView gvFilms;
    private List<Column> mColumnChild;
    private List<IFengTotalBean> mDatas;
    private LinearLayout llTabs;
    /**
     * Total reported in the response head; 0 means not yet known, which makes the next task fetch
     * unconditionally.
     */
    private int mResultCount = 0;
    private Column mTempColumn;
    /**
     * One-based page number used as the first format argument of the column URL; it advances only
     * after a non-null result.
     */
    private int mPageIndex = 1;
    /**
     * Page size, used as the second format argument of the column URL.
     */
    private final int mPageCount = 18;
    private View mEmptyView;
    /**
     * Set in onPreExecute and cleared when the current task finishes or is cancelled, so a pull-up
     * cannot start a second task while one is running.
     */
    private boolean isLoading = false;

    /**
     * The Column is stored under "Column", and onActivityCreated prefers it over a name.
     */
    public static final IFengFragment getInstance(Column column) {
        IFengFragment mFragment = new IFengFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Column", column);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    /**
     * Only the name is stored; onActivityCreated resolves it through mWasuColumn.getColumnByName.
     */
    public static final IFengFragment getInstance(String columnName) {
        IFengFragment mFragment = new IFengFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ColumnName", columnName);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The grid is later found through getActivity().findViewById, so it must be attached to
        // the activity by onActivityCreated.
        View view = inflater.inflate(R.layout.film_grid_layout_ifeng, null);
        // A separate view that the grid shows while it is empty; DataTask writes loading and error
        // states into it.
        mEmptyView = inflater.inflate(R.layout.list_empty_layout, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        WasuLog.i(TAG, "onActivityCreated");
        if (getArguments() != null) {
            Object obj = getArguments().get("Column");
            if (obj != null) {
                mColumn = (Column) obj;
            } else {
                String columnName = getArguments().getString("ColumnName");
                if (columnName != null && columnName.length() > 0) {
                    mColumn = mWasuColumn.getColumnByName(columnName);
                }
            }
        }
        // mColumn must be resolved by here, because the title, the action bar and the title bar
        // all read its name.
        WasuLog.i(TAG, mColumn.toString());
        getActivity().setTitle(mColumn.getColumn_name());
        // initTitleBar must run before the first DataTask below, because it sets mTempColumn.
        initActionBar();
        initTitleBar();

        mDatas = new ArrayList<IFengTotalBean>();
        mAdapter = new IFengItemAdapter(getActivity());
        gvFilms = (PullToRefreshGridView) getActivity().findViewById(R.id.gvFilm);
        gvFilms.setEmptyView(mEmptyView);
        gvFilms.setAdapter(mAdapter);
        // With PULL_FROM_END only, just onPullUpToRefresh fires, so the pull-down handler is never
        // reached.
        gvFilms.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        gvFilms.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                if (!isLoading) {
                    // A new task is created each time because an AsyncTask can execute only once;
                    // it loads the currently selected tab's column.
                    mDataTask = new DataTask(mTempColumn);
                    mDataTask.execute("");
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
                Intent intent = new Intent(getActivity(), IFengDetailActivity.class);
                // The adapter holds the IFengSingleBean entries appended by onPostExecute, and its
                // URL, image, title and play time are passed to the detail screen.
                IFengSingleBean ab = (IFengSingleBean) mAdapter.getItem(position);
                WasuLog.i(TAG, "getAsset_url=" + ab.getVurl() + "");
                WasuLog.i(TAG, "getAsse=" + ab.toString());
                IFengSingleBean iFengSingleBean = (IFengSingleBean) mAdapter.getItem(position);
                intent.putExtra("detail_url", iFengSingleBean.getVurl());
                // This is the parent column's name, not the selected tab's name.
                intent.putExtra("COLUMN_NAME", mColumn.getColumn_name());
                intent.putExtra("img_url", iFengSingleBean.getImgurl());
                intent.putExtra("video_name", iFengSingleBean.getTitle());
                intent.putExtra("play_time", iFengSingleBean.getPlaytime());
                getActivity().startActivity(intent);
            }
        });
        // Loads the first page for the default column chosen in initTitleBar.
        mDataTask = new DataTask(mTempColumn);
        mDataTask.execute("");
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        // cancel(true) makes onCancelled run instead of onPostExecute, so the adapter and empty
        // view are not updated after the view is gone.
        mDataTask.cancel(true);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        TextView tvTitle = (TextView) getActivity().findViewById(R.id.tvTitle);
        tvTitle.setText(mColumn.getColumn_name());
        ImageView imgvLogo = (ImageView) getActivity().findViewById(R.id.imgvLogo);
        imgvLogo.setVisibility(View.GONE);
        ImageView imgvRightLine = (ImageView) getActivity().findViewById(R.id.imgvRightLine);
        imgvRightLine.setVisibility(View.GONE);
    }

    @Override
    protected void initTitleBar() {
        // 获取子栏目
        mColumnChild = mWasuColumn.getColumnsByParent(mColumn.getColumn_name());
        if (mColumnChild != null && mColumnChild.size() > 0) {
            for (int i = 0; i < mColumnChild.size(); i++) {
                mWasuColumn.getColumnsByParent(mColumnChild.get(i).getColumn_name());
            }
        }

        llTabs = (LinearLayout) getActivity().findViewById(R.id.llTabs);
        llTabs.setVisibility(View.VISIBLE);

        // The first child becomes the default column, and each tab TextView gets a child name and
        // its index as a tag. For example, with 3 children and 5 TextViews, tabs 3 and 4 are
        // hidden.
        if (mColumnChild != null && mColumnChild.size() > 0) {
            mTempColumn = mColumnChild.get(0);
            for (int i = 0; i < llTabs.getChildCount(); i++) {
                TextView tv = (TextView) llTabs.getChildAt(i);
                if (mColumnChild.size() > i) {
                    tv.setText(mColumnChild.get(i).getColumn_name());
                    tv.setTag(i);
                    tv.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The tag set above maps the tab back to its child column.
                            int index = (Integer) v.getTag();
                            mTempColumn = mColumnChild.get(index);
                            WasuLog.i(TAG, mTempColumn.toString());
                            // Resetting the count to 0 and the page to 1 lets doInBackground's
                            // fetch check pass for the new column.
                            mDatas = new ArrayList<IFengTotalBean>();
                            mResultCount = 0;
                            mPageIndex = 1;
                            // The old task is cancelled before mDataTask is replaced, so its later
                            // onCancelled sees a different current task and leaves isLoading
                            // alone.
                            mDataTask.cancel(true);
                            mAdapter.clear();
                            mDataTask = new DataTask(mTempColumn);
                            mDataTask.execute("");
                            // Highlights the clicked tab and restores the normal look on every
                            // other tab.
                            for (int j = 0; j < llTabs.getChildCount(); j++) {
                                TextView tv = (TextView) llTabs.getChildAt(j);
                                if (index == j) {
                                    tv.setBackgroundResource(R.color.btn_title_bar_bg);
                                    tv.setTextColor(v.getResources().getColor(R.color.title_bar_text_pressed));
                                } else {
                                    tv.setBackgroundResource(0);
                                    tv.setTextColor(v.getResources().getColor(R.color.title_bar_text_narmol));
                                }
                            }
                        }
                    });
                } else {
                    tv.setVisibility(View.GONE);
                }
            }

        } else {
            // Without children, the parent column itself is loaded and the tab strip is hidden.
            mTempColumn = mColumn;
            llTabs.setVisibility(View.GONE);
        }
    }

    /**
     * Loads one page for the column given at construction; the String parameters are ignored.
     */
    class DataTask extends AsyncTask<String, Integer, IFengTotalBean> {

        /**
         * Shadows the fragment's mColumn, so inside the task it refers to the tab's column.
         */
        private Column mColumn;

        public DataTask(Column column) {
            this.mColumn = column;
        }

        @Override
        protected void onPreExecute() {
            WasuLog.i("timetag", "电影栏目类-开始请求");
            super.onPreExecute();
            // The spinner and loading text appear only while the grid has no items; later pages
            // load without them.
            if (mAdapter.getCount() <= 0) {

                ((ProgressBar) mEmptyView.findViewById(R.id.pbLoading)).setVisibility(View.VISIBLE);
                TextView tvMsg = (TextView) mEmptyView.findViewById(R.id.tvMsg);
                tvMsg.setText(mEmptyView.getResources().getText(R.string.loading_data));
            }
            isLoading = true;
        }

        @Override
        protected IFengTotalBean doInBackground(String... params) {
            IFengTotalBean data = null;
            if (isCancelled()) {
                return data;
            }
            try {
                // mDatas gets one entry per loaded page, so this compares the reported count with
                // the number of pages loaded. For example, with a count of 40 and 2 pages loaded,
                // 40 > 2 and the next page is fetched. When the check fails, data stays null and
                // the error path runs.
                if (mResultCount <= 0 || mResultCount > mDatas.size()) {

                    String url = mColumn.getColumn_url();
                    // The column URL is a format string: with mPageIndex 3 it requests the third
                    // page of 18 items.
                    url = String.format(url, mPageIndex, mPageCount);
                    WasuLog.i(TAG, "url=" + url);
                    data = mWasuColumn.iFengContents(url);
                    WasuLog.i(TAG, "data=" + data.toString());
                    try {
                        // If the head or count is missing or is not a number, mResultCount keeps
                        // its previous value.
                        mResultCount = Integer.parseInt(data.getHead().getCount());
                    } catch (NumberFormatException ex) {
                        ex.printStackTrace();
                    } catch (NullPointerException nex) {
                        nex.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Checked again after the network call, so a tab switch during the fetch drops
                    // this page.
                    if (isCancelled()) {
                        return null;
                    }

                }
            } catch (Exception e) {
                // Any failure, including a null response reaching the log call above, becomes a
                // null result.
                e.printStackTrace();
                data = null;
            }
            return data;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Only the current task clears the flag, so cancelling a replaced task cannot mark the
            // new one as idle.
            if (mDataTask == this) {
                isLoading = false;
            }
        }

        @Override
        protected void onPostExecute(IFengTotalBean result) {
            if (result != null) {
                // On success the items are appended, the page index is advanced and the page is
                // recorded in mDatas.
                mPageIndex++;
                for (IFengSingleBean assetBean : result.getiFengSingleBeanoList()) {
                    mAdapter.add(assetBean);
                }
                mAdapter.notifyDataSetChanged();
                mDatas.add(result);
            } else {
                // On failure the error message is shown only when nothing has loaded yet;
                // otherwise the existing items stay visible.
                if (mAdapter.getCount() <= 0) {
                    TextView tvMsg = (TextView) mEmptyView.findViewById(R.id.tvMsg);
                    ((ProgressBar) mEmptyView.findViewById(R.id.pbLoading)).setVisibility(View.GONE);
                    tvMsg.setText(mEmptyView.getResources().getText(R.string.loading_data_error));
                }
            }
            isLoading = false;
            // Ends the pull-up indicator whether or not the load succeeded.
            gvFilms.onRefreshComplete();
            super.onPostExecute(result);
            WasuLog.i("timetag", "电影栏目类-请求完成");
        }
    }

}

/*
 * Builds one pull-to-refresh list page for each folder and loads that folder's assets in chunks on
 * background tasks. instantiateItem creates each page once and caches it by position. It stores
 * the page's adapter and list view at that position and starts a DataTask for the first chunk.
 * Pulling up from the end starts another DataTask for the next chunk. Each task reads how many
 * chunks are loaded and the total page count, fetches the next chunk, and on the UI thread appends
 * its assets to the page's adapter. It also records the chunk, ends the refresh and clears the
 * page's loading flag. mPageCounts and mDatas are read on worker threads and written from both
 * sides, so they are accessed under the adapter's lock.
 */
package com.nornezo.promotion.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nornezo.platform.WasuColumn;
import com.nornezo.platform.bean.Column;
import com.nornezo.platform.bean.parse.AssetBean;
import com.nornezo.platform.bean.parse.FolderBean;
import com.nornezo.platform.bean.parse.ShowBean;
import com.nornezo.platform.util.WasuLog;
import com.nornezo.promotion.EpgApplication;
import com.nornezo.promotion.activity.DetailActivity;
import com.nornezo.promotion.activity.DetailActivityForSH;
import com.nornezo.promotion.activity.DetailActivityForZJ;
import com.nornezo.promotion.bean.SF_Version;
import com.nornezo.promotionapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class BrandsViewPagerAdapter extends PagerAdapter {
    private Column mColumn;
    private List<FolderBean> mFolders;
    private List<BrandsItemAdapter> mAdapters;
    /**
     * Total page count per page position, parsed from the first chunk's paging data; it has no
     * entry if that parse fails.
     */
    private HashMap<Integer, Integer> mPageCounts;
    /**
     * Chunks already loaded per page position, in load order; the list's size is the number of
     * loaded chunks.
     */
    private HashMap<Integer, List<ShowBean>> mDatas;
    private List<PullToRefreshListView> mListViews;
    /**
     * Views are cached here and destroyItem removes nothing, so a page is built and loaded only
     * the first time its position is instantiated.
     */
    private HashMap<Integer, View> mViews;
    /**
     * Page positions with a DataTask in flight; this stops a second pull from starting an
     * overlapping load for the same page.
     */
    private HashSet<Integer> mLoading;
    private WasuColumn mWasuColumn;
    /**
     * Holds only the most recently started task; earlier tasks still run and deliver to their own
     * page.
     */
    private DataTask mDataTask;
    private int mPosition;
    private Context mContext;
    private static final String TAG = "BrandsViewPagerAdapter";

    public BrandsViewPagerAdapter(Context context, Column column,
                                  List<FolderBean> folders, WasuColumn wasuColumn) {
        mFolders = folders;
        mAdapters = new ArrayList<BrandsItemAdapter>();
        mPageCounts = new HashMap<Integer, Integer>();
        mDatas = new HashMap<Integer, List<ShowBean>>();
        mViews = new HashMap<Integer, View>();
        mLoading = new HashSet<Integer>();
        mListViews = new ArrayList<PullToRefreshListView>();
        mColumn = column;
        mWasuColumn = wasuColumn;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mFolders.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public View instantiateItem(ViewGroup container, final int position) {
        mPosition = position;
        View listV = null;
        // A cached page is returned as is; it is already in the container, so it is not added
        // again.
        if (mViews.containsKey(position))
            return mViews.get(position);
        else {
            if (listV == null) {
                Context context = container.getContext();

                View tved = LayoutInflater.from(context).inflate(
                        R.layout.list_empty_layout, null);
                PullToRefreshListView pullListview = (PullToRefreshListView) LayoutInflater
                        .from(context).inflate(R.layout.brands_view_layout,
                                container, false);
                final BrandsItemAdapter brandsItemAdapter = new BrandsItemAdapter(
                        context);

                pullListview.setEmptyView(tved);
                // Only the pull-from-end gesture is active, and onPullUpToRefresh uses it to load
                // the next chunk.
                pullListview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                // The tag carries the page position to the refresh listener, which parses it back
                // into an int.
                pullListview.setTag(position);
                pullListview.setAdapter(brandsItemAdapter);
                WasuLog.i(TAG,
                        "listView tag=" + position);
                listV = pullListview;
                pullListview
                        .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                            @Override
                            public void onPullDownToRefresh(
                                    PullToRefreshBase<ListView> refreshView) {

                            }

                            @Override
                            public void onPullUpToRefresh(
                                    PullToRefreshBase<ListView> refreshView) {
                                WasuLog.i(
                                        TAG,
                                        "refreshView tag="
                                                + refreshView.getTag()
                                                .toString());
                                int currentTag = Integer.parseInt(refreshView.getTag()
                                        .toString());
                                // add returns false when the position is already loading, so the
                                // pull is ignored; onPostExecute removes the flag.
                                if (!mLoading.add(currentTag))
                                    return;
                                // 更新数据
                                mDataTask = new DataTask();

                                mDataTask.execute(currentTag);
                            }
                        });
                pullListview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

                    @Override
                    public void onLastItemVisible() {

                    }
                });

                pullListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int pos, long id) {
                        // Only positions above 0 are read as AssetBean, since the adapter's item
                        // at 0 is the FolderBean banner.
                        if (pos > 0) {
                            AssetBean data = (AssetBean) parent
                                    .getItemAtPosition(pos);

                            WasuLog.i(
                                    TAG,
                                    "AdapterView<?>="
                                            + parent.getItemAtPosition(pos)
                                            .toString());

                            WasuLog.i(TAG, "AdapterView<?>="
                                    + parent.getTag() + " View=" + view
                                    + "   arg2=" + pos + "   arg3=" + id);

                            // DetailActivity is the default; the app's current version can swap in
                            // the SH or ZJ detail screen, and the asset URL is passed as
                            // detail_url.
                            Intent intent = new Intent(mContext,
                                    DetailActivity.class);
                            EpgApplication app = (EpgApplication)mContext.getApplicationContext();
                            if(app.getCur_ver() == SF_Version.SHANGHAI){
                                intent = new Intent(mContext,
                                        DetailActivityForSH.class);
                            }else if(app.getCur_ver() == SF_Version.ZHEJIANG){
                                intent = new Intent(mContext,
                                        DetailActivityForZJ.class);
                            }
                            intent.putExtra("detail_url", data.getAsset_url());
                            mContext.startActivity(intent);
                        }

                    }
                });

                // onPostExecute indexes these lists by page position. Entries are stored at their
                // page position, padded with null for pages not yet created.
                while (mAdapters.size() <= position) {
                    mAdapters.add(null);
                    mListViews.add(null);
                }
                mAdapters.set(position, brandsItemAdapter);
                mListViews.set(position, pullListview);
                // The page is marked as loading before the first task starts, so a pull during the
                // first load does not start a second one.
                mLoading.add(position);
                mDataTask = new DataTask();
                mDataTask.execute(position);

                container.addView(listV, android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                        android.view.ViewGroup.LayoutParams.MATCH_PARENT);
                mViews.put(position, listV);
            }
            return listV;
        }

    }

    class DataTask extends AsyncTask<Integer, Integer, ShowBean> {
        /**
         * The page position this task loads, kept so that onPostExecute updates the same page's
         * adapter and list view.
         */
        private int mPosition;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected ShowBean doInBackground(Integer... params) {
            ShowBean tempData = null;
            mPosition = params[0];
            int pageCount = 0;
            int dataSize = 0;
            ShowBean lastPage = null;
            // Takes a snapshot of the page count and loaded chunks under the lock, so the network
            // call below runs without holding it.
            synchronized (BrandsViewPagerAdapter.this) {
                if (mPageCounts.containsKey(mPosition)) {
                    pageCount = mPageCounts.get(mPosition);
                }
                if (mDatas.containsKey(mPosition)) {
                    dataSize = mDatas.get(mPosition).size();
                    if (dataSize > 0)
                        lastPage = mDatas.get(mPosition).get(dataSize - 1);
                }
            }
            if (!isCancelled()) {
                try {
                    Log.i("BrandsViewPagerAdapter",
                            "mPosition=" + mPosition + "  pageCount="
                                    + pageCount + "  dataSize=" + dataSize);

                    // Stops once a page count is known and at least that many chunks are loaded.
                    // Example: pageCount 3 with 3 chunks loaded returns null and fetches nothing.
                    if (pageCount > 0 && pageCount <= dataSize) {
                        Log.i("BrandsViewPagerAdapter", "最后一页");
                    }

                    else {

                        // The first chunk is fetched by folder, and it is the only place where the
                        // page count gets set.
                        if (dataSize <= 0) {
                            Log.i("BrandsViewPagerAdapter", "第一页");

                            tempData = mWasuColumn.getAssetList(
                                    mFolders.get(mPosition), mColumn);
                            // 获取总页数
                            try {

                                // The count is the text after "p=" in the previous-page link; for
                                // example, "...p=5" gives 5. If parsing fails, no count is stored,
                                // so the stop check above never fires for this page.
                                String pageCountS = tempData.getPageBean()
                                        .getPre_page().split("p=")[1];
                                pageCount = Integer.parseInt(pageCountS);
                                synchronized (BrandsViewPagerAdapter.this) {
                                    mPageCounts.put(mPosition, pageCount);
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            Log.i("BrandsViewPagerAdapter", "第" + dataSize + "页");
                            // Later chunks are requested from the last loaded chunk and the number
                            // already loaded.
                            tempData = mWasuColumn.getAssetList(mColumn,
                                    lastPage,
                                    dataSize);
                        }
                        // A cancelled task discards its result, so onPostExecute does not append
                        // it.
                        if (isCancelled())
                            tempData = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure yields null, and onPostExecute still ends the refresh and clears
                    // the loading flag.
                    tempData = null;
                }
            }
            return tempData;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

        }

        @Override
        protected void onPostExecute(ShowBean result) {
            if(result!= null){
                // The first successful result puts the folder at position 0 as the banner, before
                // any assets, which matches BrandsItemAdapter's layout rule.
                if (mAdapters.get(mPosition).getCount() == 0)
                    mAdapters.get(mPosition).add(mFolders.get(mPosition));
                for (AssetBean assetBean : result.getAssets()) {
                    mAdapters.get(mPosition).add(assetBean);
                }
                mAdapters.get(mPosition).notifyDataSetChanged();

                // The chunk is recorded under the lock, so the next task sees the higher count and
                // asks for the chunk after it.
                synchronized (BrandsViewPagerAdapter.this) {
                    if (!mDatas.containsKey(mPosition)) {
                        List<ShowBean> data = new ArrayList<ShowBean>();
                        data.add(result);
                        mDatas.put(mPosition, data);
                    } else {
                        mDatas.get(mPosition).add(result);
                    }
                }
            }

            // Runs even when the result is null, so the pull spinner always stops and the page can
            // be pulled again.
            mListViews.get(mPosition).onRefreshComplete();
            mLoading.remove(mPosition);
            super.onPostExecute(result);
        }
    }

}

/*
 * Shows a column's folders in a pull-to-refresh grid that loads one page at a time, and opens a
 * topic list when an item is tapped. onActivityCreated resolves mColumn, wires up the grid and
 * starts the first DataTask. Each pull from the bottom starts another task unless a load is
 * already running. Each task fetches the next page through mWasuColumn, and its onPostExecute
 * appends that page's folders to the adapter and records the page in mDatas. mPageCount, parsed
 * from the first page, stops further fetches once that many pages are held, and isLoading keeps
 * loads from overlapping.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.nornezo.platform.bean.Column;
import com.nornezo.platform.bean.parse.FolderBean;
import com.nornezo.platform.bean.parse.ShowBean;
import com.nornezo.platform.util.AsyncTaskUtil;
import com.nornezo.platform.util.WasuLog;
import com.nornezo.promotion.activity.SpecialTopicListActivity;
import com.nornezo.promotion.adapter.BrandsHorizontalItemAdapter;
import com.nornezo.promotion.utils.AsyncCountImg;
import com.nornezo.promotion.utils.PackageInfoUtils;
import com.nornezo.promotionapp.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BrandsShortFragment extends BaseFragment {
    private static final String TAG = "SpecialTopicFragment";
    private View mEmptyView;
    /**
     * Holds one ShowBean per loaded page. Its size is the number of pages fetched, and its last
     * entry is passed when asking for the next page.
     */
    private List<ShowBean> mDatas;
    private BrandsHorizontalItemAdapter mAdapter;
    private Column mColumn;
    private DataTask mDataTask;
    private PullToRefreshGridView gvFilms;
    /**
     * Total page count parsed from the first response. A value of 0 means unknown, which lets
     * loading continue.
     */
    private int mPageCount = 0;
    /**
     * Set from onPreExecute until the task finishes or is cancelled; pull-up requests are ignored
     * while it is true.
     */
    private boolean isLoading = false;

    /**
     * Stores the column under "Column", the only argument onActivityCreated reads.
     */
    public static final BrandsShortFragment getInstance(Column column)
    {
        BrandsShortFragment mFragment = new BrandsShortFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Column", column);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.film_grid_layout, null);
        // Inflated on its own and given to the grid as its empty view. onPostExecute swaps its
        // progress bar for an error message when nothing loads.
        mEmptyView = inflater.inflate(R.layout.list_empty_layout, null);
        return mainView;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (this.getArguments() != null) {
            Object object = getArguments().get("Column");
            if (object != null) {
                mColumn = (Column) object;
            } else {
                // Without a "Column" argument, the column is looked up by a fixed name.
                mColumn = mWasuColumn.getColumnByName("专题");
            }
        }
        this.getActivity().setTitle(mColumn.getColumn_name());
        initActionBar();
        mDatas = new ArrayList<ShowBean>();
        mAdapter = new BrandsHorizontalItemAdapter(getActivity(), this.getScreenWidth());
        gvFilms = (PullToRefreshGridView) this.getActivity().findViewById(R.id.gvFilm);
        gvFilms.setEmptyView(mEmptyView);
        gvFilms.setAdapter(mAdapter);
        // Only pulling from the bottom is enabled, so paging runs through onPullUpToRefresh and
        // the pull-down callback stays empty.
        gvFilms.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        gvFilms.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>(){
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Skipping while a task runs stops two tasks from requesting the same next page.
                if(!isLoading){
                    mDataTask = new DataTask();
                    AsyncTaskUtil.startTaskWithString(mDataTask);  
                }
            }
        });

        // Left empty: reaching the last item does not load more by itself, and the user has to
        // pull.
        gvFilms.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener(){
            @Override
            public void onLastItemVisible() {

            }});
        gvFilms.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
            @Override 
            public void onItemClick(AdapterView<?> parent, View view, int position,long id) { 
                // The tapped adapter item is passed as the "foldBean" extra, together with the
                // column name.
                Intent mIntent = new Intent(getActivity(), SpecialTopicListActivity.class);
                mIntent.putExtra("foldBean", (Serializable) mAdapter.getItem(position));
                mIntent.putExtra("COLUMN_NAME", mColumn.getColumn_name());
                getActivity().startActivity(mIntent);
            } 
        }); 

        // The first page is requested right away; because mDatas is empty, the task takes the
        // first-page branch.
        mDataTask = new DataTask();
        AsyncTaskUtil.startTaskWithString(mDataTask);  
    }
    
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the task started last, since mDataTask is reassigned on every pull.
        mDataTask.cancel(true);
    }

    /**
     * Runs the BaseFragment action bar setup first, then puts the column name in the title and
     * hides the logo and right divider.
     */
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

    class DataTask extends AsyncTask<String, Integer, ShowBean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            WasuLog.i("timetag", "品牌请求开始");
            isLoading = true;
        }

        @Override
        protected void onCancelled(){
            super.onCancelled();
            // Clearing the flag lets a later pull start a new load after a cancellation.
            isLoading = false;
        }
        
        @Override
        protected ShowBean doInBackground(String... params) {
            ShowBean result = null;
            if (this.isCancelled()) {
                return null;
            }
            try
            {
                // Only load while the page count is unknown or pages remain
                if(mPageCount<=0 || mPageCount>mDatas.size()){
                    // With nothing held, the first page is fetched; otherwise the page after the
                    // last one held is fetched. Example: with mPageCount 5 and five pages held,
                    // the check above fails, the task returns null, and the non-empty grid just
                    // ends its refresh.
                    if(mDatas.size() <=0 ){
                        result = mWasuColumn.getAssetList(mColumn);
                        try
                        {
                            // The page count is taken from the "p=" parameter of the pre_page link
                            String countual_last = result.getPageBean().getPre_page();
                            // A pre_page link ending in "p=5" splits to "5", so mPageCount becomes
                            // 5. A link without "p=", or a missing page bean, ends in the catches
                            // below and leaves mPageCount at 0, so later pulls keep fetching.
                            countual_last = countual_last.split("p=")[1];
                            mPageCount = Integer.parseInt(countual_last);
                        }
                        catch (NumberFormatException e)
                        {
                            e.printStackTrace();
                        }
                        catch (NullPointerException e)
                        {
                            e.printStackTrace();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }else{
                        // Requests page mDatas.size()+1 relative to the last page bean; for
                        // example, with two pages held this asks for page 3.
                        result = mWasuColumn.getAssetList(mColumn, mDatas.get(mDatas.size()-1), mDatas.size()+1);
                    }
                    if (this.isCancelled()) {
                        return null;
                    }
                }
            }
            catch (Exception e)
            {
                // Errors are only logged, and the task returns whatever result holds, which is
                // null if the fetch itself failed.
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values); 
        }

        @Override
        protected void onPostExecute(ShowBean result) {
            if(result != null)
            {
                List<FolderBean> folderItems = result.getFolders();
                // Folders are appended, so earlier pages stay in the grid.
                for(FolderBean bean : folderItems){
                    mAdapter.add(bean);
                }
                mAdapter.notifyDataSetChanged();
                // Recording the page after showing it advances the page number of the next
                // request.
                mDatas.add(result);
                if(result.getCount_img() != null && result.getCount_img().length() > 0){
                    AsyncCountImg mAsyncCountImg = new AsyncCountImg(mWasuColumn, result.getCount_img(), result.getDocument().baseUri(), PackageInfoUtils.getmCodeName());
                    AsyncTaskUtil.startTaskWithInt(mAsyncCountImg);
                }
            }else{
                // The error text replaces the loading spinner only when nothing has loaded yet; a
                // failed later page leaves the grid as it is.
                if(mAdapter.getCount() <=0){
                    TextView tvMsg = (TextView)mEmptyView.findViewById(R.id.tvMsg);
                    ProgressBar pbLoading = (ProgressBar) mEmptyView.findViewById(R.id.pbLoading);
                    pbLoading.setVisibility(View.GONE);
                    tvMsg.setText(mEmptyView.getResources().getText(R.string.loading_data_error));
                }
            }
            // Runs on every outcome so the pull indicator resets, and clearing isLoading lets
            // another pull load.
            gvFilms.onRefreshComplete();
            isLoading = false;
            super.onPostExecute(result);
            WasuLog.i("timetag", "品牌请求完成");
        }
    }
}

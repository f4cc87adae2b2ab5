/*
 * Lists a column's assets in a pull-up-to-load grid and opens a detail screen for the asset that
 * is tapped. The factories store either a Column or a column name. onActivityCreated resolves the
 * column, sets the titles, wires up the grid and starts the first DataTask. Each DataTask fetches
 * one page off the UI thread, then appends its assets to the adapter and the page to mDatas, whose
 * size gives the next page number. isLoading stops pull-ups from starting a second task, and
 * onDestroyView cancels any running task.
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
import com.nornezo.platform.WasuColumn;
import com.nornezo.platform.bean.Column;
import com.nornezo.platform.bean.parse.AssetBean;
import com.nornezo.platform.bean.parse.ShowBean;
import com.nornezo.platform.util.AsyncTaskUtil;
import com.nornezo.platform.util.WasuLog;
import com.nornezo.promotion.EpgApplication;
import com.nornezo.promotion.activity.DetailActivity;
import com.nornezo.promotion.activity.DetailActivityForSH;
import com.nornezo.promotion.activity.DetailActivityForZJ;
import com.nornezo.promotion.adapter.FilmItemAdapter;
import com.nornezo.promotion.bean.SF_Version;
import com.nornezo.promotion.utils.AsyncCountImg;
import com.nornezo.promotion.utils.PackageInfoUtils;
import com.nornezo.promotionapp.R;

import java.util.ArrayList;
import java.util.List;

public class VarietyFragment extends BaseFragment {
    private static final String TAG = "VarietyFragment";
    private PullToRefreshGridView gvFilms;
    private FilmItemAdapter mAdapter;
    private DataTask mDataTask;

    /**
     * Page total parsed from the first page's pre_page link. While it is 0, the page limit in
     * doInBackground never stops loading.
     */
    private int mPageCount = 0;
    /**
     * Loaded pages in order. Its size is the number of the last page fetched.
     */
    private List<ShowBean> mDatas;
    private boolean isLoading = false;


    private Column mColumn;
    private View mEmptyView;

    public static final VarietyFragment getInstance(Column column)
    {
        VarietyFragment varietyFragment =new VarietyFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Column", column);
        varietyFragment.setArguments(bundle);
        return varietyFragment;
    }
    
    public static final VarietyFragment getInstance(String columnName)
    {
        VarietyFragment varietyFragment =new VarietyFragment();
        Bundle bundle = new Bundle();
        // The name is stored with putSerializable. getString in onActivityCreated still reads it
        // because the stored value is a String.
        bundle.putSerializable("ColumnName", columnName);
        varietyFragment.setArguments(bundle);
        return varietyFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.variety_grid_layout, null);

        mEmptyView = inflater.inflate(R.layout.list_empty_layout, null);
        return v;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mWasuColumn is inherited and is created only when still null, so an existing instance is
        // reused.
        if(mWasuColumn ==null)
            mWasuColumn = new WasuColumn(getActivity(), null);

        if(getArguments()!=null)
        {
            // An explicit Column wins over a name. With no arguments or an empty name, mColumn
            // stays null, and the title is left as it is.
            if(getArguments().get("Column")!=null)
                mColumn = (Column)getArguments().get("Column");
            else
            {
            	String columnName =getArguments().getString("ColumnName");
            	if(columnName!= null && columnName.length()>0)
            		mColumn = mWasuColumn.getColumnByName(columnName);
            }
        }
        if (mColumn != null) {
            getActivity().setTitle(mColumn.getColumn_name());
        }

        initActionBar();


        mDatas = new ArrayList<ShowBean>();
        mAdapter = new FilmItemAdapter(getActivity(),getScreenWidth());
        gvFilms = (PullToRefreshGridView)getActivity().findViewById(R.id.gvFilm);
        gvFilms.setEmptyView(mEmptyView);
        gvFilms.setAdapter(mAdapter);
        // Only bottom pulls are enabled, so the grid works as load-more, and the pull-down
        // callback does nothing.
        gvFilms.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        gvFilms.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>(){
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<GridView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // A pull-up while a task is running does nothing. isLoading is cleared in
                // onPostExecute and in onCancelled.
                if (!isLoading) {
                    mDataTask = new DataTask();
                    AsyncTaskUtil.startTaskWithString(mDataTask);
                }
            }
        });
        gvFilms.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener(){
            @Override
            public void onLastItemVisible() {
            }

        });

        gvFilms.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {			
				// The detail screen depends on the app's current SF_Version. SHANGHAI and ZHEJIANG
				// each get their own activity, and any other value uses DetailActivity.
				Intent intent = new Intent(getActivity(), DetailActivity.class);
				EpgApplication application = (EpgApplication) getActivity().getApplicationContext();
				SF_Version version = application.getCur_ver();
				if(version == SF_Version.SHANGHAI){
						intent = new Intent(getActivity(), DetailActivityForSH.class);
				}
				else if(version == SF_Version.ZHEJIANG){
						intent = new Intent(getActivity(), DetailActivityForZJ.class);
				}
				// The detail screen receives only the asset URL and the column name, not the
				// AssetBean itself.
				intent.putExtra("detail_url",((AssetBean)mAdapter.getItem(position)).getAsset_url());
				intent.putExtra("COLUMN_NAME",mColumn.getColumn_name());
				getActivity().startActivity(intent);
			}
		});

        // Loads the first page. Later pages are loaded only by pull-ups.
        mDataTask = new DataTask();
        AsyncTaskUtil.startTaskWithString(mDataTask);
    }

    @Override
    public void onResume() {
    	super.onResume();
    	WasuLog.i(TAG, "onResume()");
    }

	@Override
    public void onDestroyView() {
        super.onDestroyView();
        // After a cancel, onPostExecute does not touch the grid once the view is destroyed.
        // onCancelled clears isLoading instead.
        if (mDataTask != null) {
            mDataTask.cancel(true);
        }
    }
    class DataTask extends AsyncTask<String, Integer, ShowBean> {
        @Override
        protected void onPreExecute() {
        	WasuLog.i("timetag", "普通栏目类-请求开始");
            super.onPreExecute();
            // Only while nothing is shown does the empty view switch back to the spinner and
            // loading text, which replaces any earlier error message.
            if(mAdapter.getCount()<=0){
                View progressBar = mEmptyView.findViewById(R.id.pbLoading);
                progressBar.setVisibility(View.VISIBLE);
                TextView tvMsg = (TextView) mEmptyView.findViewById(R.id.tvMsg);
                tvMsg.setText(mEmptyView.getResources().getText(R.string.loading_data));        		
            }

            isLoading = true;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            isLoading = false;
        }

        @Override
        protected ShowBean doInBackground(String... params) {
            if (isCancelled())
                return null;
            ShowBean data = null;
            try {
                // Fetches when the page count is unknown or pages remain. With mPageCount 4, pages
                // load while mDatas holds 0 to 3 pages. At 4, data stays null and onPostExecute
                // only ends the refresh.
                if (mPageCount <= 0 || mPageCount> mDatas.size()) {
                    //第一次加载时，先加载page
                    if(mDatas.size()<=0)
                    {
                        data = mWasuColumn.getAssetList(mColumn);
                        // Checked right after the network call, so a cancelled task skips parsing
                        // the page count.
                        if (isCancelled())
                            return null;
                        try{
                        	// Guarded against a null response or page bean. A pre_page of
                        	// "...?p=4" yields 4, the text after the first "p=". A missing "p=" or
                        	// a non-number is caught and leaves mPageCount unchanged.
                        	if(data!=null && data.getPageBean()!=null){
                        		String pageCount = data.getPageBean().getPre_page().split("p=")[1].toString();
                        		mPageCount = Integer.parseInt(pageCount);
                        	}
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    else
                    {
                        // Later pages pass the last loaded page and the next page number. With 2
                        // pages loaded, this requests page 3.
                        data = mWasuColumn.getAssetList(mColumn,
                                mDatas.get(mDatas.size() - 1),
                                mDatas.size() + 1);
                    }

                    // A cancel during the fetch discards the result instead of returning early.
                    if (isCancelled())
                        data = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                data = null;
            }
            return data;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(ShowBean result) {
            if (result != null) {
                // Each page's assets are appended, and the page is recorded so the next task asks
                // for the one after it.
                for (AssetBean assetBean : result.getAssets()) {
                    mAdapter.add(assetBean);
                }
                mAdapter.notifyDataSetChanged();
                mDatas.add(result);		
                // A non-empty count_img starts a separate AsyncCountImg task with the page
                // document's base URI and the app's code name. Nothing waits for it.
                if(result.getCount_img()!=null && result.getCount_img().length()>0)
                {
                    //异步调用计数
                    AsyncCountImg asyncCountImg = new AsyncCountImg(mWasuColumn, result.getCount_img(),result.getDocument().baseUri(),PackageInfoUtils.getmCodeName());
                    AsyncTaskUtil.startTaskWithInt(asyncCountImg);
                }
            } else if (mAdapter.getCount() <= 0) {
        		TextView tvMsg = (TextView) mEmptyView.findViewById(R.id.tvMsg);
        		ProgressBar pbLoading = (ProgressBar) mEmptyView.findViewById(R.id.pbLoading);
        		pbLoading.setVisibility(View.GONE);
        		tvMsg.setText(mEmptyView.getResources().getText(R.string.loading_data_error));
            }

            // Runs for every result, so the pull-up indicator always stops and a later pull-up can
            // load again.
            gvFilms.onRefreshComplete();
            isLoading = false;		
            super.onPostExecute(result);
        	WasuLog.i("timetag", "普通栏目类-请求完成");
        }
    }

    @Override
    protected void initActionBar() {
        // Without a column, the title view keeps its existing text. The logo and right divider are
        // hidden either way.
        TextView tvTitle = (TextView) getActivity().findViewById(R.id.tvTitle);
        if (mColumn != null) {
            tvTitle.setText(mColumn.getColumn_name());
        }

        ImageView imgvLogo = (ImageView) getActivity().findViewById(R.id.imgvLogo);
        imgvLogo.setVisibility(View.GONE);
        
		ImageView imgvRightLine = (ImageView) getActivity().findViewById(R.id.imgvRightLine);
        imgvRightLine.setVisibility(View.GONE);
    }
}

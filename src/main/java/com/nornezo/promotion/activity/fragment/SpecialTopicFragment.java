/*
 * Shows a column's special-topic folders in a pull-up-to-load grid and opens a folder when it is
 * tapped. getInstance stores the Column in the arguments. onActivityCreated resolves the column,
 * sets the titles, wires up the grid and starts the first DataTask. Each DataTask fetches one page
 * in the background, then on the UI thread appends its folders to the adapter and the page to
 * mDatas, which sets the next page number. The isLoading flag is set in onPreExecute and cleared
 * on completion or cancel, so a pull-up cannot start a second task while one is running.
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
import com.nornezo.platform.bean.parse.FolderBean;
import com.nornezo.platform.bean.parse.ShowBean;
import com.nornezo.platform.util.AsyncTaskUtil;
import com.nornezo.platform.util.WasuLog;
import com.nornezo.promotion.activity.SpecialTopicListActivity;
import com.nornezo.promotion.activity.WebViewActivity;
import com.nornezo.promotion.adapter.SpecialTopicItemAdapter;
import com.nornezo.promotion.utils.AsyncCountImg;
import com.nornezo.promotion.utils.PackageInfoUtils;
import com.nornezo.promotionapp.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SpecialTopicFragment extends BaseFragment{
	private static final String TAG = "SpecialTopicFragment";
	private PullToRefreshGridView gvFilms;	
	private SpecialTopicItemAdapter mAdapter;
	private DataTask mDataTask;
	
	/**
	 * Total page count parsed from the first response. While it stays 0, the page-limit check in
	 * doInBackground never stops loading.
	 */
	private int mPageCount = 0;
	/**
	 * Holds one entry per page already loaded, so its size is the number of the last page fetched.
	 */
	private List<ShowBean> mDatas;
	private boolean isLoading = false;
	
	
	private Column mColumn;
	private View mEmptyView;
	
	public static final SpecialTopicFragment getInstance(Column column)
	{
		SpecialTopicFragment specialFragment =new SpecialTopicFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("Column", column);
		specialFragment.setArguments(bundle);
		return specialFragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.variety_grid_layout, null);
		
		// Inflated without a parent and handed to setEmptyView below. DataTask later changes its
		// message text and progress bar.
		mEmptyView = inflater.inflate(R.layout.list_empty_layout, null);
		return v;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// mWasuColumn comes from BaseFragment and is created here only while it is still null.
		if(mWasuColumn ==null)
			mWasuColumn = new WasuColumn(getActivity(), null);
			
		// A Column argument takes precedence. When arguments exist but hold no Column, the column
		// is looked up by the fixed name in the else branch.
		if(getArguments()!=null)
		{
			if(getArguments().get("Column")!=null)
				mColumn = (Column)getArguments().get("Column");
			else
				mColumn = mWasuColumn.getColumnByName("专题");

		}
		getActivity().setTitle(mColumn.getColumn_name());
		
		initActionBar();
		
		mDatas = new ArrayList<ShowBean>();
		mAdapter = new SpecialTopicItemAdapter(getActivity(),getScreenWidth());
		gvFilms = (PullToRefreshGridView)getActivity().findViewById(R.id.gvFilm);
		gvFilms.setEmptyView(mEmptyView);
		gvFilms.setAdapter(mAdapter);
		// Only pulls from the bottom are enabled, so the grid works as load-more, and the
		// pull-down callback does nothing.
		gvFilms.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		gvFilms.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>(){
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<GridView> refreshView) {

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				// Ignored while a task is running. isLoading is cleared in onPostExecute and in
				// onCancelled.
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
		
		gvFilms.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                    int position, long id) {
                //if folder url contains toweb=true ,open this url with webview
                if(((FolderBean)mAdapter.getItem(position)).getFolder_url().contains("toweb=true"))
                {
                    Intent itent = new Intent(getActivity(),WebViewActivity.class);
                    itent.putExtra("URL", ((FolderBean)mAdapter.getItem(position)).getFolder_url());
                    getActivity().startActivity(itent);

                }else{
                    // A folder without "toweb=true" is passed whole, as a Serializable under
                    // "foldBean", to the topic list screen.
                    Intent intent = new Intent(getActivity(), SpecialTopicListActivity.class);
                    intent.putExtra("foldBean", (Serializable)mAdapter.getItem(position));
                    getActivity().startActivity(intent);
                }
            }});
		
		// Loads the first page. Later pages come only from pull-ups.
		mDataTask = new DataTask();
		AsyncTaskUtil.startTaskWithString(mDataTask);
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// After a cancel, onPostExecute does not run, so the grid is not touched once its view is
		// gone. onCancelled clears isLoading instead.
		if (mDataTask != null) {
			mDataTask.cancel(true);
		}
	}
	class DataTask extends AsyncTask<String, Integer, ShowBean> {
		@Override
		protected void onPreExecute() {
	    	WasuLog.i("timetag", "专题栏目类-请求开始");			
			super.onPreExecute();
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
				// Fetches when the page count is unknown (0 or less) or pages remain. With
				// mPageCount 3, pages load while mDatas holds 0, 1 or 2 entries. At 3 nothing is
				// fetched, data stays null and onPostExecute only ends the refresh.
				if (mPageCount <= 0 || mPageCount> mDatas.size()) {
					//第一次加载时，先加载page
					if(mDatas.size()<=0)
					{
						data = mWasuColumn.getAssetList(mColumn);
						try{
						 // The page count is the text after the first "p=" in the pre_page link,
						 // so "...?p=5" gives 5. A null response or page bean, a missing "p=", or
						 // a non-number is caught below and leaves mPageCount as it was.
						 String pageCount = data.getPageBean().getPre_page().split("p=")[1].toString();
						 mPageCount = Integer.parseInt(pageCount);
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
						// pages in mDatas, this requests page 3.
						data = mWasuColumn.getAssetList(mColumn, 
								mDatas.get(mDatas.size() - 1),
								mDatas.size() + 1);
					}
					if (isCancelled())
						return null;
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
				// Folders go into the adapter and the page into mDatas, so the next task requests
				// the following page.
				for (FolderBean folderBean : result.getFolders()) {
					mAdapter.add(folderBean);
				}
				mAdapter.notifyDataSetChanged();
				mDatas.add(result);		
				// A non-empty count_img starts a separate AsyncCountImg task with the page
				// document's base URI and the app's code name. Nothing waits for its result.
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
	    	WasuLog.i("timetag", "专题栏目类-请求完成");
		}
	}
	
	@Override
	protected void initActionBar() {
		// Puts the column name in the activity's title view and hides the logo and the right
		// divider.
		TextView tvTitle = (TextView) getActivity().findViewById(R.id.tvTitle);
		tvTitle.setText(mColumn.getColumn_name());
		
		ImageView imgvLogo = (ImageView) getActivity().findViewById(R.id.imgvLogo);
		imgvLogo.setVisibility(View.GONE);
		
		ImageView imgvRightLine = (ImageView)getActivity().findViewById(R.id.imgvRightLine);
		imgvRightLine.setVisibility(View.GONE);
	}


}

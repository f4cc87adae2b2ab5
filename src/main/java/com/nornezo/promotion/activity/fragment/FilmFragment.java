/*
 * Shows a column's programmes in a pull-to-refresh grid that loads one page at a time, with a tab
 * for each child column. onActivityCreated resolves the column from the arguments, builds the
 * action bar and the tabs, wires up the grid and starts the first DataTask. Pulling up from the
 * end starts the next page, and a tab click resets the paging state and starts over for that child
 * column. Each DataTask fetches in the background, then on the UI thread appends the assets to the
 * adapter and records the page in mDatas, whose size decides which page comes next. Pull-up starts
 * no request while isLoading is set, and tapping a cell opens a detail screen chosen by the app
 * version.
 */
package com.nornezo.promotion.activity.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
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
import com.nornezo.promotion.adapter.FilmItemAdapter;
import com.nornezo.promotion.bean.SF_Version;
import com.nornezo.promotion.utils.AsyncCountImg;
import com.nornezo.promotion.utils.PackageInfoUtils;
import com.nornezo.promotionapp.R;

import java.util.ArrayList;
import java.util.List;

public class FilmFragment extends BaseFragment {

	private static final String TAG = "FilmFragment";

	private Column mColumn;
	/**
	 * Column whose assets are being loaded: the resolved column at first, then whichever child tab
	 * was last tapped; every new DataTask is built from it.
	 */
	private Column mTempColumn;

	private List<Column> mColumnChild;

	private View mEmptyView;

	private FilmItemAdapter mAdapter;
	/**
	 * One ShowBean per page received, in order; its size is how many pages are loaded, its last
	 * entry is passed along to fetch the next page, and an empty list means the next request is
	 * for the first page.
	 */
	private List<ShowBean> mDatas;
	/**
	 * Page total parsed from the first page's pre_page link; 0 means unknown, and while it stays
	 * unknown every pull-up requests another page.
	 */
	private int mPageCount = 0;
	private PullToRefreshGridView gvFilms;
	private LinearLayout llTabs;
	private DataTask mDataTask;

	/**
	 * Set in onPreExecute and cleared when the current task finishes or is cancelled.
	 */
	private boolean isLoading = false;

	public static final FilmFragment getInstance(Column mColumn) {
		FilmFragment fragment = new FilmFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("Column", mColumn);
		fragment.setArguments(bundle);
		return fragment;
	}

	public static final FilmFragment getInstance(String column_name) {
		FilmFragment fragment = new FilmFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("ColumnName", column_name);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.film_grid_layout, null);
		mEmptyView = inflater.inflate(R.layout.list_empty_layout, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		WasuLog.i(TAG, "onActivityCreated");
		// A Column argument wins over ColumnName; a name is resolved through mWasuColumn.
		if (getArguments() != null) {
			Object obj = getArguments().get("Column");
			if (obj != null) {
				mColumn = (Column) obj;
			} else {
				String name = getArguments().getString("ColumnName");
				if (name != null && name.length() > 0) {
					mColumn = mWasuColumn.getColumnByName(name);
				}
			}
		}

		WasuLog.i(TAG, mColumn.toString());
		getActivity().setTitle(mColumn.getColumn_name());
		
		initActionBar();
		initTitleBar();
		
		mDatas = new ArrayList<ShowBean>();
		int type = 0;
		if ("电视剧".equals(mColumn.getColumn_name())) {
			type = 37;
		}
		mAdapter = new FilmItemAdapter(getActivity(), type, getScreenWidth());
		gvFilms = (PullToRefreshGridView) getActivity().findViewById(
				R.id.gvFilm);
		gvFilms.setEmptyView(mEmptyView);
		gvFilms.setAdapter(mAdapter);
		// Only pulling up from the bottom is enabled, so the pull-up callback below is the one
		// that loads data.
		gvFilms.setMode(Mode.PULL_FROM_END);
		gvFilms.setOnRefreshListener(new OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<GridView> refreshView) {
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				// load the next page unless a request is already running
				if (!isLoading) {
					// Built from mTempColumn so the next page comes from the tab currently
					// selected.
					mDataTask = new DataTask(mTempColumn);
					AsyncTaskUtil.startTaskWithString(mDataTask);
				}
			}

		});

		gvFilms.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
			}
		});
		
		gvFilms.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// DetailActivity is the default; the SHANGHAI and ZHEJIANG versions get their own
				// detail screens.
				Intent mIntent = new Intent(getActivity(), DetailActivity.class);
				EpgApplication app = (EpgApplication) getActivity()
						.getApplicationContext();
				if (app.getCur_ver() == SF_Version.SHANGHAI) {
					mIntent = new Intent(getActivity(),
							DetailActivityForSH.class);
				} else if (app.getCur_ver() == SF_Version.ZHEJIANG) {
					mIntent = new Intent(getActivity(),
							DetailActivityForZJ.class);
				}

				AssetBean ab = (AssetBean) mAdapter.getItem(position);
				WasuLog.i(TAG, "getAsset_url=" + ab.getAsset_url());
				WasuLog.i(TAG, "getAsse=" + ab.toString());
				mIntent.putExtra("detail_url", ((AssetBean) mAdapter.getItem(position))
						.getAsset_url());
				// The name passed is that of the fragment's column, not of the selected child tab.
				mIntent.putExtra("COLUMN_NAME",mColumn.getColumn_name());
				getActivity().startActivity(mIntent);
			}
		});
		
		
		// The first load uses the fragment's own column until a tab is tapped.
		mTempColumn = mColumn;
		mDataTask = new DataTask(mTempColumn);
		AsyncTaskUtil.startTaskWithString(mDataTask);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the running page request once the grid's view is gone.
		mDataTask.cancel(true);
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		TextView tvTitle = (TextView)getActivity().findViewById(R.id.tvTitle);
		tvTitle.setText(mColumn.getColumn_name());
		ImageView imgvLogo = (ImageView)getActivity().findViewById(R.id.imgvLogo);
		imgvLogo.setVisibility(View.GONE);
		ImageView imgvRightLine = (ImageView)getActivity().findViewById(R.id.imgvRightLine);
		imgvRightLine.setVisibility(View.GONE);
	}

	@Override
	protected void initTitleBar() {
		// Each child column becomes one tab; with no children the tab strip is hidden.
		mColumnChild = mWasuColumn.getColumnsByParent(mColumn
				.getColumn_name());
		llTabs = (LinearLayout) getActivity().findViewById(R.id.llTabs);
		if (mColumnChild != null && mColumnChild.size() > 0) {
			llTabs.setVisibility(View.VISIBLE);
			for (int i = 0; i < mColumnChild.size(); i++) {
				TextView tv = new TextView(getActivity());
				LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
				p.setMargins(3, 3, 3, 3);
				tv.setGravity(Gravity.CENTER);
				if (i == 0) {
					tv.setBackgroundResource(R.color.btn_title_bar_bg);
					tv.setTextColor(getResources().getColor(
							R.color.title_bar_text_pressed));
				} else {
					tv.setBackgroundResource(0);
					tv.setTextColor(getResources().getColor(
							R.color.title_bar_text_narmol));
				}
				tv.setLayoutParams(p);

				// at most four tabs share the screen width
				int count = 4;
				if (mColumnChild.size() <= 4) {
					count = mColumnChild.size();
				}
				// Each tab subtracts 3 px margins on both sides from the screen width before
				// splitting it: a 720 px screen with 3 tabs gives (720 - 18) / 3 = 234, and with 6
				// tabs (720 - 24) / 4 = 174.
				tv.setWidth((getScreenWidth() - count * 3 * 2) / count);
				tv.setText(mColumnChild.get(i).getColumn_name());
				// The tag carries the tab's index, read back on click to pick the child column and
				// to highlight the matching tab.
				tv.setTag(i);
				tv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						EpgApplication app = (EpgApplication) getActivity()
								.getApplicationContext();
						if (app.isOpenWapProxy()) {
							ApnUtils.check3gWap(getActivity());
						}
						int index = (Integer) v.getTag();
						// Switching tabs restarts paging: a fresh mDatas and mPageCount 0 send the
						// next request to the first-page branch, which parses the new column's
						// page count.
						mTempColumn = mColumnChild.get(index);
						mDatas = new ArrayList<ShowBean>();
						mPageCount = 0;

						// The old task is cancelled before the adapter is cleared so that its
						// result, which an AsyncTask does not deliver to onPostExecute once
						// cancelled, is not appended to the new tab's grid.
						mDataTask.cancel(true);
						mAdapter.clear();
						mDataTask = new DataTask(mTempColumn);
						AsyncTaskUtil.startTaskWithString(mDataTask);
						TextView tv;
						for (int i = 0; i < llTabs.getChildCount(); i++) {
							tv = (TextView) llTabs.getChildAt(i);
							if (index == i) {
								tv.setBackgroundResource(R.color.btn_title_bar_bg);
								tv.setTextColor(v.getResources().getColor(
										R.color.title_bar_text_pressed));
							} else {
								tv.setBackgroundResource(0);
								tv.setTextColor(v.getResources().getColor(
										R.color.title_bar_text_narmol));
							}
						}
					}
				});
				llTabs.addView(tv);
			}
		} else {
			llTabs.setVisibility(View.GONE);
		}
	}

	/**
	 * Fetches one page of a column's assets off the UI thread and merges it into the grid.
	 */
	class DataTask extends AsyncTask<String, Integer, ShowBean> {

		/**
		 * Column fixed at construction, so a later tab switch does not redirect a request already
		 * running.
		 */
		private Column mColumn;

		public DataTask(Column column) {
			mColumn = column;
		}

		@Override
		protected void onPreExecute() {
			WasuLog.i("timetag","电影栏目类-开始请求");
			super.onPreExecute();
			// The spinner and loading message on the empty view are shown only while the grid has
			// no items yet.
			if (mAdapter.getCount() <= 0) {
				mEmptyView.findViewById(R.id.pbLoading).setVisibility(
						View.VISIBLE);
				TextView tvMsg = (TextView) mEmptyView
						.findViewById(R.id.tvMsg);
				tvMsg.setText(mEmptyView.getResources().getText(R.string.loading_data));
			}
			isLoading = true;
		}

		@Override
		protected ShowBean doInBackground(String... params) {
			try {
				if (isCancelled()) {
					return null;
				}

				ShowBean showBean;
				// A request goes out while the page total is unknown or not all pages are loaded;
				// with mPageCount 5 and five pages in mDatas, 5 > 5 is false, so the task returns
				// null without a request.
				if (mPageCount <= 0 || mPageCount > mDatas.size()) {
					// The first page is fetched by column alone; later pages pass the last page
					// received and mDatas.size() + 1, so two loaded pages ask for 3.
					if (mDatas.size() <= 0) {
						showBean = mWasuColumn.getAssetList(mColumn);
						if (showBean != null) {
							// read the page count from the "p=" parameter of the pre_page link
							try {
								if (showBean.getPageBean() != null
										&& showBean.getPageBean()
												.getPre_page() != null) {
									String pageStrings = showBean
											.getPageBean().getPre_page();
									// For a pre_page of "...p=5&x=1" the split after "p=" gives
									// "5&x=1", the split at "&" gives "5", and mPageCount becomes
									// 5; any failure here, including a link without "p=", is
									// caught and leaves mPageCount unchanged.
									pageStrings = pageStrings.split("p=")[1];
									if (pageStrings.contains("&")) {
										pageStrings = pageStrings.split("&")[0];
									}
									mPageCount = Integer.parseInt(pageStrings);
								}
							} catch (NumberFormatException e) {
								e.printStackTrace();
							} catch (NullPointerException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else
						showBean = mWasuColumn.getAssetList(mColumn, mDatas
								.get(mDatas.size() - 1), mDatas.size() + 1);

					// A cancel during the network call drops the result here.
					if (isCancelled()) {
						return null;
					}
				} else {
					return null;
				}
				return showBean;
			} catch (Exception e) {
				e.printStackTrace();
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
			// A task cancelled by a tab switch is no longer mDataTask, so it leaves isLoading to
			// the task that replaced it.
			if (mDataTask == this) {
				isLoading = false;
			}
		}

		@Override
		protected void onPostExecute(ShowBean result) {
			
			// Assets go to the adapter and the whole page is kept in mDatas, which sets the next
			// page index.
			if (result != null) {
				for (AssetBean assetBean : result.getAssets()) {
					mAdapter.add(assetBean);
				}
				mAdapter.notifyDataSetChanged();
				mDatas.add(result);

				if (result.getCount_img() != null
						&& result.getCount_img().length() > 0) {
					// When the page carries a count image value, an AsyncCountImg is started with
					// it, the page document's base URI and the package code name.
					AsyncCountImg countImage = new AsyncCountImg(mWasuColumn,
							result.getCount_img(), result.getDocument()
									.baseUri(),PackageInfoUtils.getmCodeName());
					 AsyncTaskUtil.startTaskWithInt(countImage);

				}
			} else {
				// A null result while items are shown, such as after the last page, changes
				// nothing visible; only an empty grid switches to the error message.
				if (mAdapter.getCount() <= 0) {
					TextView tvMsg = (TextView) mEmptyView
							.findViewById(R.id.tvMsg);
					ProgressBar pb = (ProgressBar) mEmptyView
							.findViewById(R.id.pbLoading);
					pb.setVisibility(View.GONE);
					tvMsg.setText(mEmptyView.getResources().getText(R.string.loading_data_error));
				}
			}
			// Runs on success and failure alike, so pull-up can start a new request and the
			// refresh indicator closes.
			isLoading = false;
			gvFilms.onRefreshComplete();
			super.onPostExecute(result);
			WasuLog.i("timetag","电影栏目类-请求完成");
		}

	}
}

/*
 * Lists the assets of a topic folder passed in the launching intent, one page at a time, in a
 * pull-up list. onCreate reads the folder and a column name, looks up a fixed column through
 * WasuColumn, and starts a DataTask; each pull up starts another. The first request fetches the
 * folder's assets and sets mPageCount. Later requests pass the last loaded ShowBean and the next
 * page number. After each load, a count image found in the response starts an AsyncCountImg, and
 * the empty view shows an error text while no rows exist. A rightward, mostly horizontal fling
 * sets mIsFinish and closes the page, which also blocks item clicks.
 */
package com.nornezo.promotion.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nornezo.platform.WasuColumn;
import com.nornezo.platform.bean.Column;
import com.nornezo.platform.bean.parse.AssetBean;
import com.nornezo.platform.bean.parse.FolderBean;
import com.nornezo.platform.bean.parse.ShowBean;
import com.nornezo.platform.util.AsyncTaskUtil;
import com.nornezo.platform.util.WasuLog;
import com.nornezo.promotion.EpgApplication;
import com.nornezo.promotion.adapter.BrandsItemAdapter;
import com.nornezo.promotion.bean.SF_Version;
import com.nornezo.promotion.utils.AsyncCountImg;
import com.nornezo.promotion.utils.PackageInfoUtils;
import com.nornezo.promotionapp.R;

import java.util.ArrayList;
import java.util.List;

public class SpecialTopicListActivity extends SherlockActivity implements
		View.OnTouchListener, GestureDetector.OnGestureListener {
	private final static String TAG = "SpecialTopicListActivity";
	private PullToRefreshListView lvData;
	private WasuColumn mWasuColumn;
	private FolderBean mFolderData;
	private BrandsItemAdapter mAdapter;
	/**
	 * Holds one ShowBean per page that loaded. Its size picks the first-request branch, and its
	 * last element is the base for the next page request.
	 */
	private List<ShowBean> mDatas;
	private DataTask mDataTask;
	/**
	 * Looked up once by a fixed name in onCreate and passed to every getAssetList call.
	 */
	private Column mColumn;
	private GestureDetector mGestureDetector;
	/**
	 * The total page count from the first response. It stays 0 if that response has no usable
	 * pre_page link, which leaves paging unbounded.
	 */
	private int mPageCount = 0;
	/**
	 * Set true only by the closing fling. From then on item clicks are ignored, so no detail page
	 * opens while the activity finishes.
	 */
	private boolean mIsFinish = false;
	private String mColumnName;
	private View mEmptyView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WasuLog.i(TAG, "onCreate");
		setContentView(R.layout.brands_listview_layout);
		mIsFinish = false;
		mEmptyView = LayoutInflater.from(this).inflate(
				R.layout.list_empty_layout, null);
		if (mWasuColumn == null) {
			mWasuColumn = new WasuColumn(this, null);
		}

		Intent intent = getIntent();
		// The folder whose assets the first request lists; later requests do not use it.
		mFolderData = (FolderBean) intent.getSerializableExtra("foldBean");
		mColumnName = intent.getStringExtra("COLUMN_NAME");
		if (mColumn == null) {
			mColumn = mWasuColumn.getColumnByName("专题详细页");
		}

		initActionBar();

		mDatas = new ArrayList<ShowBean>();
		mAdapter = new BrandsItemAdapter(getApplicationContext());
		mGestureDetector = new GestureDetector(this);



		lvData = (PullToRefreshListView) findViewById(R.id.lvData);
		lvData.setEmptyView(mEmptyView);
		lvData.setAdapter(mAdapter);
		lvData.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

		lvData.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {

			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// A fresh task per pull, since an AsyncTask instance runs only once.
				mDataTask = new DataTask();
				AsyncTaskUtil.startTaskWithString(mDataTask);
			}
		});

		lvData.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {

			}
		});

		lvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				WasuLog.i(TAG, "position=" + position);
				// The adapter index used is position - 1, so position 1 reads index 0. Position 0
				// never opens anything, and neither does the folder row the first load may put at
				// adapter index 0.
				if (position > 0 && !mIsFinish
						&& mAdapter.getItem(position - 1) instanceof AssetBean) {

					Intent intent = new Intent(SpecialTopicListActivity.this,
							DetailActivity.class);
					EpgApplication app = (EpgApplication) getApplicationContext();
					if (app.getCur_ver() == SF_Version.SHANGHAI) {
						intent = new Intent(SpecialTopicListActivity.this,
								DetailActivityForSH.class);
					} else if (app.getCur_ver() == SF_Version.ZHEJIANG) {
						intent = new Intent(SpecialTopicListActivity.this,
								DetailActivityForZJ.class);
					}
					// Uses the same position - 1 index as the check above, so the URL comes from
					// the asset just tested. COLUMN_NAME is forwarded unchanged to the detail
					// page.
					intent.putExtra("detail_url", ((AssetBean) mAdapter
							.getItem(position - 1)).getAsset_url());
					intent.putExtra("COLUMN_NAME", mColumnName);
					startActivity(intent);
				}
			}

		});

		mDataTask = new DataTask();
		AsyncTaskUtil.startTaskWithString(mDataTask);

	}

	private void initActionBar() {
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setTitle("\u89c6\u9891\u8be6\u60c5\u9875");
		getSupportActionBar().setDisplayOptions(16);
		getSupportActionBar().setCustomView(R.layout.detail_action_bar_title_item);

		ImageView imgvBack = (ImageView) findViewById(R.id.imgvBack);
		imgvBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText("\u89c6\u9891\u8be6\u60c5\u9875");
		ImageView imgvSearch = (ImageView) findViewById(R.id.imgvSearch);
		// Unlike the search-result page, the search icon is hidden here.
		imgvSearch.setVisibility(View.GONE);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		WasuLog.i(TAG, "onTouch");
		Toast.makeText(this, "onTouch", Toast.LENGTH_SHORT).show();
		return mGestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		mGestureDetector.onTouchEvent(event);

		return super.dispatchTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		WasuLog.i(TAG, "onDown");
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		WasuLog.i(TAG, "onFling " + " MotionEvent =" + e1 + " MotionEvent="
				+ e2 + " velocityX=" + velocityX + " velocityY=" + velocityY);
		// The fling needs more than 100 px of rightward travel and under 50 px of vertical drift.
		// A fling from (0,0) to (150,30) closes the page, but one ending at (150,60) does not.
		boolean result = false;
		// only a mostly horizontal fling to the right closes the page
		if ((e2.getX() - e1.getX()) > 100
				&& Math.abs(e2.getY() - e1.getY()) < 50 && Math
				.abs(velocityX) > 0) {
			result = true;
			mIsFinish = true;
			finish();
		}
		return result;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		WasuLog.i(TAG, "onLongPress");

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		WasuLog.i(TAG, "onScroll");
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		WasuLog.i(TAG, "onShowPress");

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		WasuLog.i(TAG, "onSingleTapUp");
		return false;
	}

	/**
	 * Fetches one page per execution. It returns null when cancelled, when all known pages are
	 * loaded, or on any exception.
	 */
	class DataTask extends AsyncTask<String, Integer, ShowBean> {
		@Override
		protected void onPreExecute() {
			WasuLog.i("timetag", "专题（品牌）详细列表页-请求开始");
			super.onPreExecute();
			// While nothing is listed, on API levels above 16, the activity's android.R.id.empty
			// view is shown for the duration of the request.
			if (mAdapter.getCount() <= 0) {
				if(android.os.Build.VERSION.SDK_INT>16)
					findViewById(android.R.id.empty).setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected ShowBean doInBackground(String... params) {
			try {
				if (isCancelled()) {
					return null;
				}
				if (mPageCount <= 0 || mPageCount > mDatas.size()) {
					if (mDatas.size() <= 0) {

						ShowBean data = mWasuColumn.getAssetList(mFolderData,
								mColumn);
						// A null response skips parsing and is still returned; onPostExecute
						// ignores it.
						if (data != null) {
							try {
								if (data.getPageBean() != null&&data.getPageBean().getPre_page()!=null) {
									String pageCount = data.getPageBean()
											.getPre_page().split("p=")[1];
									Log.i(TAG, "pageCount=" + pageCount);
									mPageCount = Integer.parseInt(pageCount);
								}
							} catch (NumberFormatException e) {
								e.printStackTrace();
							} catch (NullPointerException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						if (isCancelled()) {
							return null;
						}
						return data;
					} else {
						// Later pages are requested from the last loaded ShowBean with page number
						// size()+1, so after one page the request is for page 2.
						ShowBean data = mWasuColumn.getAssetList(mColumn,
								mDatas.get(mDatas.size() - 1), mDatas.size()
										+ 1);

						if (isCancelled()) {
							return null;
						}
						return data;

					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(ShowBean result) {
			if (result != null) {
				if (mAdapter.getCount() <= 0) {
					if (result.getFolders() != null
							&& result.getFolders().size() > 0) {
						mAdapter.add(result.getFolders().get(0));
					}
				}
				for (AssetBean assetBean : result.getAssets()) {
					mAdapter.add(assetBean);
				}
				mAdapter.notifyDataSetChanged();
				mDatas.add(result);
				// When the response carries a non-empty count image, it starts an AsyncCountImg
				// with that value, the response document's base URI and the code name from
				// PackageInfoUtils. This happens for each page that loads.
				if(result.getCount_img()!=null&&result.getCount_img().length()>0){
					AsyncCountImg countImage = new AsyncCountImg(mWasuColumn, result.getCount_img(), result.getDocument().baseUri(), PackageInfoUtils.getmCodeName());
					AsyncTaskUtil.startTaskWithInt(countImage);
				}
			}
			// Runs after every load, failed or not. If the list is still empty, the progress bar
			// in the inflated empty view is hidden and the error text is shown. Above API 16 the
			// same change is made to the views found by those ids in the activity layout.
			if(mAdapter.getCount()<=0){
				TextView tvMsg =(TextView)mEmptyView.findViewById(R.id.tvMsg);
				ProgressBar pbLoading = (ProgressBar)mEmptyView.findViewById(R.id.pbLoading);
				pbLoading.setVisibility(View.GONE);
				tvMsg.setText(mEmptyView.getResources().getText(R.string.loading_data_error));
				
				if(android.os.Build.VERSION.SDK_INT>16){
					TextView tv =(TextView)findViewById(R.id.tvMsg);
					ProgressBar pb = (ProgressBar)findViewById(R.id.pbLoading);
					pb.setVisibility(View.GONE);
					tv.setText(getResources().getText(R.string.loading_data_error));
				}
			}
			// Once any row exists, the android.R.id.empty view is hidden again.
			if(mAdapter.getCount()>0){
				findViewById(android.R.id.empty).setVisibility(View.GONE);
			}
			
			// Called for null results too, so the pull indicator always resets.
			lvData.onRefreshComplete();
			super.onPostExecute(result);
			WasuLog.i("timetag", "专题（品牌）详细列表页-请求完成");
		}
	}

}

/*
 * Shows search results for a keyword and a type taken from the launching intent, as a list that
 * loads one page at a time. onCreate builds the list and starts a DataTask, and each pull up from
 * the bottom starts another. Each task fetches in the background through WasuColumn. Back on the
 * UI thread it appends the assets, plus the first folder on the first load, to the adapter and
 * records the page in mDatas. The first response also sets mPageCount, which bounds later fetches.
 * Every touch in the window also reaches a gesture detector, so a rightward fling closes the page.
 */
package com.nornezo.promotion.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nornezo.platform.WasuColumn;
import com.nornezo.platform.bean.parse.AssetBean;
import com.nornezo.platform.bean.parse.FolderBean;
import com.nornezo.platform.bean.parse.ShowBean;
import com.nornezo.platform.util.WasuLog;
import com.nornezo.promotion.EpgApplication;
import com.nornezo.promotion.adapter.BrandsItemAdapter;
import com.nornezo.promotion.bean.SF_Version;
import com.nornezo.promotionapp.R;

import java.util.ArrayList;
import java.util.List;

public class SearchListActivity extends SherlockActivity implements View.OnTouchListener,
		GestureDetector.OnGestureListener {
	private final static String TAG = "SearchListActivity";
	private PullToRefreshListView lvData;
	private WasuColumn mWasuColumn;
	private FolderBean mFolderData;
	private BrandsItemAdapter mAdapter;
	/**
	 * Holds one ShowBean per page that loaded, appended in onPostExecute. Its size decides whether
	 * a task makes the first request, and which page number a later request asks for.
	 */
	private List<ShowBean> mDatas;
	private DataTask mDataTask;
	private GestureDetector mGestureDetector;
	/**
	 * The total page count parsed from the first response. It is 0 until then, and stays 0 if
	 * parsing fails, in which case every pull fetches again.
	 */
	private int mPageCount = 0;
	private String mKeyword, mType;
	private View mEmptyView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.brands_listview_layout);
		mEmptyView = LayoutInflater.from(this).inflate(
				R.layout.list_empty_layout, null);
		if (mWasuColumn == null) {
			mWasuColumn = new WasuColumn(this, null);
		}
		Intent intent = getIntent();
		// Both extras are read as Serializable and cast to String, so an extra of any other type
		// throws ClassCastException here.
		mKeyword = (String) intent.getSerializableExtra("Keyword");
		mType = (String) intent.getSerializableExtra("Type");
		initActionBar();

		mDatas = new ArrayList<ShowBean>();
		mAdapter = new BrandsItemAdapter(getApplicationContext());
		mGestureDetector = new GestureDetector(this);

		lvData = (PullToRefreshListView) findViewById(R.id.lvData);
		lvData.setEmptyView(mEmptyView);
		lvData.setAdapter(mAdapter);
		// Only the pull-up gesture is enabled, so onPullUpToRefresh is the only refresh path and
		// the pull-down handler is never needed.
		lvData.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

		lvData.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {

			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// A new task is made on each pull because an AsyncTask instance can be executed
				// only once.
				mDataTask = new DataTask();
				mDataTask.execute("");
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
				// The detail page defaults to DetailActivity and is swapped for the
				// region-specific activity on the SHANGHAI or ZHEJIANG version.
				Intent intent = new Intent(SearchListActivity.this,
						DetailActivity.class);
				EpgApplication app = (EpgApplication) getApplicationContext();
				if (app.getCur_ver() == SF_Version.SHANGHAI) {
					intent = new Intent(SearchListActivity.this,
							DetailActivityForSH.class);
				} else if (app.getCur_ver() == SF_Version.ZHEJIANG) {
					intent = new Intent(SearchListActivity.this,
							DetailActivityForZJ.class);
				}
				// The clicked item is looked up through the list, which accounts for its header
				// and footer rows. Only AssetBean rows open a detail page.
				Object item = parent.getItemAtPosition(position);
				if (!(item instanceof AssetBean)) {
					return;
				}
				intent.putExtra("detail_url", ((AssetBean) item).getAsset_url());
				startActivity(intent);
			}

		});

		// Starts the first page load as soon as the list is set up.
		mDataTask = new DataTask();
		mDataTask.execute("");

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
		imgvSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		// The detector sees every event before the views do, and its result is ignored. The list
		// still scrolls and clicks normally, while onFling can still close the page.
		mGestureDetector.onTouchEvent(event);

		return super.dispatchTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		WasuLog.i(TAG, "onFling " + " MotionEvent =" + e1 + " MotionEvent="
				+ e2 + " velocityX=" + " velocityY=" + velocityY);
		// For example, a fling from x=10 to x=80 moves 70 px right and closes the page, while one
		// ending at x=55 moves only 45 and does nothing.
		boolean result = false;
		// only a fling to the right closes the page
		if ((e2.getX() - e1.getX()) > 50 && Math.abs(velocityX) > 0) {
			result = true;
			finish();
		}
		return result;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * Fetches one page per execution. It returns null when cancelled, when every known page is
	 * loaded, or on any exception, and onPostExecute then adds nothing.
	 */
	class DataTask extends AsyncTask<String, Integer, ShowBean> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ShowBean doInBackground(String... params) {
			try {
				if (isCancelled()) {
					return null;
				}
				// Fetches only while the page count is unknown or larger than the pages loaded.
				// With mPageCount 3 and three pages in mDatas, 3 > 3 is false, so the pull just
				// completes.
				if (mPageCount <= 0 || mPageCount > mDatas.size()) {
					if (mDatas.size() <= 0) {

						ShowBean data = mWasuColumn.getSearchResult(mKeyword,
								mType);

						try {
							// The page count is the text after the first "p=" in the pre_page
							// link, so "list?p=5" yields 5. A missing link or a non-numeric value
							// is logged and leaves mPageCount unchanged.
							String pageCount = data.getPageBean().getPre_page()
									.split("p=")[1];
							Log.i(TAG, "pageCount=" + pageCount);
							mPageCount = Integer.parseInt(pageCount);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						} catch (NullPointerException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (isCancelled()) {
							return null;
						}
						return data;
					} else {
						// The next page is numbered size()+1: with 2 loaded pages that is page 3.
						ShowBean data = mWasuColumn.getSearchResult(
								mKeyword, mType, mDatas.size() + 1);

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
				// The folder row is added only while the adapter is empty, so it can head the list
				// just once.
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
				// Recording the page after its rows are added advances the next requested page
				// number by one.
				mDatas.add(result);
			}
			// Runs even for a null result, so the pull indicator always resets.
			lvData.onRefreshComplete();
			super.onPostExecute(result);
		}
	}
}

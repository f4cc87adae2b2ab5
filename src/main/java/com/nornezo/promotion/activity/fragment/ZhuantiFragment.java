/*
 * Shows a grid of folders for the topic column and appends one more page of them each time the
 * user reaches the end. onActivityCreated wires up the adapter, scroll listener and gesture
 * detector, then pageDataInit starts the first load through load_page. LoadDataTask fetches on a
 * background thread and reports PARSE_SUCC or PARSE_ERROR through the static sendMessage, and
 * mHandler then merges the new folders into the adapter. Scrolling to the end or flinging posts
 * OnScroll_State, which asks for the next page. The static instance, cur_page and isRunning are
 * shared by every instance of the class.
 */
package com.nornezo.promotion.activity.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nornezo.platform.WasuColumn;
import com.nornezo.platform.bean.Column;
import com.nornezo.platform.bean.parse.FolderBean;
import com.nornezo.platform.bean.parse.PageBean;
import com.nornezo.platform.bean.parse.ShowBean;
import com.nornezo.platform.util.AsyncTaskUtil;
import com.nornezo.promotion.adapter.ZhuantiAdapter;
import com.nornezo.promotionapp.R;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class ZhuantiFragment extends Fragment implements View.OnTouchListener,
		GestureDetector.OnGestureListener {
	public static final String TAG = "ZhuantiFragment";

	/**
	 * Message codes read by mHandler; the load task, the scroll listener and onFling post them
	 * through the static sendMessage.
	 */
	private static final int PARSE_SUCC = 1002;
	private static final int PARSE_ERROR = 1003;
	private final static int OnScroll_State = 1004;

	// Last created fragment while its view exists; used by the static sendMessage helpers
	static ZhuantiFragment instance;
	/**
	 * Counts successful loads. It only advances on PARSE_SUCC with a non-null bean, and it is
	 * reset whenever the grid is set up again.
	 */
	static int cur_page = 0;

	/**
	 * While true, load_page starts nothing. It is set when load_page starts a task and cleared by
	 * the handler on PARSE_SUCC or PARSE_ERROR, or when the view is destroyed.
	 */
	private static boolean isRunning = false;

	WasuColumn wasuColumn;

	Column col;
	private List<FolderBean> folders;
	/**
	 * A Handler made with no arguments uses the looper of the thread that builds the fragment, so
	 * results posted from the task's background thread touch the adapter on that thread.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case PARSE_SUCC:// 解析返回数据成功
				isRunning = false;
				// The finished task's bean becomes showBean; OnScroll_State checks its PageBean,
				// and the next page load passes it back into the fetch.
				showBean = mLoadDataTask.getmDataBean();
				if (showBean != null) {
					// For example, the first successful load moves cur_page from 0 to 1, so the
					// next scroll request asks for page 2.
					cur_page++;
					List<FolderBean> moreFolders = showBean.getFolders();
					if (moreFolders != null) {
						for (FolderBean f : moreFolders) {
							folders.add(f);
						}
					}
					adapter.setFolders(folders);
					adapter.notifyDataSetChanged();
				}

				break;

			case PARSE_ERROR:// 解析返回数据失败
				isRunning = false;
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "热点页解析出错！", Toast.LENGTH_SHORT)
							.show();
				}

				break;

			case OnScroll_State:

				// A next page is requested only while the bean's current page differs from its
				// previous page; once the two are equal, further scroll or fling messages load
				// nothing.
				if (showBean != null) {
					PageBean pageBean = showBean.getPageBean();
					if (pageBean != null) {
						if (!pageBean.getCurrent_page().equals(
								pageBean.getPre_page())) {
							load_page(showBean, true, cur_page +1);
						}
					}
				}
				break;

			}
		}
	};

	/**
	 * Ignores the call while a load is running. A zero pagenum builds a first-page task; any other
	 * value builds a next-page task whose page is cur_page + 1, whatever pagenum was given.
	 */
	private void load_page(ShowBean showBean, boolean isNextLoad, int pagenum) {
		if (!isRunning) {
			if (mLoadDataTask != null) {
				mLoadDataTask.cancel(true);
			}

			if (pagenum == 0) {
				mLoadDataTask = new LoadDataTask();
			} else {
				mLoadDataTask = new LoadDataTask(showBean, true, cur_page + 1);
			}

			// Set before the task starts, so repeated scroll and fling messages cannot start a
			// second load until the handler clears the flag.
			isRunning = true;
			AsyncTaskUtil.startTaskWithString(mLoadDataTask);
		}
	}

	private ShowBean showBean;

	private class LoadDataTask extends AsyncTask<Void, Void, Void> {
		private ShowBean mDataBean;
		private boolean isNextLoad;
		private int pagenum;

		public ShowBean getmDataBean() {
			return mDataBean;
		}

		public LoadDataTask() {
			super();

		}

		public LoadDataTask(ShowBean showBean, boolean isNextLoad, int pagenum) {
			this.isNextLoad = isNextLoad;
			this.mDataBean = showBean;
			this.pagenum = pagenum;

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}

		@Override
		protected Void doInBackground(Void... params) {

			if (!isCancelled()) {
				if (isNextLoad) {

					// A next-page fetch is given the previous bean and the page number; a
					// first-page fetch is given only the column.
					mDataBean = wasuColumn.getAssetList(col, mDataBean, pagenum);
				} else {
					mDataBean = wasuColumn.getAssetList(col);
				}

				// A task cancelled while the fetch ran returns here and posts no result.
				if (isCancelled()) {
					return null;
				}

				if (mDataBean == null) {
					ZhuantiFragment.sendMessage(PARSE_ERROR);
				} else {
					ZhuantiFragment.sendMessage(PARSE_SUCC);
				}
			}

			return null;
		}

	}

	private LoadDataTask mLoadDataTask;

	ZhuantiAdapter adapter;
	GestureDetector mGestureDetector;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Set first so that messages posted from here on reach this fragment; cur_page is static
		// and is reset so the counting starts again from this grid.
		instance = this;
		cur_page = 0;
		gv_hot = (GridView) getActivity().findViewById(R.id.gridv_hot);

		wasuColumn = new WasuColumn(getActivity(), mHandler);

		// The same list is given to the adapter, and PARSE_SUCC appends to whatever list this
		// field holds.
		folders = new ArrayList<FolderBean>();
		adapter = new ZhuantiAdapter(getActivity(), folders, gv_hot);
		gv_hot.setAdapter(adapter);

		gv_hot.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}
		});

		// This GestureDetector constructor is deprecated, hence the class-level SuppressWarnings.
		mGestureDetector = new GestureDetector(this);

		RelativeLayout zt_layout = (RelativeLayout) getActivity()
				.findViewById(R.id.zt_layout);
		// Touches on the layout feed mGestureDetector, whose onFling also requests the next page.
		zt_layout.setOnTouchListener(this);
		zt_layout.setLongClickable(true);

		gv_hot.setOnScrollListener(new AbsListView.OnScrollListener() {

			private int lastItem;
			private int showCount;;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				// Reached the end of the list: request the next page
				if (lastItem == showCount && scrollState == SCROLL_STATE_IDLE) {
					ZhuantiFragment.sendMessage(OnScroll_State);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// For example, with firstVisibleItem 8 and 4 visible items, lastItem is 12; with
				// 12 folders loaded and the list idle, the next page is requested.
				lastItem = firstVisibleItem + visibleItemCount;
				// Reassigns the fragment's folders field to the adapter's list, so the handler
				// appends to the list the adapter holds.
				folders = adapter.getFolders();
				if (folders != null) {
					showCount = folders.size();
				}

				mStartIndex = firstVisibleItem;

				int index = firstVisibleItem + visibleItemCount;
				// Clamped to the last position: with 12 items and an index of 12, mEndIndex
				// becomes 11.
				mEndIndex = index >= totalItemCount ? (totalItemCount - 1)
						: index;

			}

			private int mStartIndex, mEndIndex;

		});

		// Must run after wasuColumn is created above, because it reads the topic column from it.
		pageDataInit();

	}

	private GridView gv_hot;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.hot_layout, null);

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancelling the task and clearing queued messages keeps results from reaching a grid
		// whose view is gone.
		if (mLoadDataTask != null) {
			mLoadDataTask.cancel(true);
		}
		mHandler.removeCallbacksAndMessages(null);
		// The shared fields are cleared only when this is still the current instance, so a newer
		// fragment keeps its state.
		if (instance == this) {
			instance = null;
			isRunning = false;
		}
	}

	private void pageDataInit() {

		col = wasuColumn.getTopicColumn();

		// The first page is loaded only when the column has both a filter string and a URL;
		// otherwise the grid stays empty and a toast is shown.
		if (col != null && col.getColumn_filter_str() != null
				&& col.getColumn_url() != null) {
			load_page(null, false, 0);
		} else {
			Toast.makeText(getActivity(), "没有配置热点信息", Toast.LENGTH_SHORT).show();

		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		return mGestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {

		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A fling anywhere on the layout asks for the next page, just as reaching the end of the
		// grid does.
		sendMessage(OnScroll_State);

		return false;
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
	 * Posts to the handler of the most recently created fragment, while its view exists.
	 */
	public static void sendMessage(int what) {
		Message msg = new Message();
		msg.what = what;
		sendMessage(msg);
	}

	public static void sendMessage(Message msg) {
		// Reads instance once, so the null check and the send use the same reference.
		ZhuantiFragment current = instance;
		if (current != null) {
			current.mHandler.sendMessage(msg);
		}
	}

}

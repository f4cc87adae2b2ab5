/*
 * Grid of topic folders that loads its data one page at a time from the configured topic column. A
 * background LoadDataTask fetches a page and reports through the static sendMessage to the latest
 * instance's handler. On success the handler appends the page's folders to the adapter's list and
 * advances the page count. The next page is requested when the grid stops scrolling at its last
 * item, or on a fling over the outer layout. No new request starts while one is still running or
 * once the current page equals the previous page.
 */
package com.nornezo.promotion.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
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
import com.nornezo.promotion.adapter.ZhuantiAdapter;
import com.nornezo.promotionapp.R;

import java.util.ArrayList;
import java.util.List;

public class HotActivity extends Activity implements View.OnTouchListener,
		GestureDetector.OnGestureListener {
		
	public static final String TAG = "HotActivity";
	/**
	 * Latest created instance; the static sendMessage overloads post to its handler.
	 */
	static HotActivity this_;
	/**
	 * ui
	 */
	private GridView gv_hot;
	ZhuantiAdapter adapter;
	
	/**
	 * data
	 */
	private List<FolderBean> folders;
	WasuColumn wasuColumn;
	Column col;
	/**
	 * Static, so the page count is shared by all instances. It is reset in onCreate, so a newly
	 * created activity starts again from the first page.
	 */
	static int cur_page = 0;

	/**
	 * 解析完列表数据
	 */
	private static final int PARSE_SUCC = 1002;

	/**
	 * 列表信息解析出错
	 */
	private static final int PARSE_ERROR = 1003;

	GestureDetector mGestureDetector;
	/**
	 * OnScrollState
	 */
	private static final int OnScroll_State = 1004;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hot_layout);
		this_ = this;
		cur_page = 0;
		gv_hot = (GridView) findViewById(R.id.gridv_hot);
		wasuColumn = new WasuColumn(this, mHandler);
		folders = new ArrayList<FolderBean>();
		adapter = new ZhuantiAdapter(this, folders, gv_hot);
		gv_hot.setAdapter(adapter);
		gv_hot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
		// Receives the touch events of the outer layout through onTouch, so flings over it can ask
		// for the next page.
		mGestureDetector = new GestureDetector(this);
		RelativeLayout zt_layout = (RelativeLayout) findViewById(R.id.zt_layout);
		zt_layout.setOnTouchListener(this);
		// Making the layout long-clickable lets it take the down event itself, so later move and
		// up events keep reaching onTouch even though the detector returns false.
		zt_layout.setLongClickable(true);

		gv_hot.setOnScrollListener(new AbsListView.OnScrollListener() {
			private int lastItem;
			private int showCount;
			private int mStartIndex;
			private int mEndIndex;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The next page is asked for only when the last visible position equals the number
				// of loaded folders. For example, with 12 folders, first visible 8 and 4 visible,
				// lastItem is 12, so a stop at idle asks for more.
				if (lastItem == showCount) {
					switch (scrollState) {
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
						sendMessage(OnScroll_State);
						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
						break;

					case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
						break;
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				lastItem = firstVisibleItem + visibleItemCount;
				if (folders != null)
					showCount = folders.size();
				mStartIndex = firstVisibleItem;
				mEndIndex = firstVisibleItem + visibleItemCount;
				if (mEndIndex >= totalItemCount) {
					mEndIndex = totalItemCount - 1;
				}
			}

		});
		pageDataInit();
	}

	private LoadDataTask mLoadDataTask;
	private ShowBean showBean;

	private void pageDataInit() {
		// Without a column that has both a filter string and a URL, nothing is loaded and the grid
		// stays empty.
		col = wasuColumn.getTopicColumn();
		if (col == null || col.getColumn_filter_str() == null
				|| col.getColumn_url() == null) {
			Toast.makeText(this_, "没有配置热点信息", Toast.LENGTH_SHORT).show();
		} else {
			mLoadDataTask = new LoadDataTask();
			mLoadDataTask.execute();
		}

	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PARSE_SUCC:
				// The task has already stored its result in mDataBean before posting this message,
				// so the bean can be read here.
				showBean = mLoadDataTask.getmDataBean();
				if (showBean != null) {
					// Counts successful loads; the next request asks for cur_page + 1.
					cur_page++;
					List<FolderBean> moreFolders = showBean.getFolders();
					if (moreFolders != null) {
						for (FolderBean f : moreFolders) {
							folders.add(f);
						}
					}
					adapter.notifyDataSetChanged();
				}
				break;
			case PARSE_ERROR:
				Toast.makeText(this_, "热点页解析出错！", Toast.LENGTH_SHORT).show();
				break;
			case OnScroll_State:
				// Skips any new request while the current task has not finished, so one scroll or
				// fling cannot start overlapping loads.
				if (mLoadDataTask != null
						&& mLoadDataTask.getStatus() != AsyncTask.Status.FINISHED)
					break;
				if (showBean != null) {
					PageBean pageBean = showBean.getPageBean();
					if (null != pageBean) {
						// the last page has been reached
						if (pageBean.getCurrent_page().equals(
								pageBean.getPre_page()))
							break;
						// Passes the previous ShowBean so the column can build the request for the
						// given page number. For example, after the first load cur_page is 1, so
						// page 2 is requested.
						mLoadDataTask = new LoadDataTask(showBean, true,
								cur_page + 1);
						mLoadDataTask.execute();
					}
				}
				break;
			default:
				break;

			}
		}
	};

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Hands every touch to the gesture detector, which in turn calls the callbacks below.
		return mGestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * 手指在屏幕上抛掷将要结束的时候，触发该函数。
	 * 
	 * @param e1
	 *            按下动作时的事件
	 * @param e2
	 *            抬起动作时的事件
	 * @param velocityX
	 *            x方向的速度
	 * @param velocityY
	 *            y方向的速度
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A fling posts the same message as the grid reaching its end, so the handler's checks
		// decide whether a page is loaded.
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
	 * Static so the background task can post without a reference to the activity; it uses this_,
	 * which must already be set by onCreate.
	 */
	public static void sendMessage(int what) {
		Message msg = new Message();
		msg.what = what;
		this_.mHandler.sendMessage(msg);
	}

	public static void sendMessage(Message msg) {
		this_.mHandler.sendMessage(msg);
	}

	/**
	 * One instance per page request; an AsyncTask can run only once, so every load builds a new
	 * task.
	 */
	private class LoadDataTask extends AsyncTask<Void, Void, Void> {

		private boolean isNextLoad;
		private ShowBean mDataBean;
		private int pagenum;

		public LoadDataTask() {
			super();
		}

		/**
		 * Used for later pages. The no-argument constructor leaves isNextLoad false and mDataBean
		 * null, which makes it the first-page load.
		 */
		public LoadDataTask(ShowBean showBean, boolean isNextLoad,
				int pagenum) {
			super();
			this.isNextLoad = isNextLoad;
			this.mDataBean = showBean;
			this.pagenum = pagenum;
		}

		public ShowBean getmDataBean() {
			return mDataBean;
		}

		@Override
		protected Void doInBackground(Void... params) {

			// Runs off the main thread, so the result goes back as a handler message rather than
			// touching views here.
			if (isNextLoad)
				mDataBean = wasuColumn.getAssetList(col, mDataBean, pagenum);
			else
				mDataBean = wasuColumn.getAssetList(col);
			// A null result from either call is reported as a parse error, and the page count is
			// not advanced.
			if (mDataBean == null)
				sendMessage(PARSE_ERROR);
			else {
				sendMessage(PARSE_SUCC);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}
	}

}

/*
 * Shows a series' episode numbers in a five-column grid, marks the selected episode and finished
 * downloads, and reports taps to a listener. Arguments or the public reFreshData overloads set the
 * content detail, selected index, orientation and window start. The private reFreshData then
 * rebuilds mDataSeries and builds or notifies the adapter. Download state comes from database
 * records loaded in onCreateView, checked against the active queue in DownloadTools. Download
 * events add entries to that in-memory list and redraw the matching cell.
 */
package com.nornezo.promotionapp.ui.fragemnt;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nornezo.promotionapp.R;
import com.nornezo.promotionapp.eventbus.DownLoadEvent;
import com.nornezo.promotionapp.model.Download;
import com.nornezo.promotionapp.model.DownloadingDO;
import com.nornezo.promotionapp.ui.components.listener.OnSeriseItemListener;
import com.nornezo.promotionapp.ui.components.recyclerrefreshlayout.BaseRecyclerViewAdapter;
import com.nornezo.promotionapp.utils.DataBaseHelper;
import com.nornezo.promotionapp.utils.DownloadTools;
import com.nornezo.sdk.models.catalog.ContentDetail;
import com.nornezo.sdk.models.catalog.SeriesItem;

import java.util.ArrayList;
import java.util.List;

public class PlaySeriesAnthologyFragment extends BaseFragment {
	@ViewInject(R.id.listview)
	RecyclerView mRecyclerView;
	private BaseRecyclerViewAdapter<SeriesItem> mSeriesAdapter;
	private ContentDetail contentDetail;
	private String curSeries = "1";
	private OnSeriseItemListener seriselistener;
	/**
	 * Start of the ten-episode window used in vertical mode; zero unless given.
	 */
	private int fromSeries = 0;

	public void setOnSeriseItemListener(OnSeriseItemListener seriseItemListener) {
		this.seriselistener = seriseItemListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_recyclerview, null);
		ViewUtils.inject(this, view);
		// Loads every stored download record once per view. A null result becomes an empty list,
		// and a database error is only printed.
		dbUtils = DataBaseHelper.getInstance(mContext);
		try {
			mDownloadList = dbUtils.findAll(DownloadingDO.class);
			if (mDownloadList == null) {
				mDownloadList = new ArrayList<>();
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		if (null != getArguments()) {
			isVertical = getArguments().getBoolean("orientation");
			curSeries = getArguments().getString("curSeries");
			contentDetail = (ContentDetail) getArguments().getSerializable("contentDetail");
			// The three-argument newInstance does not store this key, so fromSeries keeps its
			// default of zero and the window starts at episode 1.
			if (getArguments().containsKey("fromSeries")) {
				fromSeries = getArguments().getInt("fromSeries");
			}
		} else {
			return;
		}
		reFreshData();
	}

	private void initAdapter() {
		// Built once per view over mDataSeries. reFreshData refills that same list in place, so
		// later calls only notify.
		if (null == mSeriesAdapter || mRecyclerView.getAdapter() == null) {

			mRecyclerView.setHasFixedSize(false);
			GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 5);
			if (isVertical) {
				gridLayoutManager.setAutoMeasureEnabled(true);
			} else {
				gridLayoutManager.setAutoMeasureEnabled(false);
			}
			mRecyclerView.setLayoutManager(gridLayoutManager);

			mSeriesAdapter = new BaseRecyclerViewAdapter<SeriesItem>(mDataSeries,
					getSerieItemListener(), R.layout.layout_series_view) {

				@Override
				public ArrayList<Integer> bindDataToView(VH viewHolder,
				                                         int position) {
					SeriesItem model = mDataSeries.get(position);
					TextView text = (TextView) viewHolder.get(R.id.text);
					ImageView img = (ImageView) viewHolder.get(R.id.img);
					// The icon is hidden on each bind because views are recycled, and it is shown
					// only for the completed flag. The orientation only changes the text color
					// selector.
					img.setVisibility(View.GONE);
					text.setText(model.index);

					String flag = getDonLoadFlag(model.code);
					if (isVertical) {
						text.setTextColor(getResources().getColorStateList(R.color.selector_white_gray));
						if (flag.equals("下载已完成")) {
							img.setImageResource(R.drawable.ico_ok_p);
							img.setVisibility(View.VISIBLE);
						}
					} else {
						text.setTextColor(getResources().getColorStateList(R.color.selector_red_gray));
						if (flag.equals("下载已完成")) {
							img.setImageResource(R.drawable.ico_ok_p);
							img.setVisibility(View.VISIBLE);
						}
					}
					// Selecting the text lets the color state list mark the current episode.
					if (model.index.equals(curSeries)) {
						text.setSelected(true);
					} else {
						text.setSelected(false);
					}

					ArrayList<Integer> mIds = new ArrayList<>();
					mIds.add(R.id.text);
					return mIds;
				}
			};

			mRecyclerView.setAdapter(mSeriesAdapter);
		} else {
			mSeriesAdapter.notifyDataSetChanged();
		}
	}

	private BaseRecyclerViewAdapter.OnItemClick<SeriesItem> getSerieItemListener() {
		return new BaseRecyclerViewAdapter.OnItemClick<SeriesItem>() {

			@Override
			public void onItemClick(View v, int position, SeriesItem item) {
				// Every row is redrawn so the old selection is cleared and the new one shown
				// before the listener gets the new index.
				curSeries = item.index;
				mSeriesAdapter.notifyDataSetChanged();
				if (seriselistener != null) {
					seriselistener.onSeriesItemClick(curSeries);
				}
			}
		};
	}

	/**
	 * Rows shown by the adapter: in vertical mode only the current window, otherwise every series
	 * item.
	 */
	private List<SeriesItem> mDataSeries = new ArrayList<>();
	/**
	 * A full copy of the series items, refilled on each refresh.
	 */
	private List<SeriesItem> mDataCopySeries = new ArrayList<>();
	private boolean isVertical = false;
	private DbUtils dbUtils = null;
	/**
	 * Download records known to this fragment, both from the database and those added by download
	 * events.
	 */
	private List<DownloadingDO> mDownloadList = new ArrayList<>();

	/**
	 * Returns an empty string when the code has no record. It returns the completed flag when the
	 * code has a record and is absent from the active queue, and the in-progress flag when it is
	 * still queued. For example, a code that is both recorded and queued gets the in-progress flag
	 * and so shows no icon.
	 */
	private String getDonLoadFlag(String code) {
		String flag = "";
		if (mDownloadList != null) {
			for (DownloadingDO obj : mDownloadList) {
				if (code.equals(obj.getCid())) {
					flag = "下载已完成";
					// still in the active download queue means not finished yet
					for (Download fileBean : DownloadTools.downloads) {
						if (code.equals(fileBean.getId())) {
							flag = "正在下载";
							break;
						}
					}
					break;
				}
			}
		}
		return flag;
	}

	public void reFreshData(ContentDetail contentDetail, String series,
	                        boolean isvertical) {
		reFreshData(contentDetail, series, isvertical, 0);
	}

	public void reFreshData(ContentDetail contentDetail, String series,
	                        boolean isvertical, int fromSeries) {
		this.contentDetail = contentDetail;
		this.curSeries = series;
		this.isVertical = isvertical;
		this.fromSeries = fromSeries;
		reFreshData();
	}

	private void reFreshData() {

		mDataSeries.clear();
		mDataCopySeries.clear();
		// contentDetail and its series items must be non-null here, since both are read
		// unconditionally.
		mDataCopySeries.addAll(contentDetail.getSeriesItems());
		if (isVertical) {
			for (SeriesItem obj : contentDetail.getSeriesItems()) {
				// Indexes must be decimal integers or Integer.valueOf throws. With fromSeries 10,
				// items 11 through 20 are kept: the lower bound is fromSeries + 1 and the upper
				// bound fromSeries + 11 is excluded.
				int index = Integer.valueOf(obj.index);
				if (index >= fromSeries + 1 && index < (fromSeries + 11)) {
					mDataSeries.add(obj);
				}
			}
		} else {
			mDataSeries.addAll(contentDetail.getSeriesItems());
		}
		// With nothing selected no adapter is created; an existing one is told the list is empty.
		if (mDataSeries.size() > 0) {
			initAdapter();
		} else if (mSeriesAdapter != null) {
			mSeriesAdapter.notifyDataSetChanged();
		}
	}

	public static PlaySeriesAnthologyFragment newInstance(ContentDetail contentDetail, String curSeries,
	                                                      boolean orientation) {
		PlaySeriesAnthologyFragment fragment = new PlaySeriesAnthologyFragment();
		Bundle bd = new Bundle();
		bd.putSerializable("contentDetail", contentDetail);
		bd.putString("curSeries", curSeries);
		bd.putBoolean("orientation", orientation);
		fragment.setArguments(bd);
		return fragment;
	}

	public static PlaySeriesAnthologyFragment newInstance(ContentDetail contentDetail, String curSeries,
	                                                      boolean orientation, int fromSeries) {
		PlaySeriesAnthologyFragment fragment = new PlaySeriesAnthologyFragment();
		Bundle bd = new Bundle();
		bd.putSerializable("contentDetail", contentDetail);
		bd.putString("curSeries", curSeries);
		bd.putBoolean("orientation", orientation);
		bd.putInt("fromSeries", fromSeries);
		fragment.setArguments(bd);
		return fragment;
	}

	public void onEventMainThread(DownLoadEvent event) {
		// Only flag 2 is handled, and only after the adapter exists. The record is added to the
		// in-memory list, not to the database.
		if (event.flag == 2 && mSeriesAdapter != null) {
			DownloadingDO downloadingDO = new DownloadingDO();
			downloadingDO.cid = event.download.getId();
			mDownloadList.add(downloadingDO);
			// Only the first cell in mDataSeries with that code is redrawn. Its icon appears only
			// if the id is absent from DownloadTools.downloads, since getDonLoadFlag checks that
			// queue too.
			for (int i = 0; i < mDataSeries.size(); i++) {
				if (mDataSeries.get(i).code
						.equals(event.download.getId())) {
					mSeriesAdapter.notifyItemChanged(i);
					break;
				}
			}
		}
	}
}

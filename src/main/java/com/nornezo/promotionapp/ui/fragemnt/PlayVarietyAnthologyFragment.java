/*
 * Shows a content item's series list in a RecyclerView and reports taps on a series item through
 * OnSeriseItemListener. onCreateView injects the views and loads the saved DownloadingDO rows.
 * onActivityCreated then reads the newInstance arguments and calls reFreshData, which fills the
 * displayed list and builds or notifies the adapter. In vertical mode a list longer than four
 * starts collapsed to four items, and the expand and close buttons swap between that slice and the
 * full copy, telling OnVarietyShowOrHideListener. Event-bus download events with flag 2 add the
 * download's id to the in-memory download list and redraw the matching row.
 */
package com.nornezo.promotionapp.ui.fragemnt;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.nornezo.promotionapp.ui.components.listener.OnVarietyShowOrHideListener;
import com.nornezo.promotionapp.ui.components.recyclerrefreshlayout.BaseRecyclerViewAdapter;
import com.nornezo.promotionapp.utils.DataBaseHelper;
import com.nornezo.promotionapp.utils.DownloadTools;
import com.nornezo.sdk.models.catalog.ContentDetail;
import com.nornezo.sdk.models.catalog.SeriesItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 多剧集view
 */

public class PlayVarietyAnthologyFragment extends BaseFragment {

	/**
	 * Set from the "contentDetail" argument or from the public reFreshData; its series items are
	 * the source for both lists below.
	 */
	private ContentDetail contentDetail;
	
	@ViewInject(R.id.listview)
	RecyclerView mRecyclerView;
	
	@ViewInject(R.id.img_canel)
	ImageView img_canel;
	@ViewInject(R.id.tv_all)
	LinearLayout tv_all;

	/**
	 * Compared against each SeriesItem.index when binding, so exactly the rows with this index are
	 * marked selected; replaced on each tap.
	 */
	private String curSeries = "1";
	/**
	 * Picks the text colour selector and the layout manager's auto-measure setting, and decides
	 * whether the list may collapse to four items.
	 */
	private boolean isVertical = false;// 是否是竖屏

    private OnSeriseItemListener seriselistener;

    private OnVarietyShowOrHideListener mShowOrHidelistener;

	private BaseRecyclerViewAdapter<SeriesItem> mSeriesAdapter;
	/**
	 * The list the adapter displays; in vertical mode with more than four items it holds only the
	 * first four until the expand button is tapped.
	 */
	private List<SeriesItem> mDataSeries = new ArrayList<>();
	/**
	 * Full series list kept so the expand and close buttons can rebuild mDataSeries from it.
	 */
	private List<SeriesItem> mDataCopySeries = new ArrayList<>();

	public void setOnSeriseItemListener(OnSeriseItemListener Listener) {
		seriselistener = Listener;
	}

	public void setOnVarietyShowOrHideListener(OnVarietyShowOrHideListener listener) {
		mShowOrHidelistener = listener;
	}

	private DbUtils dbUtils = null;
	/**
	 * Rows read from the DownloadingDO table when the view is created, plus entries appended by
	 * onEventMainThread; only each entry's cid is read here.
	 */
	private List<DownloadingDO> mDownloadList = new ArrayList<DownloadingDO>();
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Arguments are read here, after onCreateView, so the injected views and mDownloadList
		// already exist when reFreshData touches tv_all and rows are bound.
		if (getArguments() != null) {
			isVertical = getArguments().getBoolean("orientation");
			curSeries = getArguments().getString("curSeries");
			contentDetail = (ContentDetail) getArguments().getSerializable("contentDetail");
			reFreshData();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_variety_anthology, null);
		ViewUtils.inject(this, view);
		dbUtils = DataBaseHelper.getInstance(mContext);
		try {
			// A null result is replaced by an empty list so later loops need no null check; on a
			// DbException the empty list from the field initialiser is kept.
			mDownloadList = dbUtils.findAll(DownloadingDO.class);
			if (mDownloadList == null){
				mDownloadList = new ArrayList<DownloadingDO>();
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		initView();
		return view;
	}

	private void initView(){
		//关闭按钮
		img_canel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Collapse back to the first four items of the full copy, swap which button is
				// visible and report the collapsed state as false.
				mDataSeries.clear();
				mDataSeries.addAll(mDataCopySeries.subList(0,4));
				mSeriesAdapter.notifyDataSetChanged();
				tv_all.setVisibility(View.VISIBLE);
				img_canel.setVisibility(View.GONE);
				if (mShowOrHidelistener != null){
					mShowOrHidelistener.onShowOrHideChange(false);
				}
			}
		});
		//展开按钮
		tv_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Expand to every item from the copy, swap the buttons and report true.
				mDataSeries.clear();
				mDataSeries.addAll(mDataCopySeries);
				mSeriesAdapter.notifyDataSetChanged();
				img_canel.setVisibility(View.VISIBLE);
				tv_all.setVisibility(View.GONE);
				if (mShowOrHidelistener != null){
					mShowOrHidelistener.onShowOrHideChange(true);
				}
			}
		});
	}
	
	
	
	private void initAdapter() {
		if(mSeriesAdapter == null || mRecyclerView.getAdapter() == null){
			// The adapter is built once per view. Later refreshes only notify it, because it keeps a
			// reference to mDataSeries and reads that list directly.
			mRecyclerView.setHasFixedSize(false);
			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
			// Auto-measure is enabled only in vertical mode, letting the list size itself to its
			// rows there.
			if(isVertical){ //竖屏
				linearLayoutManager.setAutoMeasureEnabled(true);
			}else{
				linearLayoutManager.setAutoMeasureEnabled(false);
			}
			mRecyclerView.setLayoutManager(linearLayoutManager);
			mSeriesAdapter = new BaseRecyclerViewAdapter<SeriesItem>(
					mDataSeries, getSerieItemListener(), R.layout.layout_series_view) {
				
				@Override
				public ArrayList<Integer> bindDataToView(
						BaseRecyclerViewAdapter.VH viewHolder, int position) {
					SeriesItem model = mDataSeries.get(position);
					TextView text = (TextView) viewHolder.get(R.id.text);
					ImageView img = (ImageView) viewHolder.get(R.id.img);
					img.setVisibility(View.GONE);

					text.setText(model.item_name);

					// Only the completed flag shows ico_ok_p; an empty flag or the downloading
					// flag leaves the icon hidden. Both orientations share this rule and differ
					// only in text colour.
					String flag = getDonLoadFlag(model.code);
					if(isVertical){//竖屏
						text.setTextColor(getResources().getColorStateList(R.color.selector_white_gray));
						if (flag.equals("下载已完成")){
							img.setImageResource(R.drawable.ico_ok_p);
							img.setVisibility(View.VISIBLE);
						}
					}else{
						text.setTextColor(getResources().getColorStateList(R.color.selector_red_gray));
						if (flag.equals("下载已完成")){
							img.setImageResource(R.drawable.ico_ok_p);
							img.setVisibility(View.VISIBLE);
						}
					}
					if(model.index.equals(curSeries)){
						text.setSelected(true);
					}else{
						text.setSelected(false);
					}
					ArrayList<Integer> mIds = new ArrayList<Integer>();
					mIds.add(R.id.text);
					return mIds;
				}
			};
			mRecyclerView.setAdapter(mSeriesAdapter);
		}else{
			mSeriesAdapter.notifyDataSetChanged();
		}
	}

	private BaseRecyclerViewAdapter.OnItemClick<SeriesItem> getSerieItemListener(){
		return new BaseRecyclerViewAdapter.OnItemClick<SeriesItem>() {

			@Override
			public void onItemClick(View v, int position, SeriesItem item) {
				// All rows are redrawn, so both the previously selected row and the new one
				// update, before the index is passed to the listener.
				curSeries = item.index;
				mSeriesAdapter.notifyDataSetChanged();

				if (seriselistener != null) {
					seriselistener.onSeriesItemClick(curSeries);
				}
			}
		};
	}
	
	
	
	/**
	 * Returns the completed flag when code matches a saved cid, unless DownloadTools.downloads
	 * also holds an entry with that id, which gives the downloading flag instead. With no saved
	 * match it returns an empty string. For example, a code that is in the table and also in
	 * downloads yields the downloading flag.
	 */
	private String getDonLoadFlag(String code) {
		String flag = "";
		if(mDownloadList != null){
			for (DownloadingDO item : mDownloadList) {
				if(code.equals(item.getCid())){
					flag = "下载已完成";
					for (Download down : DownloadTools.downloads) {
						if(code.equals(down.getId())){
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
	
	/**
	 * 数据刷新
	 */
	public void reFreshData(ContentDetail contentDetail,String cur,boolean isVertical){
		// Lets the host switch content, selection or orientation on an existing fragment; the
		// stored values are replaced and the lists rebuilt.
		this.contentDetail = contentDetail;
		this.curSeries = cur;
		this.isVertical = isVertical;
		reFreshData();
	}
	
	private void reFreshData(){
		// Both lists are rebuilt from scratch so repeated refreshes do not accumulate items.
		mDataSeries.clear();
		mDataCopySeries.clear();

		mDataCopySeries.addAll(contentDetail.getSeriesItems());
		if(isVertical){
			// Collapsing happens only above four items; with four or fewer everything is shown and
			// tv_all's visibility is left as it was.
			if(contentDetail.getSeriesItems().size() > 4){
				mDataSeries.addAll(contentDetail.getSeriesItems().subList(0, 4));
				tv_all.setVisibility(View.VISIBLE);
			}else{
				mDataSeries.addAll(contentDetail.getSeriesItems());
			}
		}else
		mDataSeries.addAll(contentDetail.getSeriesItems());
		// The adapter is created only once there is at least one row; an empty list with an
		// existing adapter is cleared from the screen by the notify.
		if(mDataSeries.size() > 0){
			initAdapter();
		}else if(mSeriesAdapter != null){
			mSeriesAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Packs the arguments under the keys that onActivityCreated reads back.
	 */
	public static PlayVarietyAnthologyFragment newInstance(
			ContentDetail contentDetail,String cur,boolean isVertical) {
		PlayVarietyAnthologyFragment fragment = new PlayVarietyAnthologyFragment();
		Bundle bd = new Bundle();
		bd.putSerializable("contentDetail", contentDetail);
		bd.putString("curSeries", cur);
		bd.putBoolean("orientation", isVertical);
		fragment.setArguments(bd);
		return fragment;
	}
	
	
	public void onEventMainThread(DownLoadEvent event) {
		// Only flag 2 is handled, and only once the adapter exists. The id is stored as a cid so
		// getDonLoadFlag matches it, and the first displayed row with that code is redrawn. Rows
		// hidden by the collapsed view pick it up when they are next bound.
		if(event.flag == 2 && mSeriesAdapter != null){
			DownloadingDO downloadingDO = new DownloadingDO();
			downloadingDO.cid = event.download.getId();
			mDownloadList.add(downloadingDO);
			for (int i = 0; i < mDataSeries.size(); i++) {
				if(mDataSeries.get(i).code.equals(event.download.getId())){
					mSeriesAdapter.notifyItemChanged(i);
					return;
				}
			}
		}
	}
	
}

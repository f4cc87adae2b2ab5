/*
 * Lists finished offline downloads, grouped by parent id, in a pull-to-refresh list, with a top
 * panel for transfers still held in DownloadTools.downloads. requestData reads completed
 * DownloadingDO rows from the database and folds them into DownloadDO groups in mData. It then
 * shows either the empty state or the list. While the screen is started, a self-reposting runnable
 * refreshes the top panel every two seconds. In delete mode, row checkboxes fill mSelectMap with
 * group cids, and doDelete stops matching transfers, deletes their files and rows, and posts a
 * DownLoadEvent.
 */
package com.nornezo.promotionapp.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nornezo.promotionapp.R;
import com.nornezo.promotionapp.eventbus.DownLoadEvent;
import com.nornezo.promotionapp.model.Download;
import com.nornezo.promotionapp.model.DownloadDO;
import com.nornezo.promotionapp.model.DownloadingDO;
import com.nornezo.promotionapp.model.enums.PlayFrom;
import com.nornezo.promotionapp.panel.PanelManage;
import com.nornezo.promotionapp.ui.components.TopView;
import com.nornezo.promotionapp.ui.components.recyclerrefreshlayout.BaseRecyclerViewAdapter;
import com.nornezo.promotionapp.ui.components.recyclerrefreshlayout.PullRecyclerView;
import com.nornezo.promotionapp.utils.DataBaseHelper;
import com.nornezo.promotionapp.utils.DownloadTools;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * @Description 下载列表
 */
public class DownLoadActivity extends RootActivity implements View.OnClickListener {

	@ViewInject(R.id.topView)
	TopView topView;
	@ViewInject(R.id.top_layout)
	LinearLayout top_layout;
	@ViewInject(R.id.cache_progress)
	ProgressBar cache_progress;
	@ViewInject(R.id.tv_cache_title)
	TextView tv_cache_title;
	@ViewInject(R.id.tv_cache_per)
	TextView tv_cache_per;
	@ViewInject(R.id.tv_cache_size)
	TextView tv_cache_size;
	@ViewInject(R.id.tv_cache)
	TextView tv_cache;
	@ViewInject(R.id.tv_cache_speed)
	TextView tv_cache_speed;
	@ViewInject(R.id.pullrecyclerview)
	PullRecyclerView pullrecyclerview;
	@ViewInject(R.id.bottom_layout)
	LinearLayout bottom_layout;
	@ViewInject(R.id.tv_all)
	TextView tv_all;
	@ViewInject(R.id.tv_del)
	TextView tv_del;

	/**
	 * One entry per group; the adapter binds straight to this list, so each change here must be
	 * followed by a notify call on the adapter.
	 */
	private List<DownloadDO> mData = new ArrayList<DownloadDO>();
    /**
     * Group cids checked in delete mode; doDele empties it on every mode switch, so each mode
     * starts with nothing checked.
     */
    private Set<String> mSelectMap = new HashSet<>();
	
	/**
	 * True while delete mode is on; bindDataToView reads it to show or hide each row's checkbox.
	 */
	private boolean isDele = false;
	private DbUtils mDbUtils;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download);
		ViewUtils.inject(this);
		// Set before initView, which asks the list to refresh and so can reach requestData's
		// queries.
		mDbUtils = DataBaseHelper.getInstance(this);
		initView();
	}

	@Override
	protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public int getPanelID() {
		return 15;
	}

	@Override
	protected void onDestroy() {
		// run re-posts itself, so removing pending callbacks here, in onStop and in onPause is
		// what ends the polling loop.
		if (handler != null)
			handler.removeCallbacks(runnable);
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		// Reloads the completed list each time the screen returns to the foreground.
		pullrecyclerview.refresh();
		super.onResume();
	}
	
	@Override
	protected void onStop() {
		if (handler != null)
			handler.removeCallbacks(runnable);
		super.onStop();
	}

	@Override
	protected void onPause() {
		if (handler != null)
			handler.removeCallbacks(runnable);
		super.onPause();
	}

	@Override
	protected void onRestart() {
		handler.postDelayed(runnable, 1000);
		super.onRestart();
	}
	
	@Override
	protected void onStart() {
		// Starts top-panel polling one second after the screen becomes visible.
		handler.postDelayed(runnable, 1000);
		super.onStart();
	}

	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			try {
				// Re-posting before the update keeps the loop alive even when setCurDownLoading
				// throws, since the exception is caught below.
				handler.postDelayed(this, 2000);//2秒一更新
				setCurDownLoading();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	
	
	@Override
	public void onClick(View v) {
		// The clicked view's resource name goes to onFragmentAppPageLevel before the click is
		// handled.
		String name = this.getResources().getResourceName(v.getId());
		onFragmentAppPageLevel(name);
		switch (v.getId()) {
			case R.id.tv_all:
				// Toggles select-all: with 2 of 3 groups checked, all 3 cids are added; with 3 of
				// 3, the set is cleared. With mData empty, 0 equals 0, so it clears.
				if (mSelectMap.size() != mData.size()) {
					mSelectMap.clear();
					for (DownloadDO obj : mData) {
						mSelectMap.add(obj.cid);
					}
				}else{
					mSelectMap.clear();
				}
				setAllStatus();
				pullrecyclerview.getBaseRecyclerViewAdapter().notifyDataSetChanged();
				break;
			case R.id.tv_del:
				doDelete();
				break;
			case R.id.top_layout:
				PanelManage.getInstance().PushView(16, null);
				break;
			default:
				break;
		}
	}
	private void setAllStatus(){
		// The label offers "deselect all" only when every group is checked; an empty list also
		// counts as all checked.
		if (mSelectMap.size() == mData.size()) {
			tv_all.setBackgroundResource(R.color.text_FF9800);
			tv_all.setText("全不选");
		}else{
			tv_all.setBackgroundResource(R.color.text_9e9e9e);
			tv_all.setText("全选");
		}
	}
	private void initView() {
		topView.setCenterText("离线下载");
		topView.setLeftClickListener(new TopView.OnLeftClickListener() {
			@Override
			public void onClick(View v) {
				PanelManage.getInstance().PopView(null);
			}
		});
		topView.setRightResources(R.drawable.ico_dele);
		topView.setRightClickListener(new TopView.OnRightClickListener() {
			@Override
			public void onClick(View v) {
				// The right icon enters delete mode; redrawing every row makes the checkboxes
				// appear.
				doDele(true);
				pullrecyclerview.getBaseRecyclerViewAdapter().notifyDataSetChanged();
			}
		});
		
		topView.setRightTextClickListener(new TopView.OnRightTextClickListener() {
			@Override
			public void onTextClick(View v) {
				// The right text leaves delete mode and hides the checkboxes again.
				doDele(false);
				pullrecyclerview.getBaseRecyclerViewAdapter().notifyDataSetChanged();
			}
		});

		tv_all.setOnClickListener(this);
		tv_del.setOnClickListener(this);
		top_layout.setOnClickListener(this);

		pullrecyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
		pullrecyclerview.setRecyclerViewAdapter(RecyclerView_Ton1());
		// Pull-to-refresh and the refresh calls in this class both end in requestData.
		pullrecyclerview.setOnRequestRefresh(new PullRecyclerView.OnRequestRefresh() {
			@Override
			public void onRequestRefresh() {
				requestData();
			}
		});
		
		pullrecyclerview.refresh();
	}
	
	private void requestData(){
		// Updated first so the top_layout visibility tested in finally is current.
		setCurDownLoading();
		try {
			mData.clear();
			// Only rows whose process column holds the completed-status text are loaded; reversing
			// them before grouping also reverses the order in which groups appear.
			List<DownloadingDO> list = mDbUtils.findAll(Selector.from(DownloadingDO.class).where("process", "==", "下载已完成"));
			if (list != null && list.size() > 0) {
				Collections.reverse(list);
				requestData(list);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}finally {
			// Runs even after a DbException. The empty state shows only when there are no groups
			// and no active-transfer panel; otherwise delete mode is left and the list is drawn.
			if (mData.isEmpty() && top_layout.getVisibility() == View.GONE) {
				pullrecyclerview.requestFailure(R.drawable.ico_down_empty, "在视频播放页面,点击下载按钮\n\n不联网也可以观看");
				setRequestFailure(true);
			}else {
				doDele(false);
				setRequestFailure(false);
				pullrecyclerview.getBaseRecyclerViewAdapter().notifyDataSetChanged();
				pullrecyclerview.requestComplete();
			}
		}
	}

	// 是否显示删除radio
	private void doDele(boolean isShow) {
		// With nothing listed, the mode and header stay unchanged.
		if (mData.isEmpty()) {
			return;
		}
		if (isShow) {
			isDele = true;
			// 显示全选和删除的那个界面，并且隐藏删除按钮
			topView.setRightVisibility(View.GONE);
			topView.setRightTextVisibility(View.VISIBLE);
			bottom_layout.setVisibility(View.VISIBLE);
			Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_in);
			bottom_layout.setAnimation(animation);
			if (mSelectMap.isEmpty() == false) {
				mSelectMap.clear();
			}
		} else {
			isDele = false;
			topView.setRightVisibility(View.VISIBLE);
			topView.setRightTextVisibility(View.GONE);
			bottom_layout.setVisibility(View.GONE);

			Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_out);
			bottom_layout.setAnimation(animation);
			if (mSelectMap.isEmpty() == false) {
				mSelectMap.clear();
			}
		}
		setAllStatus();
	}

	/**
	 * Rows with an empty pcid become single-item groups. Rows sharing a pcid join the first group
	 * found with that pcid, which keeps the first row's cid, pic and name. Example: A(pcid ""),
	 * B("p"), C("p") gives groups [A] and [B, C] with cid B. setStorage is re-run after every add.
	 */
	private void requestData(List<DownloadingDO> list ){
		mData.clear();
		for (DownloadingDO d : list) {
			DownloadDO temp = null;
			if (TextUtils.isEmpty(d.pcid)) {
				temp = new DownloadDO();
				temp.cid = d.cid;
				temp.pic = d.pic;
				temp.pcid = d.pcid;
				temp.name = d.name;
				temp.list.add(d);
				temp.setStorage();
				mData.add(temp);
				continue;
			} 
			// Linear search over the groups built so far.
			for(DownloadDO ding : mData){
				if (d.pcid.equals(ding.pcid)) {
					temp = ding;
					break;
				}
			}
			if(temp == null){
				temp = new DownloadDO();
				temp.cid = d.cid;
				temp.pic = d.pic;
				temp.pcid = d.pcid;
				temp.name = d.name;
				temp.list.add(d);
				temp.setStorage();
				mData.add(temp);
			}else{
				temp.list.add(d);
				temp.setStorage();
			}
		}
		pullrecyclerview.getBaseRecyclerViewAdapter().notifyDataSetChanged();
	}
	
	
	/**
	 * true hides both header controls, the bottom bar and the top panel; false shows only the
	 * delete icon.
	 */
	private void setRequestFailure(boolean flag){
		if (flag) {
			topView.setRightVisibility(View.GONE);
			topView.setRightTextVisibility(View.GONE);
			bottom_layout.setVisibility(View.GONE);
			top_layout.setVisibility(View.GONE);
		}else{
			topView.setRightVisibility(View.VISIBLE);
			topView.setRightTextVisibility(View.GONE);
			bottom_layout.setVisibility(View.GONE);
		}
	}

	private void setCurDownLoading() {
		// No tracked transfers means no top panel.
		if (DownloadTools.downloads.size() == 0) {
			top_layout.setVisibility(View.GONE);
		}else{
			top_layout.setVisibility(View.VISIBLE);
			int count = 0;
			// Counts transfers whose mPause is not 1.
			for (int i = 0; i < DownloadTools.downloads.size(); i++) {
				if ((!(DownloadTools.downloads.get(i).mPause == 1))) {
					count ++;
				}
			}
			// With none running, the panel shows the total queued and the waiting label, plus the
			// progress of getStopDownload's transfer; otherwise it shows the running count and the
			// progress of getCurDownload's transfer.
			if (count == 0) {
				tv_cache_size.setText(String.valueOf(DownloadTools.downloads.size()));
				tv_cache.setText("等待缓存");
				Download download = DownloadTools.getStopDownload();
				if (download != null) {
					try {
						DownloadingDO c = mDbUtils.findFirst(Selector.from(DownloadingDO.class).where("cid", "=", download.getId()));
						if (c != null) {
							tv_cache_title.setText(c.getName());
							// Percentage from the stored row, truncated: curr 512 of size 2048
							// gives 25.
							int per = (int) (c.curr*100.0/c.size);
							cache_progress.setProgress(per);
							tv_cache_per.setText(per + "%");
						}
					} catch (DbException e) {
						e.printStackTrace();
					}
				}
			}else{
				tv_cache_size.setText(String.valueOf(count));
				tv_cache.setText("正在缓存");
				Download download = DownloadTools.getCurDownload();
				if (download != null) {
					try {
						DownloadingDO c = mDbUtils.findFirst(Selector.from(DownloadingDO.class).where("cid", "=", download.getId()));
						if (c != null) {
							tv_cache_title.setText(c.getName());
							int per = (int) (c.curr*100.0/c.size);
							cache_progress.setProgress(per);
							tv_cache_per.setText(per + "%");
						}
					} catch (DbException e) {
						e.printStackTrace();
					}
				}
			} 
		}
	}

	/**
	 * 下载列表适配器
	 */
	private BaseRecyclerViewAdapter RecyclerView_Ton1() {
		return new BaseRecyclerViewAdapter<DownloadDO>(mData, getItemListener(), R.layout.item_download) {
			@Override
			public ArrayList<Integer> bindDataToView(BaseRecyclerViewAdapter.VH viewHolder, int position) {
				final DownloadDO model = mData.get(position);

				ImageView item_check = (ImageView) viewHolder.get(R.id.item_check);
				SimpleDraweeView item_img = (SimpleDraweeView) viewHolder.get(R.id.img_ico);
				TextView tv_title = (TextView) viewHolder.get(R.id.tv_name);
				TextView tv_per = (TextView) viewHolder.get(R.id.tv_time);

				// The checkbox image reflects whether this group's cid is in mSelectMap.
				item_check.setVisibility(isDele == true ? View.VISIBLE : View.GONE);
				if (mSelectMap.contains(model.cid)) {
					item_check.setImageResource(R.drawable.ico_check);
				} else {
					item_check.setImageResource(R.drawable.ico_uncheck);
				}
				if (!TextUtils.isEmpty(model.pic)) {
					item_img.setImageURI(Uri.parse(model.pic));
				}
				tv_title.setText(model.name);
				// Multi-item groups show the item count before the storage text; single items show
				// storage only.
				if (model.list.size() > 1) {
					tv_per.setText(model.list.size() + "个视频" + "/" + model.storage);
				} else {
					tv_per.setText(model.storage);
				}

				// These ids match the two cases handled in getItemListener's onItemClick.
				ArrayList<Integer> mIds = new ArrayList<Integer>();
				mIds.add(R.id.item_check);
				mIds.add(R.id.root_layout);

				return mIds;
			}
		};
	}

	/**
	 * @Description RecyclerView的多点击事件监听
	 * @return OnItemClick<T>
	 */
	private BaseRecyclerViewAdapter.OnItemClick<DownloadDO> getItemListener() {
		return new BaseRecyclerViewAdapter.OnItemClick<DownloadDO>() {
			@Override
			public void onItemClick(View v, int position, DownloadDO item) {
				switch (v.getId()) {
					case R.id.root_layout:
						// A multi-item group opens another panel keyed by pcid. A single item is
						// played directly, and this activity is finished.
						if (item.list.size() > 1) {
							Bundle bd = new Bundle();
							bd.putString("pid", item.pcid);
							PanelManage.getInstance().PushView(17, bd);
						}else{
							Bundle bd = new Bundle();
							// HLS downloads are played from their local playlist, localUrl plus
							// ".m3u8"; other downloads use localUrl itself.
							if (item.list.get(0).path.contains(".m3u8")) {
								bd.putString("loadPath", item.list.get(0).localUrl+".m3u8");
							}else{
								bd.putString("loadPath", item.list.get(0).localUrl);
							}
							bd.putInt("from", PlayFrom.Load.value());
							PanelManage.getInstance().PushView(27, bd);
							finish();
						}
						break;
					case R.id.item_check:
						// Toggles this group's selection and redraws only its row, after updating
						// the select-all label.
						if (mSelectMap.contains(item.cid)) {
							mSelectMap.remove(item.cid);
						} else {
							mSelectMap.add(item.cid);
						}
						setAllStatus();
						pullrecyclerview.getBaseRecyclerViewAdapter().notifyItemChanged(position);
						break;
				}
			}
		};
	}
	
	private void doDelete() {
		// Without any selection nothing is removed, but the event at the end is still posted.
		if (mData != null && mData.size() > 0 && mSelectMap.size() > 0) {
			List<DownloadingDO> temp = new ArrayList<>();
			for (int i = 0; i < mData.size(); i++) {
				for (int j = 0; j < mSelectMap.size(); j++) {
					if (mSelectMap.contains(mData.get(i).cid)) {
						//删除作品
						temp.addAll(mData.get(i).list);

						// Stops and drops active transfers whose id is a selected cid; k-- keeps
						// the index on the element that shifted into the removed slot.
						for (int k = 0; k < DownloadTools.downloads.size(); k++) {
							if (mSelectMap.contains(DownloadTools.downloads.get(k).getId())) {
								DownloadTools.downloads.get(k).stopDownloading();
								DownloadTools.downloads.remove(k);
								k--;
							}
						}
						mSelectMap.remove(mData.get(i).cid);
						j--;
						mData.remove(i);
					}
				}
			}

			try {
				DownloadingDO dl = null;
				for (int i = 0; i < temp.size(); i++) {
					// The stored row is looked up by cid; when found, its paths are used and the
					// row is deleted, otherwise the in-memory paths are used.
					dl = mDbUtils.findFirst(Selector.from(DownloadingDO.class).where("cid", "=", temp.get(i).getCid()));
					if (dl != null) {
						// An HLS download has a folder at localUrl and a playlist file at localUrl
						// plus ".m3u8", and both are removed; other downloads are a single file.
						if (dl.path.contains(".m3u8")) {
							DownloadTools.deleteDir(new File(dl.localUrl));
							File f = new File(dl.localUrl + ".m3u8");
							if (f != null && f.exists()) {
								f.delete();
							}
						}else{
							File f = new File(dl.localUrl);
							if (f != null && f.exists()) {
								f.delete();
							}
						}
						mDbUtils.delete(dl);
					}else {
						if (temp.get(i).path.contains(".m3u8")) {
							DownloadTools.deleteDir(new File(temp.get(i).localUrl));
							File f = new File(temp.get(i).localUrl + ".m3u8");
							if (f != null && f.exists()) {
								f.delete();
							}
						}else{
							File f = new File(temp.get(i).localUrl);
							if (f != null && f.exists()) {
								f.delete();
							}
						}
					}
				}
			} catch (DbException e) {
				e.printStackTrace();
			}

			// Once every group is gone, the empty state shows only if the top panel is hidden;
			// otherwise the header controls are hidden and the panel is kept visible.
			if (!mData.isEmpty()) {
				// 更新列表
				pullrecyclerview.getBaseRecyclerViewAdapter().notifyDataSetChanged();
			} else {
				if (top_layout.getVisibility() == View.GONE) {
					pullrecyclerview.requestFailure(R.drawable.ico_down_empty, "在视频播放页面,点击下载按钮\n\n不联网也可以观看");
					setRequestFailure(true);
				}else {
					setRequestFailure(true);
					top_layout.setVisibility(View.VISIBLE);
				}
			}
		}

		// Posted on every call, including when nothing was selected.
		EventBus.getDefault().post(new DownLoadEvent(3, null));
	}

	/**
	 * @Description 文件操作处理消息处理
	 * @param event void
	 */
	@SuppressWarnings("unused")
	public void onEventMainThread(DownLoadEvent event) {
		// Flag 2 reloads the list; every other flag is ignored.
		switch (event.flag) {
			case 2:
				pullrecyclerview.refresh();
				break;
		}
	}
}

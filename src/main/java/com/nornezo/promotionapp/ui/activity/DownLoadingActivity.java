/*
 * Shows the unfinished offline downloads stored through DbUtils, lets the user start, pause or
 * queue each one, and lets them select rows in a delete mode to remove both the rows and their
 * local files. requestData fills mData from the database, and the adapter draws each row from
 * mData, mSelectMap and isDele, so every action edits those fields first and then notifies the
 * adapter. Start, pause and wait go through doStart, doPasue and doWait, which update the row's
 * pause code before calling DownloadTools. While the screen is resumed, a repeating runnable on
 * the inherited handler copies the current download's progress into its row. DownLoadEvent
 * callbacks remove finished downloads from the list.
 */
package com.nornezo.promotionapp.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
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
import com.nornezo.promotionapp.eventbus.DownLoadProcessEvent;
import com.nornezo.promotionapp.model.Download;
import com.nornezo.promotionapp.model.DownloadingDO;
import com.nornezo.promotionapp.panel.PanelManage;
import com.nornezo.promotionapp.ui.components.TopView;
import com.nornezo.promotionapp.ui.components.recyclerrefreshlayout.BaseRecyclerViewAdapter;
import com.nornezo.promotionapp.ui.components.recyclerrefreshlayout.PullRecyclerView;
import com.nornezo.promotionapp.utils.DataBaseHelper;
import com.nornezo.promotionapp.utils.DownloadTools;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DownLoadingActivity extends RootActivity implements View.OnClickListener {
    @ViewInject(R.id.topView)
    TopView topView;

    @ViewInject(R.id.top_layout)
    LinearLayout top_layout;
    @ViewInject(R.id.all_start_text)
    TextView all_start_text;
    @ViewInject(R.id.all_pause_text)
    TextView all_pause_text;
    @ViewInject(R.id.tv_all)
    TextView tv_all;
    @ViewInject(R.id.tv_del)
    TextView tv_del;
    @ViewInject(R.id.pullrecyclerview)
    PullRecyclerView pullrecyclerview;
    @ViewInject(R.id.bottom_layout)
    LinearLayout bottom_layout;

    /**
     * The same list object is handed to the adapter, which reads rows from it by position, so rows
     * must be added or removed here and never in a replaced list.
     */
    private List<DownloadingDO> mData = new ArrayList<>();
    private DbUtils mDbUtils;
    /**
     * Holds the cid of each row ticked in delete mode. Its size is compared with mData's size to
     * decide "all selected", which only works while each row has a distinct cid.
     */
    private Set<String> mSelectMap = new HashSet<>();
    /**
     * True while delete mode is on; the adapter shows the tick box on every row only in this mode.
     */
    private boolean isDele = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloading);
        ViewUtils.inject(this);
        mDbUtils = DataBaseHelper.getInstance(DownLoadingActivity.this);
        initView();
    }

    @Override
    protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public int getPanelID() {
        return 16;
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        super.onStop();
    }

    @Override
    protected void onPause() {
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first run comes 1 s after the screen shows; later runs repeat every 2 s.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 1000);
    }

    @Override
    public void onClick(View v) {
        // The resource name of the clicked view is passed to onFragmentAppPageLevel before the
        // click is dispatched.
        String mCallName = getResources().getResourceName(v.getId());
        onFragmentAppPageLevel(mCallName);
        switch (v.getId()) {

            case R.id.tv_all:
                // Toggles the whole selection. With 3 rows and 1 ticked, all 3 cids get ticked;
                // with all 3 ticked, the set is cleared. With an empty list, 0 equals 0, so the
                // set is just cleared.
                if (mSelectMap.size() != mData.size()) {
                    mSelectMap.clear();
                    for (DownloadingDO obj : mData) {
                        mSelectMap.add(obj.cid);
                    }
                } else {
                    mSelectMap.clear();
                }
                setAllStatus();

                pullrecyclerview.getBaseRecyclerViewAdapter().notifyDataSetChanged();
                break;
            case R.id.tv_del:
                doDelete();
                break;
            case R.id.all_start_text:
                doAllStart();
                break;
            case R.id.all_pause_text:
                doAllPause();
                break;
            default:
                break;
        }
    }

    /**
     * Styles the select-all button from the set and list sizes alone. An empty list with an empty
     * selection counts as fully selected.
     */
    private void setAllStatus() {
        if (mSelectMap.size() == mData.size()) {
            tv_all.setBackgroundResource(R.color.text_FF9800);
            tv_all.setText("全不选");
        } else {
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
                // The icon enters delete mode and the text button leaves it; both redraw every row
                // so the tick boxes appear or disappear.
                doDele(true);
                pullrecyclerview.getBaseRecyclerViewAdapter().notifyDataSetChanged();
            }
        });
        topView.setRightTextClickListener(new TopView.OnRightTextClickListener() {
            @Override
            public void onTextClick(View v) {
                doDele(false);
                pullrecyclerview.getBaseRecyclerViewAdapter().notifyDataSetChanged();
            }
        });

        all_start_text.setOnClickListener(this);
        all_pause_text.setOnClickListener(this);
        tv_all.setOnClickListener(this);
        tv_del.setOnClickListener(this);

        pullrecyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        pullrecyclerview.setRecyclerViewAdapter(RecyclerView_Ton1());
        // requestData runs whenever the list asks for a refresh, including the refresh started on
        // the next line.
        pullrecyclerview.setOnRequestRefresh(new PullRecyclerView.OnRequestRefresh() {
            @Override
            public void onRequestRefresh() {
                requestData();
            }
        });
        pullrecyclerview.refresh();

    }

    /**
     * Does nothing when the list is empty. Otherwise flag true enters delete mode and false leaves
     * it. Both clear the selection, so switching mode never carries old ticks over.
     */
    private void doDele(boolean flag) {
        if (mData.isEmpty() == false) {
            if (flag) {
                isDele = true;
                topView.setRightVisibility(View.GONE);
                topView.setRightTextVisibility(View.VISIBLE);
                bottom_layout.setVisibility(View.VISIBLE);
                bottom_layout.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_in));
                if (mSelectMap.isEmpty() == false) {
                    mSelectMap.clear();
                }
            } else {
                isDele = false;
                topView.setRightVisibility(View.VISIBLE);
                topView.setRightTextVisibility(View.GONE);
                bottom_layout.setVisibility(View.GONE);
                bottom_layout.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_out));
                if (mSelectMap.isEmpty() == false) {
                    mSelectMap.clear();
                }
            }
            setAllStatus();
        }
    }

    private void requestData() {
        try {
            mData.clear();
            // Loads only rows whose process column differs from the completed marker, then shows
            // them in the reverse of the order findAll returns.
            List<DownloadingDO> list = mDbUtils.findAll(Selector.from(DownloadingDO.class).where("process", "!=", "下载已完成"));
            if (list != null && list.size() > 0) {
                Collections.reverse(list);
                mData.addAll(list);
            }
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
            // Runs after both a normal load and a DbException. A failed query leaves mData empty
            // and shows the empty state. A non-empty load also leaves delete mode, which clears
            // any selection made against the old rows.
            if (mData.isEmpty()) {
                pullrecyclerview.requestFailure(R.drawable.ico_down_empty, "在视频播放页面,点击下载按钮\n\n不联网也可以观看");
                setRequestFailure(true);
            } else {
                doDele(false);
                setRequestFailure(false);
                pullrecyclerview.getBaseRecyclerViewAdapter().notifyDataSetChanged();
                pullrecyclerview.requestComplete();
            }
        }
    }

    /**
     * Progress polling. Only the row whose cid matches DownloadTools' current download changes,
     * and only that row is redrawn. Any exception is caught so the re-post below still runs and
     * polling continues. onPause, onStop and onDestroy remove the pending run.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                Download download = DownloadTools.getCurDownload();
                if (download != null) {
                    for (int i = 0; i < mData.size(); i++) {
                        if (mData.get(i).cid.equals(download.getId())) {
                            mData.get(i).setCurr(download.getmCurr());
                            pullrecyclerview.getBaseRecyclerViewAdapter().notifyItemChanged(i);
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            handler.postDelayed(this, 2000);
        }
    };

    /**
     * flag true hides the select bar, the bottom bar and both top-right controls for the empty
     * state. false shows the select bar and the delete icon, with delete mode off.
     */
    private void setRequestFailure(boolean flag) {
        if (flag) {
            topView.setRightVisibility(View.GONE);
            topView.setRightTextVisibility(View.GONE);
            bottom_layout.setVisibility(View.GONE);
            top_layout.setVisibility(View.GONE);
        } else {
            topView.setRightVisibility(View.VISIBLE);
            topView.setRightTextVisibility(View.GONE);
            top_layout.setVisibility(View.VISIBLE);
            bottom_layout.setVisibility(View.GONE);
        }
    }

    private BaseRecyclerViewAdapter RecyclerView_Ton1() {
        // bindDataToView reads mData directly rather than the list given to the constructor; both
        // are the same object.
        return new BaseRecyclerViewAdapter<DownloadingDO>(mData, getItemListener(), R.layout.item_downloading) {
            @Override
            public ArrayList<Integer> bindDataToView(VH viewHolder, int position) {
                DownloadingDO model = mData.get(position);
                ImageView item_check = (ImageView) viewHolder.get(R.id.item_check);
                SimpleDraweeView item_img = (SimpleDraweeView) viewHolder.get(R.id.item_img);
                ImageView local_more_item_pause = (ImageView) viewHolder.get(R.id.local_more_item_pause);
                TextView tv_title = (TextView) viewHolder.get(R.id.tv_title);
                TextView tv_per = (TextView) viewHolder.get(R.id.tv_per);
                TextView tv_state = (TextView) viewHolder.get(R.id.tv_state);
                ProgressBar size_progress = (ProgressBar) viewHolder.get(R.id.size_progress);

                item_check.setVisibility(isDele ? View.VISIBLE : View.GONE);
                if (mSelectMap.contains(model.cid)) {
                    item_check.setImageResource(R.drawable.ico_check);
                } else {
                    item_check.setImageResource(R.drawable.ico_uncheck);
                }

                if (TextUtils.isEmpty(model.pic) == false)
                    item_img.setImageURI(Uri.parse(model.pic));
                tv_title.setText(model.name);

                // pause: 0 = downloading, 1 = paused, otherwise waiting
                if (model.pause == 0) {
                    tv_state.setText("正在下载");
                    local_more_item_pause.setImageResource(R.drawable.downloading_pause);
                } else if (model.pause == 1) {
                    tv_state.setText("暂停下载");
                    local_more_item_pause.setImageResource(R.drawable.downloading_processing);
                } else {
                    tv_state.setText("等待下载");
                    local_more_item_pause.setImageResource(R.drawable.downloading_processing);
                }

                // Percent is curr*100.0/size cut to an int, for example curr 250 of size 1000
                // gives 25. If size is 0 the double division gives NaN for curr 0, which casts to
                // 0, or Infinity for a positive curr, which casts to Integer.MAX_VALUE.
                tv_per.setText((int) (model.curr * 100.0 / model.size) + "%");
                size_progress.setProgress((int) (model.curr * 100.0 / model.size));
                // These two ids are the child views whose clicks reach the listener from
                // getItemListener, which switches on exactly them.
                ArrayList<Integer> mIds = new ArrayList<Integer>();
                mIds.add(R.id.item_check);
                mIds.add(R.id.item_img);
                return mIds;
            }

        };
    }

    private BaseRecyclerViewAdapter.OnItemClick<DownloadingDO> getItemListener() {
        return new BaseRecyclerViewAdapter.OnItemClick<DownloadingDO>() {
            @Override
            public void onItemClick(View v, int position, DownloadingDO item) {
                switch (v.getId()) {
                    case R.id.item_check:
                        if (mSelectMap.contains(item.cid)) {
                            mSelectMap.remove(item.cid);
                        } else {
                            mSelectMap.add(item.cid);
                        }

                        setAllStatus();
                        pullrecyclerview.getBaseRecyclerViewAdapter().notifyItemChanged(position);
                        break;
                    case R.id.item_img:
                        // Pausing the running download frees the slot, so the first row still
                        // marked waiting (2) is started. All rows are redrawn because two rows
                        // changed; if none is waiting, only this row is redrawn.
                        if (item.pause == 0) {
                            doPasue(item.cid);
                            String code = "";
                            for (DownloadingDO downloadDO : mData) {
                                if (downloadDO.pause == 2) {
                                    code = downloadDO.cid;
                                    break;
                                }
                            }
                            if (TextUtils.isEmpty(code) == false) {
                                doStart(code);
                                pullrecyclerview.getBaseRecyclerViewAdapter().notifyDataSetChanged();
                            } else {
                                pullrecyclerview.getBaseRecyclerViewAdapter().notifyItemChanged(position);
                            }
                        } else {
                            // A paused row starts at once only when DownloadTools reports no
                            // current download; otherwise it joins the queue as waiting. A waiting
                            // row tapped goes to paused.
                            if (item.pause == 1) {
                                if (DownloadTools.getCurDownload() == null) {
                                    doStart(item.cid);
                                    pullrecyclerview.getBaseRecyclerViewAdapter().notifyItemChanged(position);
                                } else {
                                    doWait(item.cid);
                                    pullrecyclerview.getBaseRecyclerViewAdapter().notifyItemChanged(position);
                                }
                            } else {
                                doPasue(item.cid);
                                pullrecyclerview.getBaseRecyclerViewAdapter().notifyItemChanged(position);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        };

    }

    /**
     * Only paused rows change, and waiting rows are left alone. With no current download and
     * paused rows A, B, C, A starts and B and C wait. With a download already running, all paused
     * rows wait.
     */
    private void doAllStart() {
        Download obj = DownloadTools.getCurDownload();
        boolean flag = obj == null ? true : false;
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).pause == 1) {
                if (flag) {
                    doStart(mData.get(i).cid);
                    flag = false;
                } else {
                    doWait(mData.get(i).cid);
                }
            }
        }
        pullrecyclerview.getBaseRecyclerViewAdapter().notifyDataSetChanged();
    }

    /**
     * Pauses both running and waiting rows; rows already paused are skipped.
     */
    private void doAllPause() {
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).pause != 1) {
                doPasue(mData.get(i).cid);
            }
        }
        pullrecyclerview.getBaseRecyclerViewAdapter().notifyDataSetChanged();
    }

    /**
     * The local row is updated before DownloadTools is told, so the next redraw shows the new
     * state. The DownloadTools call happens even when no row has this cid.
     */
    private void doPasue(String id) {
        for (DownloadingDO downloadDO : mData) {
            if (downloadDO.cid.equals(id)) {
                downloadDO.pause = 1;
                break;
            }
        }
        DownloadTools.doPasue(id);
    }

    private void doWait(String id) {
        for (DownloadingDO downloadDO : mData) {
            if (downloadDO.cid.equals(id)) {
                downloadDO.pause = 2;
                break;
            }
        }
        DownloadTools.doWait(id);
    }

    private void doStart(String id) {
        for (DownloadingDO downloadDO : mData) {
            if (downloadDO.cid.equals(id)) {
                downloadDO.pause = 0;
                break;
            }
        }
        DownloadTools.doStart(id);
    }

    private void doDelete() {
        // Polling is stopped while rows are removed. The run is posted again at the end even if
        // nothing was deleted, which leaves a single pending run.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        if (null != mData && mData.size() > 0 && mSelectMap.size() > 0) {
            List<DownloadingDO> temp = new ArrayList<>();
            int i, j, k;
            for (i = 0; i < mData.size(); i++) {
                for (j = 0; j < mSelectMap.size(); j++) {
                    if (mSelectMap.contains(mData.get(i).cid)) {
                        temp.add(mData.get(i));
                        // 停止正在下载
                        for (k = 0; k < DownloadTools.downloads.size(); k++) {
                            // Stops and drops every selected download, not only the current row's.
                            // The first matching row clears them all, so later rows find none
                            // here. k-- keeps the entry that shifts into slot k from being
                            // skipped.
                            if (mSelectMap.contains(DownloadTools.downloads.get(k).getId())) {
                                DownloadTools.downloads.get(k).stopDownloading();
                                DownloadTools.downloads.remove(k);
                                k--;
                            }
                        }

                        // Removing the cid from the selection shrinks mSelectMap; the j loop
                        // ends once the row is removed and the same index is checked again.
                        mSelectMap.remove(mData.get(i).cid);
                        j--;
                        mData.remove(i);
                        i--;
                        break;
                    }
                }
            }

            try {
                DownloadingDO dl = null;
                for (i = 0; i < temp.size(); i++) {
                    // The database record is looked up again by cid. When found, its path and
                    // localUrl decide which files go, and the record itself is deleted. Otherwise
                    // the in-memory row's fields are used, and there is nothing to delete in the
                    // database.
                    dl = mDbUtils.findFirst(Selector.from(DownloadingDO.class).where("cid", "=", temp.get(i).getCid()));
                    if (dl != null) {
                        File f;
                        // An m3u8 download is stored as a directory at localUrl plus a file next
                        // to it. A localUrl of d removes the directory d and the file d.m3u8. Any
                        // other download is a single file at localUrl.
                        if (dl.path.contains(".m3u8")) {
                            DownloadTools.deleteDir(new File(dl.localUrl));
                            f = new File(dl.localUrl + ".m3u8");
                            if (f != null && f.exists())
                                f.delete();
                        } else {
                            f = new File(dl.localUrl);
                            if (f != null && f.exists())
                                f.delete();
                        }
                        mDbUtils.delete(dl);
                    } else {
                        File f;
                        if (temp.get(i).path.contains(".m3u8")) {
                            DownloadTools.deleteDir(new File(temp.get(i).localUrl));
                            f = new File(temp.get(i).localUrl + ".m3u8");
                            if (f != null && f.exists())
                                f.delete();
                        } else {
                            f = new File(temp.get(i).localUrl);
                            if (f != null && f.exists())
                                f.delete();
                        }

                    }
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
            // Delete mode stays on when rows remain, and the now-empty selection is not restyled
            // here.
            if (!mData.isEmpty()) {
                pullrecyclerview.getBaseRecyclerViewAdapter().notifyDataSetChanged();
            } else {
                pullrecyclerview.requestFailure(R.drawable.ico_down_empty, "在视频播放页面,点击下载按钮\n\n不联网也可以观看");
                setRequestFailure(true);
            }
        }
        if (handler != null) {
            handler.postDelayed(runnable, 2000);
        }
    }

    public void onEventMainThread(DownLoadProcessEvent event) {
        //更新进度在runnable中进行
    }

    /**
     * For flag 2 the row with the event's download id leaves the list, and the row of the waiting
     * download that DownloadTools.stateDownload has started to fill the slot shows as running.
     */
    public void onEventMainThread(DownLoadEvent event) {
        // Any other flag is ignored. The removed cid also leaves the selection, and setAllStatus
        // restyles the select-all button because both sizes changed.
        if (event.flag == 2) {
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i).cid.equals(event.download.getId())) {
                    mSelectMap.remove(mData.get(i).cid);
                    mData.remove(i);
                    setAllStatus();
                    i--;
                    break;
                }
            }
            // The row's pause code is changed only locally, since DownloadTools already holds this
            // download as current.
            Download next = DownloadTools.getCurDownload();
            for (DownloadingDO downloadDO : mData) {
                if (next != null && downloadDO.cid.equals(next.getId())) {
                    downloadDO.pause = 0;
                    break;
                }
            }
            // When the list becomes empty, the empty state replaces it.
            if (!mData.isEmpty()) {
                pullrecyclerview.getBaseRecyclerViewAdapter().notifyDataSetChanged();
            } else {
                pullrecyclerview.requestFailure(R.drawable.ico_down_empty, "在视频播放页面,点击下载按钮\n\n不联网也可以观看");
                setRequestFailure(true);
            }
        }
    }
}

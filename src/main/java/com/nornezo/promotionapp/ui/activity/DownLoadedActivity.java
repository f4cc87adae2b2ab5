/*
 * Lists the finished downloads for one item, read from the local database, in a pull-to-refresh
 * list, and opens playback of a row when it is tapped. onCreate injects the views and gets the
 * database helper. initView then wires the title bar, the adapter and the refresh callback, and
 * starts a refresh, which runs requestData. requestData refills the shared mData list that the
 * adapter was built over, so notifyDataSetChanged shows the new rows. Tapping a row pushes another
 * panel with the file's local path and a playback source.
 */
package com.nornezo.promotionapp.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nornezo.promotionapp.R;
import com.nornezo.promotionapp.model.DownloadingDO;
import com.nornezo.promotionapp.model.enums.PlayFrom;
import com.nornezo.promotionapp.panel.PanelManage;
import com.nornezo.promotionapp.ui.components.TopView;
import com.nornezo.promotionapp.ui.components.recyclerrefreshlayout.BaseRecyclerViewAdapter;
import com.nornezo.promotionapp.ui.components.recyclerrefreshlayout.PullRecyclerView;
import com.nornezo.promotionapp.utils.DataBaseHelper;
import com.nornezo.promotionapp.utils.FileSizeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DownLoadedActivity extends RootActivity {
    private DbUtils mDbUtils;
    @ViewInject(R.id.pullrecyclerview)
    PullRecyclerView pullrecyclerview;
    @ViewInject(R.id.topView)
    TopView topView;
    /**
     * Shared with the adapter built in RecyclerView_Ton1. requestData clears and refills this same
     * instance instead of replacing it, so the adapter always reads the current rows.
     */
    private List<DownloadingDO> mData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_downloaded);
        ViewUtils.inject(this);
        // This must run before initView, because the refresh started there queries mDbUtils.
        mDbUtils = DataBaseHelper.getInstance(this);
        initView();
    }

    @Override
    protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
        // Returning false leaves every key event unhandled by this panel.
        return false;
    }

    @Override
    public int getPanelID() {
        return 17;
    }

    private void initView() {
        topView.setCenterText("离线下载");

        topView.setLeftClickListener(new TopView.OnLeftClickListener() {
            @Override
            public void onClick(View v) {
                // The back button pops this panel through PanelManage, passing null.
                PanelManage.getInstance().PopView(null);
            }
        });
        pullrecyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        pullrecyclerview.setRecyclerViewAdapter(RecyclerView_Ton1());
        pullrecyclerview.setOnRequestRefresh(new PullRecyclerView.OnRequestRefresh() {
            @Override
            public void onRequestRefresh() {
                requestData();
            }
        });

        // Starting a refresh fires the callback above, so the first load also goes through
        // requestData.
        pullrecyclerview.refresh();
    }

    private void requestData() {
        // Without extras nothing is queried, and neither requestComplete nor requestFailure is
        // called.
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            String pid = mBundle.getString("pid");
            try {
                mData.clear();
                // Matches rows whose process column equals the completed-status text and whose
                // pcid equals the pid extra.
                WhereBuilder wb = WhereBuilder.b("process", "==", "下载已完成");
                wb.and("pcid", "==", pid);
                List<DownloadingDO> list = mDbUtils.findAll(Selector.from(DownloadingDO.class).where(wb));
                // findAll yields null while the table does not exist yet
                if (list != null) {
                    // Shows the rows in the reverse of the order findAll returned them.
                    Collections.reverse(list);
                    for (DownloadingDO d : list) {
                        if (pid.equals(d.pcid)) {
                            mData.add(d);
                        }
                    }
                }
            } catch (DbException e) {
                e.printStackTrace();
            } finally {
                // The finally block also runs after a DbException. An empty list, whether the
                // query found no rows or failed, shows the empty-state icon and hint instead of
                // the list.
                if (!mData.isEmpty()) {
                    pullrecyclerview.getBaseRecyclerViewAdapter().notifyDataSetChanged();
                    pullrecyclerview.requestComplete();
                } else {
                    pullrecyclerview.requestFailure(R.drawable.ico_down_empty, "在视频播放页面,点击下载按钮\n\n不联网也可以观看");
                }
            }
        }
    }

    private BaseRecyclerViewAdapter RecyclerView_Ton1() {
        // The adapter holds the same mData reference, inflates item_download for each row and
        // reports clicks to getItemListener.
        return new BaseRecyclerViewAdapter<DownloadingDO>(mData, getItemListener(), R.layout.item_download) {
            @Override
            public ArrayList<Integer> bindDataToView(BaseRecyclerViewAdapter.VH viewHolder, int position) {
                DownloadingDO model = mData.get(position);
                SimpleDraweeView item_img = (SimpleDraweeView)viewHolder.get(R.id.img_ico);
                TextView tv_title = (TextView) viewHolder.get(R.id.tv_name);
                TextView tv_per = (TextView) viewHolder.get(R.id.tv_time);
                // With a null or empty pic no URI is set, so the image view keeps whatever it
                // already shows.
                if (!TextUtils.isEmpty(model.pic)) {
                    item_img.setImageURI(Uri.parse(model.pic));
                }
                tv_title.setText(model.name);
                tv_per.setText(setStorage(model));
                ArrayList<Integer> mIds = new ArrayList<Integer>();
                mIds.add(R.id.root_layout);
                return mIds;
            }
        };
    }


    /**
     * Puts the single model's local path in a list because FileSizeUtil.getAutoFilesSize takes a
     * list of paths. The size text it returns fills the row's time field.
     */
    public String setStorage(DownloadingDO model) {
        List<DownloadingDO> tempList = new ArrayList<>();
        tempList.add(model);

        ArrayList<String> movieDirs = new ArrayList<String>();
        for (DownloadingDO item : tempList) {
            movieDirs.add(item.getLocalUrl());
        }

        return FileSizeUtil.getAutoFilesSize(movieDirs);
    }

    private BaseRecyclerViewAdapter.OnItemClick<DownloadingDO> getItemListener() {
        return new BaseRecyclerViewAdapter.OnItemClick<DownloadingDO>() {
            @Override
            public void onItemClick(View v, int position, DownloadingDO item) {
                Bundle bd = new Bundle();
                // If the remote path contains ".m3u8", that extension is appended to localUrl, so
                // "/x/v1" becomes "/x/v1.m3u8". Otherwise localUrl is passed unchanged.
                if(item.path.contains(".m3u8")){
                    bd.putString("loadPath", item.localUrl+".m3u8");
                }else{
                    bd.putString("loadPath", item.localUrl);
                }
                // Marks the playback source as PlayFrom.Load, then pushes panel 27 with the
                // bundle.
                bd.putInt("from", PlayFrom.Load.value());
                PanelManage.getInstance().PushView(27,
                        bd);
            }
        };
    }
}

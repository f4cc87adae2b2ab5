/*
 * Hosts the download-management screen. It reads a ContentDetail, the current series and a folder
 * code and name from the launching Intent's extras, and titles the top bar. On first creation it
 * adds a PlayDownLoadFragment built from those values into loaddown_framelayout. The back arrow
 * pops the panel through PanelManage.
 */
package com.nornezo.promotionapp.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nornezo.promotionapp.R;
import com.nornezo.promotionapp.panel.PanelManage;
import com.nornezo.promotionapp.ui.components.TopView;
import com.nornezo.promotionapp.ui.fragemnt.PlayDownLoadFragment;
import com.nornezo.sdk.models.catalog.ContentDetail;

public class LoadManageActivity extends RootFragmentActivity {

    private String folder_code;
    private String folder_name;
    private String curSeries;
    private ContentDetail contentDetail;

    @ViewInject(R.id.topView)
    TopView topView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loaddown_manage);
        ViewUtils.inject(this);
        getBundle();
        initView();
        // On recreation the fragment manager restores the fragment that was already added, so
        // adding it again here would stack a second copy.
        if (savedInstanceState == null) {
            setFragment();
        }
    }

    @Override
    protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public int getPanelID() {
        return 6;
    }

    //接收参数
    private void getBundle() {
        Bundle bd = getIntent().getExtras();
        // Without extras, all four fields stay null and are passed to newInstance as null.
        if (bd != null) {
            contentDetail = (ContentDetail) bd.getSerializable("contentDetail");
            curSeries = bd.getString("curSeries");
            folder_code = bd.getString("folder_code");
            folder_name = bd.getString("folder_name");
        }
    }

    private void initView() {
        topView.setCenterText("下载管理");
        topView.setLeftClickListener(new TopView.OnLeftClickListener() {
            @Override
            public void onClick(View v) {
                PanelManage.getInstance().PopView(null);
            }
        });
    }

    private void setFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        PlayDownLoadFragment fragment = PlayDownLoadFragment.newInstance(contentDetail, curSeries, folder_code, folder_name);
        transaction.add(R.id.loaddown_framelayout, fragment);
        transaction.show(fragment);
        // commitAllowingStateLoss does not throw if the state was already saved, but the
        // transaction can then be lost on restore.
        transaction.commitAllowingStateLoss();
    }
}

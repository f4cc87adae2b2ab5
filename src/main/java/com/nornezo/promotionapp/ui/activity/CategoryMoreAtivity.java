/*
 * Hosts one category's programme listing in a single fragment chosen from the intent extras.
 * onCreate binds the views and reads the extras in getBundle. getBundle calls setData, which adds
 * a CategoryProgramsFragment when isSecond is set and a CategoryProgramFragment otherwise.
 * initView then titles the top bar with the category name. setData adds nothing if the container
 * already holds a fragment, so a recreated activity keeps the fragment the FragmentManager
 * restored instead of stacking a second one.
 */
package com.nornezo.promotionapp.ui.activity;

import android.content.Intent;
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
import com.nornezo.promotionapp.ui.fragemnt.CategoryBaseFragment;
import com.nornezo.promotionapp.ui.fragemnt.CategoryProgramFragment;
import com.nornezo.promotionapp.ui.fragemnt.CategoryProgramsFragment;

/**
 * 指定栏目后进入
 */
public class CategoryMoreAtivity extends RootFragmentActivity {
    @ViewInject(R.id.topView)
    TopView topView;

    private String categoryCode = "";
    private String categoryName = "";
    private boolean isSecond = false;
    private String curFolderCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_more);
        ViewUtils.inject(this);
        getBundle(getIntent());
        initView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public int getPanelID() {
        return 12;
    }

    // 读取传入的栏目参数
    private void getBundle(Intent intent) {
        Bundle bd = intent.getExtras();
        // Without extras no field is read and no fragment is added, leaving the top bar title
        // empty.
        if (bd != null) {
            categoryCode = bd.getString("categoryCode");
            categoryName = bd.getString("categoryName");
            isSecond = bd.getBoolean("isSecond");
            // curFolderCode keeps "" unless the key is present; it is passed on only in the
            // isSecond case.
            if (bd.containsKey("curFolderCode")) {
                curFolderCode = bd.getString("curFolderCode");
            }
            // Runs inside getBundle, before initView, and only when extras exist.
            setData();
        }
    }

    // 初始化topview
    private void initView() {
        topView.setCenterText(categoryName);
        topView.setLeftClickListener(new TopView.OnLeftClickListener() {
            @Override
            public void onClick(View v) {
                PanelManage.getInstance().PopView(null);
            }
        });
    }

    private void setData() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.findFragmentById(R.id.more_framelayout) != null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 按是否二级栏目选择碎片
        CategoryBaseFragment categoryFragment;
        if (isSecond){
            categoryFragment = CategoryProgramsFragment.newInstance(categoryCode, curFolderCode);
        }
        else{
            categoryFragment = CategoryProgramFragment.newInstance(categoryCode);
            // Only the non-second fragment gets page_ws and content_name; the isSecond fragment
            // receives its codes through newInstance.
            categoryFragment.page_ws = -1;
            categoryFragment.content_name = categoryName;
        }
        transaction.add(R.id.more_framelayout, categoryFragment);
        transaction.show(categoryFragment);
        // commitAllowingStateLoss does not throw if state was already saved, at the risk of the
        // transaction being lost.
        transaction.commitAllowingStateLoss();
    }
}

/*
 * "About us" screen. After the layout is inflated, xUtils injects the annotated topView; its title
 * is set, and its back button pops this screen through PanelManage. Key events are not consumed
 * here, and the screen reports panel id 10.
 */
package com.nornezo.promotionapp.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nornezo.promotionapp.R;
import com.nornezo.promotionapp.panel.PanelManage;
import com.nornezo.promotionapp.ui.components.TopView;

public class AboutActivity extends RootActivity {
    @ViewInject(R.id.topView)
    TopView topView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Injection must follow setContentView, otherwise topView cannot be found and stays null
        // in initView.
        ViewUtils.inject(this);
        initView();
    }
    @Override
    protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public int getPanelID() {
        return 10;
    }
    private void initView(){
        topView.setCenterText("关于我们");
        topView.setLeftClickListener(new TopView.OnLeftClickListener() {
            @Override
            public void onClick(View v) {
                PanelManage.getInstance().PopView(null);
            }
        });
    }
}

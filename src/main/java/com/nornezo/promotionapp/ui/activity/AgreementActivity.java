/*
 * Shows the bundled user agreement page in a WebView with JavaScript enabled and UTF-8 as the
 * default text encoding. The top bar's back button pops the screen through PanelManage. Key events
 * pass through unhandled, and the screen reports panel id 7.
 */
package com.nornezo.promotionapp.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nornezo.promotionapp.R;
import com.nornezo.promotionapp.panel.PanelManage;
import com.nornezo.promotionapp.ui.components.TopView;

/**
 * 用户协议
 */
public class AgreementActivity extends RootActivity {
    @ViewInject(R.id.webv)
    WebView webv;
    @ViewInject(R.id.topView)
    TopView topView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        // Runs after setContentView so webv and topView are non-null before they are configured
        // below.
        ViewUtils.inject(this);
        topView.setCenterText("用户协议");
        topView.setLeftClickListener(new TopView.OnLeftClickListener() {
            @Override
            public void onClick(View v) {
                PanelManage.getInstance().PopView(null);
            }
        });
        WebSettings wSet = webv.getSettings();
        wSet.setJavaScriptEnabled(true);
        /**设置编码**/
        wSet.setDefaultTextEncodingName("utf-8");
        webv.loadUrl("file:///android_asset/agreement.html");
    }

    @Override
    protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public int getPanelID() {
        return 7;
    }
}

/*
 * Hosts the web page named by the launching intent's "url" extra, after syncing cookies for the
 * current phone number. The page calls back through a JavaScript object named "wasu_iphone".
 * getopenId records a login into Constants and preferences and posts LoginSuccessEvent, but only
 * while the WebView is still on the starting URL's host. specialShare opens a share popup; its
 * listener toasts the outcome and dismisses the popup. Every navigation stays inside the WebView,
 * a loading dialog spans each page load, and cookies and WebView databases are cleared on destroy.
 */
package com.nornezo.promotionapp.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nornezo.promotionapp.R;
import com.nornezo.promotionapp.eventbus.LoginSuccessEvent;
import com.nornezo.promotionapp.model.ShareModel;
import com.nornezo.promotionapp.panel.PanelManage;
import com.nornezo.promotionapp.sys.Constants;
import com.nornezo.promotionapp.ui.components.SharePopupWindow;
import com.nornezo.promotionapp.ui.components.TopView;
import com.nornezo.promotionapp.utils.CookiesUtils;
import com.nornezo.promotionapp.utils.ShowMessage;
import com.nornezo.promotionapp.utils.StoragePreference;
import com.nornezo.sdk.models.userCenter.LoginReturn;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import shared.local.data.AppConfig;

public class BannerWebActivity extends RootActivity {
    @ViewInject(R.id.topView)
    TopView topView;
    @ViewInject(R.id.webv)
    WebView webv;
    /**
     * URL from the "url" extra. It is reused to reload after a RESULT_OK result and serves as the
     * reference host in isOriginPage.
     */
    private String path;
    /**
     * The most recent popup, kept so the share callbacks can dismiss it.
     */
    private SharePopupWindow share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);
        ViewUtils.inject(this);
        topView.setLeftClickListener(new TopView.OnLeftClickListener() {
            @Override
            public void onClick(View v) {
                PanelManage.getInstance().PopView(null);
            }
        });
        // initWeb must run before getBundle so the settings, clients and JS bridge are in place
        // before the first loadUrl.
        initWeb();
        getBundle();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returning activity with RESULT_OK re-syncs cookies for the current Constants.phone
        // and reloads the starting path, whatever the requestCode.
        if (resultCode == RESULT_OK) {
            CookiesUtils.synCookies(this, path, Constants.phone);
            webv.loadUrl(path);
        }
    }

    private void initWeb(){
        WebSettings webSettings = webv.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);// 不保存表单数据
        webSettings.setDomStorageEnabled(true);
        // Replaces the default user agent, so pages receive exactly this string.
        webSettings.setUserAgentString("wasu_android");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Page scripts reach the @JavascriptInterface methods as wasu_iphone.getopenId(openId,
        // phone) and wasu_iphone.specialShare(title, url, image).
        webv.addJavascriptInterface(new DemoJavaScriptInterface(), "wasu_iphone");
        // 置保存密码策略
        webSettings.setSavePassword(false);// 关闭保存密码提示框
        webv.setWebChromeClient(new MyWebChromeClient());
        webv.setWebViewClient(new GWWebViewClient()); //如果不设置WebViewClient，请求会跳转系统浏览器
    }

    private void getBundle(){
        Bundle bd = getIntent().getExtras();
        // Without extras the activity finishes. The else branch keeps the rest of the method from
        // running.
        if(bd==null){
            finish();
        }else{
            if(bd.containsKey("name")){
                topView.setCenterText(bd.getString("name"));
            }
            // Runs after the "name" check, so a true showTitle overrides that title with
            // titleName.
            if(bd.getBoolean("showTitle")){
                topView.setCenterText(bd.getString("titleName"));
            }
            // Without a url nothing loads and path stays null. isOriginPage then returns false, so
            // logins from the page are ignored.
            if(bd.containsKey("url")){
                path = bd.getString("url");
                CookiesUtils.synCookies(this, path, Constants.phone);
                webv.loadUrl(path);
            }
        }
    }
    @Override
    protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getPanelID() {
        return 21;
    }

    private class GWWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading every URL into this same WebView and returning true keeps links from leaving
            // the app for a browser.
            view.loadUrl(url);
            return true;
        }// 接收所有按键,处理,例如键盘輸入按键。

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            return super.shouldOverrideKeyEvent(view, event);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The loading dialog appears when each page starts and is hidden again in
            // onPageFinished.
            showLoadDialog();
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            hideLoadDialog();
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // On a load error, loading stops and the view is blanked, so the WebView's error page
            // is not left on screen.
            view.stopLoading();
            view.clearView();
        }
    }
    // 处理JS弹窗及加载进度
    final class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Build.VERSION.SDK is the API level as a string. At level 10 or below, every progress
            // update requests focus for the view.
            if (Integer.parseInt(Build.VERSION.SDK) <= 10) {
                view.requestFocus();
            }
        }

    }
    // 本地提供js接口调用
    final class DemoJavaScriptInterface {
        // 网页登录后回传openId和手机号
        @JavascriptInterface
        public void getopenId(final String openId, final String phone) {
            // Both values must be non-empty, or the call is ignored. Bridge calls arrive off the
            // UI thread, so the rest is posted to it, where webv may be read.
            if(TextUtils.isEmpty(openId) || TextUtils.isEmpty(phone)){
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The login is accepted only if the current page's host matches the starting
                    // host, ignoring case. After the WebView navigates to another host, the call
                    // is dropped.
                    if (!isOriginPage()) {
                        return;
                    }
                    LoginReturn login = new LoginReturn();
                    login.phone = phone;
                    login.openId = openId;
                    Constants.phone = phone;
                    Constants.openId = openId;
                    Constants.needLogin = false;
                    // Saved as JSON under "UserInfo", the key MyApplication reads at startup to
                    // restore phone, openId and needLogin.
                    StoragePreference.ShareInstance().put("UserInfo", new Gson().toJson(login));
                    ShowMessage.TostMsg("登录成功");
                    AppConfig.setUserInfo(null, null, phone, phone, phone, 1);
                    EventBus.getDefault().post(new LoginSuccessEvent());
                }
            });
        }
        //接收分享信息
        @JavascriptInterface
        public void specialShare(final String specialTitle,final String specialUrl,final String specialImage){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showShare(specialTitle, specialUrl, specialImage);
                }
            });
        }
    }
    /**
     * Returns false when either URL is null or the starting URL has no host.
     */
    private boolean isOriginPage() {
        String current = webv.getUrl();
        if (current == null || path == null) {
            return false;
        }
        String host = Uri.parse(path).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(current).getHost());
    }
    private void showShare(String specialTitle, String specialUrl, String specialImage) {
        // Each call builds a new popup and overwrites the share field, so the callbacks dismiss
        // only the latest one.
        ShareSDK.initSDK(this);

        share = new SharePopupWindow(this);
        share.setPlatformActionListener(new MyPlatformActionListener());
        ShareModel model = new ShareModel();
        model.setImageUrl(specialImage);
        model.setText(specialTitle);
        model.setTitle(specialTitle);
        model.setUrl(specialUrl);
        share.initShareParams(model);
        share.showShareWindow();
        // 显示窗口 (设置layout在PopupWindow中显示的位置)
        share.showAtLocation((View) findViewById(R.id.webv),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
    /**
     * Each callback posts to the UI thread before toasting the result and dismissing the popup, if
     * one exists.
     */
    private class MyPlatformActionListener implements PlatformActionListener {

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ShowMessage.TostMsg("分享成功");
                    if(share != null){
                        share.dismiss();
                    }
                }
            });
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ShowMessage.TostMsg("分享失败");
                    if(share != null){
                        share.dismiss();
                    }
                }
            });
        }

        @Override
        public void onCancel(Platform platform, int i) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ShowMessage.TostMsg("分享取消");
                    if(share != null){
                        share.dismiss();
                    }
                }
            });
        }
    }
    //======================清除缓存的处理 start========================//
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy. It removes all of the WebView's cookies, not only this
        // page's, and deletes the two WebView databases.
        clearWebViewCache();
    }
    public void clearCookies() {
        // createInstance is called before CookieManager is used so cookie syncing is initialised
        // on older API levels.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
    }

    /**
     * 清除WebView缓存
     */
    public void clearWebViewCache(){
        // Failures are printed and swallowed so onDestroy always completes.
        try {
            this.clearCookies();
            this.deleteDatabase("webview.db");
            this.deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //======================清除缓存的处理 end========================//
}

/*
 * Exercises BannerWebActivity in three ways: opened from the home banner's activity item, opened
 * from a topic header or by pushing panel 20 with a title, and called through its
 * DemoJavaScriptInterface bridge directly. Each test runs against the server
 * PanelSupport.startServer starts once for the class. Results are read back from the title in
 * topCenterText and from the URL the page loaded. The login test saves the shared Constants fields
 * and the stored UserInfo beforehand and restores them, because both outlive a single test.
 */
package com.nornezo.promotionapp.ui.activity;

import static com.nornezo.promotionapp.ui.activity.PanelSupport.follow;
import static com.nornezo.promotionapp.ui.activity.PanelSupport.loaded;
import static com.nornezo.promotionapp.ui.activity.PanelSupport.started;
import static com.nornezo.promotionapp.ui.activity.PanelSupport.text;
import static com.nornezo.promotionapp.ui.activity.PanelSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.nornezo.promotionapp.R;
import com.nornezo.promotionapp.panel.PanelManage;
import com.nornezo.promotionapp.sys.Constants;
import com.nornezo.promotionapp.utils.StoragePreference;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The web page screen: panel 21 from activity items, panel 20 joined to it, and its wasu_iphone bridge. */
@RunWith(RobolectricTestRunner.class)
public class BannerWebActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        PanelSupport.startServer();
    }

    /**
     * Pushes panel 21 with the url and name extras an activity item carries, then returns the
     * bridge of the screen that opens, so each bridge call runs against a live activity.
     */
    private static BannerWebActivity.DemoJavaScriptInterface bridge() throws Exception {
        Bundle bd = new Bundle();
        bd.putString("url", "http://catalog.example/web/6601.html");
        bd.putString("name", "暑期观影节");
        return PanelSupport.bridge(PanelSupport.push(21, bd));
    }

    @Test
    public void anActivityItemOfTheHomeBannerOpensItsPageUnderItsName() throws Exception {
        Activity main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // Waits until the banner has an adapter with five pages; before that, the pager has no
        // pages to tap.
        until(() -> {
            ViewPager banner = main.findViewById(R.id.bv_viewPager);
            return banner != null && banner.getAdapter() != null && banner.getAdapter().getCount() == 5;
        });
        ViewPager banner = main.findViewById(R.id.bv_viewPager);
        // Jumps to the fifth page without animation; idling the main looper then settles the
        // layout before the clicks.
        banner.setCurrentItem(4, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Every laid-out child is clicked, so the test does not depend on which child view holds
        // the current page.
        for (int i = 0; i < banner.getChildCount(); i++) {
            banner.getChildAt(i).performClick();
        }

        // Building the activity from the intent that was actually started checks the name and url
        // extras end to end.
        Intent intent = started(BannerWebActivity.class);
        assertNotNull(intent);
        Activity web = Robolectric.buildActivity(BannerWebActivity.class, intent).setup().get();
        assertEquals("暑期观影节", text(web, R.id.topCenterText));
        assertEquals("http://catalog.example/web/6601.html", loaded(web));
    }

    @Test
    public void panelTwentyOpensATopicHeadersPageAndATitledPage() throws Exception {
        FragmentActivity topic = TopicActivityTest.topic("7201");
        // Waiting for 星海漫游 ensures the topic has bound its data before its header image is tapped.
        PanelSupport.await(topic.getWindow().getDecorView(), "星海漫游");
        topic.findViewById(R.id.img_ico).performClick();
        Activity header = follow();
        assertTrue(header instanceof BannerWebActivity);
        assertEquals("http://catalog.example/web/7201.html", loaded(header));

        Bundle bd = new Bundle();
        bd.putString("url", "http://catalog.example/web/apps.html");
        bd.putBoolean("showTitle", true);
        bd.putString("titleName", "应用推荐");
        // With showTitle set, the title comes from titleName rather than name.
        PanelManage.getInstance().PushView(20, bd);
        Activity titled = follow();
        assertEquals("应用推荐", text(titled, R.id.topCenterText));
        assertEquals("http://catalog.example/web/apps.html", loaded(titled));
    }

    @Test
    public void getopenIdWithAnEmptyOpenIdChangesNothingAndWithBothLogsIn() throws Exception {
        BannerWebActivity.DemoJavaScriptInterface bridge = bridge();
        // These fields and the stored user are shared by the whole process, so they are saved here
        // and put back in finally.
        String phone = Constants.phone, openId = Constants.openId;
        boolean needLogin = Constants.needLogin;
        String userInfo = StoragePreference.ShareInstance().get("UserInfo");
        try {
            // An empty openId must leave the phone, openId, needLogin and the stored UserInfo
            // unchanged, even when a phone is given.
            bridge.getopenId("", "13800000000");
            assertEquals(phone, Constants.phone);
            assertEquals(openId, Constants.openId);
            assertEquals(needLogin, Constants.needLogin);
            assertEquals(userInfo, StoragePreference.ShareInstance().get("UserInfo"));

            // With both values given, the bridge logs in: it sets both Constants fields, clears
            // needLogin and stores a UserInfo that contains the openId.
            bridge.getopenId("open-1", "13800000000");
            assertEquals("open-1", Constants.openId);
            assertEquals("13800000000", Constants.phone);
            assertFalse(Constants.needLogin);
            assertTrue(StoragePreference.ShareInstance().get("UserInfo").contains("open-1"));
        } finally {
            Constants.phone = phone;
            Constants.openId = openId;
            Constants.needLogin = needLogin;
            // The program reads the user back at its next start: leave none behind.
            StoragePreference.ShareInstance().editor.putString("UserInfo", userInfo).commit();
        }
    }

    @Test
    public void specialShareOpensTheShareSheetAndReportsTheOutcome() throws Exception {
        // The share sheet is expected as the application's latest popup, showing right after the
        // call.
        bridge().specialShare("暑期观影节", "http://catalog.example/web/6601.html", "");
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(sheet);
        assertTrue(sheet.isShowing());

        ((ViewGroup) sheet.getContentView()).findViewById(R.id.share_wechat).performClick();
        // Idling delivers the share outcome. Here it is the cancel toast 分享取消, and the sheet must
        // have closed.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分享取消", ShadowToast.getTextOfLatestToast());
        assertFalse(sheet.isShowing());
    }
}

/*
 * Covers the way into the app: the WelcomeActivity splash, the GuideActivity on a first run, and
 * ActivityMain with its Home, Live and Category tabs. StoragePreference is cleared before each
 * test, so isFirstIn is unset unless a test stores "FALSE" itself. The splash is run for 4500 ms
 * of looper time and follow() returns the activity it started. Main-screen tests switch tabs by
 * clicking the radio buttons, give the replies time with run() and read the screen's texts. Other
 * tests check the banner's clicks and its turning on its own, tab fragments after recreation, and
 * leaving the app with two quick back presses.
 */
package com.nornezo.promotionapp.ui.activity;

import static com.nornezo.promotionapp.ui.activity.PanelSupport.follow;
import static com.nornezo.promotionapp.ui.activity.PanelSupport.run;
import static com.nornezo.promotionapp.ui.activity.PanelSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nornezo.promotionapp.R;
import com.nornezo.promotionapp.sys.Constants;
import com.nornezo.promotionapp.ui.fragemnt.CategoryFashionFragment;
import com.nornezo.promotionapp.ui.fragemnt.TabHomeFragment;
import com.nornezo.promotionapp.ui.fragemnt.TabLiveFragment;
import com.nornezo.promotionapp.utils.StoragePreference;
import com.nornezo.sdk.models.catalog.Content;

import com.nornezo.standin.StandInServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The splash, the first-run guide and the main screen with its three tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once for the class, so every test here talks to the same running server.
        StandInServer.startAsProxy();
    }

    @Before
    public void newInstall() {
        // The preferences object is kept for the process; each test starts as a fresh install.
        StoragePreference.ShareInstance().editor.clear().commit();
    }

    private static Activity splashThenNext() throws Exception {
        splash();
        return follow();
    }

    /** Shows the splash until it has finished and started the next screen. */
    private static void splash() throws Exception {
        Activity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // 4500 ms of looper time is enough for the splash to finish, which the next line asserts.
        run(4500);
        assertTrue(splash.isFinishing());
    }

    /** How many fragments of the class the manager and the managers of its fragments hold. */
    private static int count(FragmentManager manager, Class<?> cls) {
        int n = 0;
        for (Fragment f : manager.getFragments()) {
            // Each fragment adds 1 if it is of the class, plus everything its own child manager
            // holds, so nested copies are counted too.
            n += (cls.isInstance(f) ? 1 : 0) + count(f.getChildFragmentManager(), cls);
        }
        return n;
    }

    @Test
    public void firstRunGoesThroughTheGuideToTheMainScreen() throws Exception {
        Activity guide = splashThenNext();
        assertEquals(GuideActivity.class, guide.getClass());

        guide.findViewById(R.id.btn_enter).performClick();
        assertEquals(ActivityMain.class, follow().getClass());
        // Entering from the guide stores isFirstIn as "FALSE", which sends later starts straight
        // to the main screen.
        assertEquals("FALSE", StoragePreference.ShareInstance().get("isFirstIn"));
    }

    @Test
    public void laterStartsGoStraightToTheMainScreen() throws Exception {
        // Storing "FALSE" first makes this start look like a later one, so the splash skips the
        // guide.
        StoragePreference.ShareInstance().put("isFirstIn", "FALSE");
        assertEquals(ActivityMain.class, splashThenNext().getClass());
    }

    @Test
    public void tabsShowTheServersCatalog() throws Exception {
        Activity main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // Three seconds of looper time lets the catalog replies arrive and bind before the texts
        // are read.
        run(3000);
        List<String> home = texts(main);
        assertTrue(home.toString(), home.contains("精选"));
        assertTrue(home.toString(), home.contains("雨夜追踪"));

        main.findViewById(R.id.rb_live).performClick();
        run(3000);
        List<String> live = texts(main);
        assertTrue(live.toString(), live.contains("基础频道"));
        assertTrue(live.toString(), live.contains("综合频道"));
        assertTrue(live.toString(), live.contains("新闻频道"));
        // 精选 belongs to the Home tab; its absence shows Home is no longer on screen.
        assertFalse(live.toString(), live.contains("精选"));

        main.findViewById(R.id.rb_category).performClick();
        run(500);
        List<String> category = texts(main);
        assertTrue(category.toString(), category.contains("电视剧"));
        assertTrue(category.toString(), category.contains("宠物"));
        assertFalse(category.toString(), category.contains("基础频道"));
    }

    /** The 精选 banner: a film, a topic, a series, a show and an activity, page p showing item p. */
    @Test
    public void eachBannerPageShowsAndOpensItsOwnItem() throws Exception {
        Activity main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        ViewPager pager = PanelSupport.banner(main.getWindow().getDecorView());
        TextView caption = (TextView) PanelSupport.holding(pager, R.id.tv_name);
        ViewGroup bars = (ViewGroup) PanelSupport.holding(pager, R.id.ll_viewGroup);
        // Each pair holds the caption shown for a page and a part of the code or URL that clicking
        // the page must open.
        String[][] items = {{"年度科幻大片", "6001"}, {"这个夏天值得看的片子。", "66a517a4b60c4e55a3b567d01ae15f36"},
                {"热播家庭剧", "6101"}, {"周末必看", "6201"}, {"观影节报名开启。", "6601"}};
        assertEquals(items[0][0], caption.getText().toString());

        // Pages are visited out of order, so no check can pass on the state left by the page
        // before.
        for (int page : new int[] {2, 4, 1, 0, 3}) {
            PanelSupport.bannerPage(pager, page).performClick();
            assertEquals(items[page][0], caption.getText().toString());
            // The bar at the index of the current page takes the text_FF9800 colour.
            assertEquals(main.getResources().getColor(R.color.text_FF9800),
                    ((ColorDrawable) bars.getChildAt(page).getBackground()).getColor());
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // A page opens either with a "content" extra, whose code is checked, or with a "url"
            // extra; page 1 is matched by its 32-character code within the URL.
            String item = opened.hasExtra("content")
                    ? ((Content) opened.getSerializableExtra("content")).code : opened.getStringExtra("url");
            assertTrue(item, item.contains(items[page][1]));
        }
    }

    /**
     * Left alone, the 精选 banner turns every 3 s through all its pages and wraps from the last to the first; it
     * stands still while the screen is paused and turns again once it is back.
     */
    @Test
    public void theBannerTurnsByItselfThroughEveryPage() throws Exception {
        ActivityController<ActivityMain> main = Robolectric.buildActivity(ActivityMain.class).setup();
        ViewPager pager = PanelSupport.banner(main.get().getWindow().getDecorView());
        PanelSupport.assertTurnsByItself(pager, "年度科幻大片", "这个夏天值得看的片子。", "热播家庭剧", "周末必看", "观影节报名开启。");

        main.pause();
        // 7000 ms covers more than two 3 s turns, yet the pager stays on page 0, where the wrap in
        // the assert above left it.
        run(7000);
        assertEquals(0, pager.getCurrentItem());
        main.resume();
        // Once the screen is resumed the pager must turn again; until waits for page 1 and the
        // assert reports it if it never comes.
        PanelSupport.until(() -> pager.getCurrentItem() == 1);
        assertEquals(1, pager.getCurrentItem());
    }

    /** Recreated on the Live tab (as on rotation), the main screen restores its tabs instead of adding them again. */
    @Test
    public void aRecreatedMainScreenKeepsOneOfEachTabAndShowsLive() throws Exception {
        StoragePreference.ShareInstance().put("isFirstIn", "FALSE");
        splash();
        ActivityController<ActivityMain> main =
                Robolectric.buildActivity(ActivityMain.class, PanelSupport.next(ActivityMain.class)).setup();
        main.get().findViewById(R.id.rb_live).performClick();
        run(3000);

        // recreate() destroys the activity and builds it again from its saved state, as on
        // rotation.
        main.recreate();
        run(3000);
        FragmentManager fragments = main.get().getSupportFragmentManager();
        // One of each tab fragment shows the restored ones were reused rather than added a second
        // time.
        assertEquals(1, count(fragments, TabHomeFragment.class));
        assertEquals(1, count(fragments, TabLiveFragment.class));
        assertEquals(1, count(fragments, CategoryFashionFragment.class));
        List<String> live = texts(main.get());
        assertTrue(live.toString(), live.contains("基础频道"));
        assertFalse(live.toString(), live.contains("精选"));
    }

    @Test
    public void backTwiceInTimeLeavesTheApp() throws Exception {
        Activity main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        // The first press only warns with Constants.EXITING_TXT.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(main.isFinishing());
        assertEquals(Constants.EXITING_TXT, ShadowToast.getTextOfLatestToast());

        // After 2500 ms the warning has run out, so the next press counts as a first press again.
        run(2500);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse("a second press after the interval only warns again", main.isFinishing());

        // A press right after the warning finishes the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }
}

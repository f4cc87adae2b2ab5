package com.nornezo.promotionapp.ui.activity;

import static com.nornezo.promotionapp.ui.activity.PanelSupport.follow;
import static com.nornezo.promotionapp.ui.activity.PanelSupport.run;
import static com.nornezo.promotionapp.ui.activity.PanelSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;

import com.nornezo.promotionapp.R;
import com.nornezo.promotionapp.sys.Constants;
import com.nornezo.promotionapp.utils.StoragePreference;

import com.nornezo.standin.StandInServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The splash, the first-run guide and the main screen with its three tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.startAsProxy();
    }

    @Before
    public void newInstall() {
        // The preferences object is kept for the process; each test starts as a fresh install.
        StoragePreference.ShareInstance().editor.clear().commit();
    }

    private static Activity splashThenNext() throws Exception {
        Activity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        run(4500);
        assertTrue(splash.isFinishing());
        return follow();
    }

    @Test
    public void firstRunGoesThroughTheGuideToTheMainScreen() throws Exception {
        Activity guide = splashThenNext();
        assertEquals(GuideActivity.class, guide.getClass());

        guide.findViewById(R.id.btn_enter).performClick();
        assertEquals(ActivityMain.class, follow().getClass());
        assertEquals("FALSE", StoragePreference.ShareInstance().get("isFirstIn"));
    }

    @Test
    public void laterStartsGoStraightToTheMainScreen() throws Exception {
        StoragePreference.ShareInstance().put("isFirstIn", "FALSE");
        assertEquals(ActivityMain.class, splashThenNext().getClass());
    }

    @Test
    public void tabsShowTheServersCatalog() throws Exception {
        Activity main = Robolectric.buildActivity(ActivityMain.class).setup().get();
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
        assertFalse(live.toString(), live.contains("雨夜追踪"));

        main.findViewById(R.id.rb_category).performClick();
        run(500);
        List<String> category = texts(main);
        assertTrue(category.toString(), category.contains("电视剧"));
        assertTrue(category.toString(), category.contains("宠物"));
        assertFalse(category.toString(), category.contains("基础频道"));
    }

    @Test
    public void backTwiceInTimeLeavesTheApp() throws Exception {
        Activity main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(main.isFinishing());
        assertEquals(Constants.EXITING_TXT, ShadowToast.getTextOfLatestToast());

        run(2500);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse("a second press after the interval only warns again", main.isFinishing());

        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }
}

package com.nornezo.promotionapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nornezo.okhttp.OkHttpUtils;
import com.nornezo.promotionapp.R;
import com.nornezo.promotionapp.panel.PanelManage;
import com.nornezo.standin.StandInServer;

import okhttp3.Dispatcher;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

/**
 * What Android does around the app under Robolectric: starts the screens it asks for (panels pushed as the program
 * does) and runs the main looper while the stand-in server's answers arrive; reading what a screen shows.
 */
public class PanelSupport {

    /** What push(cls, ...) started, for destroyAll. */
    private static final List<ActivityController<?>> pushed = new ArrayList<ActivityController<?>>();

    PanelSupport() {
    }

    /** The stand-in server, once per JVM, reached through the proxy setting. */
    static void startServer() throws Exception {
        StandInServer.startAsProxy();
    }

    /** Starts the main screen and pushes the panel from it, as the program does; returns the main screen. */
    static ActivityController<ActivityMain> pushFromMain(int id, Bundle bundle) {
        ActivityController<ActivityMain> main = Robolectric.buildActivity(ActivityMain.class).setup();
        PanelManage.getInstance().PushView(id, bundle);
        return main;
    }

    /** Pushes the panel from a new main screen and returns the screen it started. */
    static Activity push(int id, Bundle bundle) throws Exception {
        pushFromMain(id, bundle);
        return follow();
    }

    /** Pushes the panel from a new main screen and starts its screen, of cls; destroyAll() destroys both. */
    static <T extends Activity> T push(Class<T> cls, int id, Bundle bundle) {
        pushed.add(pushFromMain(id, bundle));
        ActivityController<T> panel = Robolectric.buildActivity(cls, next(cls)).setup();
        pushed.add(panel);
        return panel.get();
    }

    /** Destroys what push(cls, ...) started, so PanelManage's stack is empty again. */
    static void destroyAll() {
        for (int i = pushed.size() - 1; i >= 0; i--) {
            pushed.get(i).pause().stop().destroy();
        }
        pushed.clear();
    }

    /** Creates the activity started next, as Android would. */
    public static Activity follow() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertNotNull("nothing started", intent);
        return follow(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class));
    }

    /** Creates the activity started next, which must be of cls. */
    static <T extends Activity> T follow(Class<T> cls) {
        return Robolectric.buildActivity(cls, next(cls)).setup().get();
    }

    /** The intent of the activity started next, which must be of cls. */
    static Intent next(Class<?> cls) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The next started activity of the class, skipping others. */
    static Intent started(Class<?> cls) {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent().getClassName().equals(cls.getName())) {
                return i;
            }
        }
        return null;
    }

    /** Lets answers arrive and runs the main looper (its clock moved by tick) until done holds, at most times times. */
    private static boolean idle(int times, long tick, Callable<Boolean> done) throws Exception {
        for (int i = 0; i < times; i++) {
            if (done.call()) {
                return true;
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(tick));
        }
        return done.call();
    }

    /** Runs the main looper for the given time while answers from the server arrive. */
    public static void run(long millis) throws Exception {
        idle((int) (millis / 50), 50, () -> false);
    }

    /** Runs the main looper until the condition holds (at most 5 s of its clock), while answers arrive. */
    static void until(Callable<Boolean> condition) throws Exception {
        idle(250, 20, condition);
    }

    /** Runs what is due on the main looper, without moving its clock, until the condition holds; fails after 15 s. */
    static void await(String what, Callable<Boolean> condition) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out waiting for " + what, idle(1500, 0, condition));
    }

    static void await(Callable<Boolean> condition) throws Exception {
        await("the condition", condition);
    }

    /** Every request sent has been answered and its answer handled. */
    static boolean answered() {
        Dispatcher dispatcher = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        return dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle();
    }

    /** Waits until the screen shows the text, and returns what it shows. */
    static List<String> await(View root, String text) throws Exception {
        until(() -> texts(root).contains(text));
        return texts(root);
    }

    /** Waits until a shown TextView under root reads exactly text, and returns it. */
    static TextView awaitText(View root, String text) throws Exception {
        await("\"" + text + "\"", () -> findText(root, text) != null);
        return findText(root, text);
    }

    static void assertShows(List<String> shown, String... texts) {
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList(texts)));
    }

    /** The texts the screen shows, in layout order. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The visible texts under the view, in layout order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The URL the web page screen loaded last. */
    static String loaded(Activity web) {
        return shadowOf((WebView) web.findViewById(R.id.webv)).getLastLoadedUrl();
    }

    /** The wasu_iphone bridge the web page screen gives its page. */
    static BannerWebActivity.DemoJavaScriptInterface bridge(Activity web) {
        return (BannerWebActivity.DemoJavaScriptInterface) shadowOf((WebView) web.findViewById(R.id.webv))
                .getJavascriptInterface("wasu_iphone");
    }

    /** The first view under root (root included) that passes the test, or null. */
    static View find(View root, Predicate<View> test) {
        if (test.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view under root (root included) that reads the text, shown or not. */
    static View find(View root, String text) {
        return find(root, v -> reads(v, text));
    }

    /** The first shown TextView under root whose text is exactly text, or null. */
    static TextView findText(View root, String text) {
        return (TextView) find(root, v -> v.isShown() && reads(v, text));
    }

    private static boolean reads(View view, String text) {
        return view instanceof TextView && text.equals(((TextView) view).getText().toString());
    }

    /** The view of the id in the nearest of view and its parents that holds one. */
    static View holding(View view, int id) {
        while (view.findViewById(id) == null) {
            view = (View) view.getParent();
        }
        return view.findViewById(id);
    }

    /** The row of the list that holds the view. */
    static View rowOf(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Whether the view shows a picture of an item and no failure. */
    static boolean showsItems(View root) {
        List<String> shown = texts(root);
        return find(root, v -> v.isShown() && v instanceof SimpleDraweeView) != null
                && !shown.contains("数据请求失败") && !shown.contains("网络请求超时");
    }

    /** The pager of the first banner under root, once it has pages (the clock moves: a late answer needs a layout pass). */
    static ViewPager banner(View root) throws Exception {
        assertTrue("timed out waiting for the banner", idle(1500, 20, () -> find(root, v -> v.getId() == R.id.bv_viewPager
                && ((ViewPager) v).getAdapter() != null) != null));
        return (ViewPager) find(root, v -> v.getId() == R.id.bv_viewPager);
    }

    /** Turns the banner to the page and returns the view it shows there. */
    static View bannerPage(ViewPager pager, int page) {
        pager.setCurrentItem(page, false);
        shadowOf(Looper.getMainLooper()).idle();
        return find(pager, v -> v.getParent() == pager && v.getLeft() == pager.getScrollX() + pager.getPaddingLeft());
    }

    /**
     * Leaves the banner alone, drawing its frames, until it has turned to each page and wrapped to the first,
     * each shown with its caption and its bar lit; returns after the wrap.
     */
    static void assertTurnsByItself(ViewPager pager, String... captions) throws Exception {
        View banner = (View) pager.getParent();
        Canvas canvas = new Canvas(Bitmap.createBitmap(banner.getWidth(), banner.getHeight(), Bitmap.Config.ARGB_8888));
        int pageWidth = pager.getWidth() - pager.getPaddingLeft() - pager.getPaddingRight() + pager.getPageMargin();
        for (int turn = 1; turn <= captions.length; turn++) {
            int page = turn % captions.length;
            until(() -> {
                banner.draw(canvas);
                return pager.getCurrentItem() == page && pager.getScrollX() == page * pageWidth;
            });
            assertEquals("turn " + turn, page * pageWidth, pager.getScrollX());
            assertEquals(captions[page], ((TextView) holding(pager, R.id.tv_name)).getText().toString());
            ViewGroup bars = (ViewGroup) holding(pager, R.id.ll_viewGroup);
            int lit = ((ColorDrawable) bars.getChildAt(page).getBackground()).getColor();
            for (int bar = 0; bar < captions.length; bar++) {
                assertEquals("bar " + bar + " on page " + page, bar == page,
                        ((ColorDrawable) bars.getChildAt(bar).getBackground()).getColor() == lit);
            }
        }
    }

    /** The "更多" of the shown section with this title, or null. */
    static View moreOf(View root, String title) {
        View found = find(root, v -> v.isShown() && v.getId() == R.id.tv_title && reads(v, title));
        return found == null ? null : rowOf(found).findViewById(R.id.more_layout);
    }
}

/*
 * Drives the search screen under Robolectric against the server that StandInServer.startAsProxy
 * starts once for the class. Each test opens the activity and waits for its hot-word list. A
 * search types a keyword, fires the keyboard's search action and waits for the load dialog to
 * close. Result tabs are child fragments of the fragment in the result frame, each found by its
 * "type" argument, and their rows are read back as names. History and hot words are kept between
 * activity instances, so tests check them by opening the screen a second time. The tests cover tab
 * titles, keyword highlighting, item clicks, repeated and empty searches, the history limit, voice
 * input and hot-word ranking.
 */
package com.nornezo.promotionapp.ui.activity;

import static android.view.WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
import static com.nornezo.promotionapp.ui.activity.PanelSupport.await;
import static com.nornezo.promotionapp.ui.activity.PanelSupport.next;
import static com.nornezo.promotionapp.ui.activity.PanelSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerImpl;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.nornezo.promotionapp.R;
import com.nornezo.promotionapp.panel.PanelManage;
import com.nornezo.promotionapp.ui.components.SearchVoiceView;
import com.nornezo.promotionapp.utils.TouchableSpan;
import com.nornezo.sdk.models.catalog.Content;
import com.nornezo.standin.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The search screen (panel 13) against the stand-in catalog server. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * Runs once for the class, so every test here talks to the same running server.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.startAsProxy();
    }

    /** Opens the screen as the Home tab's search icon does (no extras), once its hot words are in. */
    private static SearchActivity open() throws Exception {
        // setup() takes the activity through create, start and resume; waiting for the hot list's
        // adapter means the hot-word reply has been bound before a test reads the hint or the
        // list.
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        await(() -> ((RecyclerView) activity.findViewById(R.id.hot_listview)).getAdapter() != null);
        return activity;
    }

    /** Types the keyword and presses the keyboard's search key; returns once the reply is shown. */
    private static void search(SearchActivity activity, String keyword) throws Exception {
        EditText edittext = (EditText) activity.findViewById(R.id.edittext);
        edittext.setText(keyword);
        // Firing IME_ACTION_SEARCH on the field takes the same path as the keyboard's search key,
        // so no button has to be clicked.
        edittext.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        awaitReply(activity);
    }

    private static void awaitReply(SearchActivity activity) throws Exception {
        // Returns only once the dialog has been created and is hidden again; while loadDialog is
        // still null the wait goes on.
        await(() -> activity.loadDialog != null && !activity.loadDialog.isShowing());
    }

    private static Fragment resultFragment(SearchActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.result_framelayout);
    }

    /** The result page of a tab (type "", 2, 1, 4, 6), once it is created. */
    private static Fragment page(SearchActivity activity, String type) {
        // Pages that are not yet added or are being removed are skipped, so a page replaced by a
        // later search is not read by mistake.
        for (Fragment f : resultFragment(activity).getChildFragmentManager().getFragments()) {
            // Every child fragment is expected to carry arguments; "" is the type of the first
            // tab.
            if (f.isAdded() && !f.isRemoving() && type.equals(f.getArguments().getString("type"))) {
                return f;
            }
        }
        return null;
    }

    private static RecyclerView list(SearchActivity activity, String type) {
        Fragment page = page(activity, type);
        // Null while the page or its view does not exist yet; names() then reports an empty list,
        // so awaitNames simply keeps waiting.
        return page == null || page.getView() == null ? null
                : (RecyclerView) page.getView().findViewById(R.id.recycler_view);
    }

    /** The names shown on a tab's page. */
    private static List<String> names(SearchActivity activity, String type) {
        List<String> names = new ArrayList<>();
        RecyclerView list = list(activity, type);
        // Only rows currently laid out as children are read, and rows without a tv_name view are
        // skipped.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.tv_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    private static void awaitNames(SearchActivity activity, String type, String... expected) throws Exception {
        List<String> want = Arrays.asList(expected);
        try {
            // On timeout await throws AssertionError; the catch turns it into assertEquals so the
            // failure names the tab and shows the expected and actual lists.
            await(() -> want.equals(names(activity, type)));
        } catch (AssertionError e) {
            assertEquals("tab " + type, want, names(activity, type));
        }
    }

    private static void selectTab(SearchActivity activity, int index) {
        // The tab views sit in the first child of the indicator, in title order; for example index
        // 2 is the third title in the list checked by the first test.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.search_indicator)).getChildAt(0);
        tabs.getChildAt(index).performClick();
    }

    private static List<String> words(SearchActivity activity, int listId) {
        RecyclerView list = (RecyclerView) activity.findViewById(listId);
        List<String> words = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every row of these lists is expected to hold a tv_word view; a row without one would
            // throw a NullPointerException.
            words.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_word)).getText().toString());
        }
        return words;
    }

    @Test
    public void typedSearchShowsTheHitsByTab() throws Exception {
        SearchActivity activity = open();
        // Pushing panel 13 through PanelManage must start SearchActivity; next takes that started
        // intent and checks its target.
        PanelManage.getInstance().PushView(13, null);
        next(SearchActivity.class);
        search(activity, "人");

        // The layout view is hidden once results are shown.
        assertEquals(View.GONE, activity.findViewById(R.id.layout).getVisibility());
        List<String> titles = new ArrayList<>();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.search_indicator)).getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            titles.add(((TextView) tabs.getChildAt(i)).getText().toString());
        }
        assertEquals(Arrays.asList("全部", "电视剧", "电影", "电视栏目", "短视频"), titles);
        // 全部: movies before series; the keyword is highlighted in the names.
        awaitNames(activity, "", "笑闹一家人", "江南人家");
        awaitNames(activity, "2", "江南人家");
        // Row 1 of the first tab holds 江南人家; the keyword 人 sits at index 2 of that name (江 0, 南 1,
        // 人 2, 家 3), so the one span runs from 2 to 3.
        Spanned name = (Spanned) ((TextView) list(activity, "").getChildAt(1).findViewById(R.id.tv_name)).getText();
        TouchableSpan[] spans = name.getSpans(0, name.length(), TouchableSpan.class);
        assertEquals(1, spans.length);
        assertEquals(2, name.getSpanStart(spans[0]));
        assertEquals(3, name.getSpanEnd(spans[0]));

        // Index 2 is the third tab, whose page has type "1"; the page is only made on selection,
        // so awaitNames waits for it.
        selectTab(activity, 2);
        awaitNames(activity, "1", "笑闹一家人");
    }

    @Test
    public void anItemPushesTheDetailPanel() throws Exception {
        SearchActivity activity = open();
        search(activity, "雨夜");
        awaitNames(activity, "", "雨夜追踪");
        // The click goes to play_layout inside the row, not to the row itself.
        list(activity, "").getChildAt(0).findViewById(R.id.play_layout).performClick();

        Intent pushed = next(IJKPlayActivity.class);
        // The pushed intent carries a fixed parent_code and the clicked content, whose code is
        // checked in the next line.
        assertEquals("9999999", pushed.getStringExtra("parent_code"));
        assertEquals("6002", ((Content) pushed.getSerializableExtra("content")).code);
    }

    @Test
    public void aSecondSearchOnTheSameScreenSearchesTheNewKeyword() throws Exception {
        SearchActivity activity = open();
        search(activity, "人");
        awaitNames(activity, "", "笑闹一家人", "江南人家");

        // The second search runs on a screen that already shows results, so the old pages must be
        // replaced rather than reused.
        search(activity, "张晨");
        awaitNames(activity, "", "星海漫游", "笑闹一家人");
        // The 电影 page is made after the second search: it searches 张晨 too.
        selectTab(activity, 2);
        awaitNames(activity, "1", "星海漫游", "笑闹一家人");
    }

    @Test
    public void aSearchWithoutHitsShowsTheEmptyView() throws Exception {
        SearchActivity activity = open();
        search(activity, "没有这个节目");

        // Without hits the result area stays visible while history is hidden, and the empty text
        // quotes the keyword.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.result_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.history_layout).getVisibility());
        assertEquals("找不到“没有这个节目”的相关视频",
                text(activity, R.id.tv_empty));
        // No result fragment is attached at all, so there are no tab pages to read.
        assertNull(resultFragment(activity));
        assertEquals("无搜索结果", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void historyKeepsTheLastTenNewestFirstUntilCleared() throws Exception {
        SearchActivity activity = open();
        // History is cleared first because it is kept between activity instances and earlier tests
        // may have added to it.
        activity.findViewById(R.id.dele_layout).performClick();
        // Eleven distinct keywords push the total past the limit of ten, so 无此词1, the oldest, must
        // drop out.
        for (int i = 1; i <= 11; i++) {
            search(activity, "无此词" + i);
        }
        // Searching a word already in history again does not move it to the top or add a second
        // copy, as the ten-word list below shows.
        search(activity, "无此词5");

        activity = open();
        // The reopened screen first shows only the four newest words; tv_history expands the list.
        assertEquals(Arrays.asList("无此词11", "无此词10", "无此词9", "无此词8"), words(activity, R.id.listview));
        activity.findViewById(R.id.tv_history).performClick();
        // Idling the main looper lets the expanded list lay out its rows before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("无此词11", "无此词10", "无此词9", "无此词8", "无此词7", "无此词6",
                "无此词5", "无此词4", "无此词3", "无此词2"), words(activity, R.id.listview));

        // Clearing empties the list and shows tv_nodata; the next search then becomes the only
        // entry.
        activity.findViewById(R.id.dele_layout).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_nodata).getVisibility());
        search(activity, "无此词12");

        activity = open();
        assertEquals(Arrays.asList("无此词12"), words(activity, R.id.listview));
    }

    @Test
    public void aSpokenPhraseIsSearchedLikeATypedOne() throws Exception {
        SearchActivity activity = open();
        // With the phrase property cleared, the first press of the button hears nothing.
        System.clearProperty("iflytek.phrase");
        activity.findViewById(R.id.img_sound).performClick();
        // The overlay is not part of the activity's layout, so it is looked up among the views
        // added to the window manager.
        View recording = voiceView().findViewById(R.id.search_recording);
        // The overlay is a system alert window, which needs the permission from the manifest.
        assertEquals(TYPE_SYSTEM_ALERT, ((WindowManager.LayoutParams) voiceView().getLayoutParams()).type);
        assertTrue(Arrays.asList(activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions).contains(Manifest.permission.SYSTEM_ALERT_WINDOW));

        // Nothing heard: the recogniser's error is shown and the overlay stays.
        speak(recording);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("10118"));
        assertTrue(SearchVoiceView.isShown);

        // The phrase is read when the button is released; the finally clears it again so later
        // tests in the same JVM hear nothing.
        System.setProperty("iflytek.phrase", "城市");
        try {
            speak(recording);
        } finally {
            System.clearProperty("iflytek.phrase");
        }
        // The heard phrase fills the field and starts a search like a typed one, so the wait is
        // the same as after search().
        awaitReply(activity);
        // SearchVoiceView.isShown is a static flag that drops once the overlay closes.
        assertFalse(SearchVoiceView.isShown);
        assertEquals("城市", ((EditText) activity.findViewById(R.id.edittext)).getText().toString());
        awaitNames(activity, "", "城市猎手");
    }

    /** Press and hold the recording button, then let go. */
    private static void speak(View recording) {
        long now = SystemClock.uptimeMillis();
        // Down and up are sent at the same instant at (0, 0); idling the looper afterwards runs
        // the work these touches post.
        recording.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        recording.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View voiceView() {
        WindowManagerImpl wm = (WindowManagerImpl) RuntimeEnvironment.getApplication()
                .getSystemService(Context.WINDOW_SERVICE);
        // Robolectric's shadow of the window manager lists every view added to it; the first one
        // holding search_recording is taken as the overlay.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (view.findViewById(R.id.search_recording) != null) {
                return view;
            }
        }
        throw new AssertionError("no voice overlay");
    }

    @Test
    public void hotWordsComeRankedByHowOftenTheyWereSearched() throws Exception {
        SearchActivity activity = open();
        List<String> before = words(activity, R.id.hot_listview);
        // The server returns ten hot words, and the first one also becomes the search field's
        // hint.
        assertEquals(10, before.size());
        assertEquals(before.get(0), ((EditText) activity.findViewById(R.id.edittext)).getHint().toString());
        // 李薇 must not already lead the list, or the check after the searches below would prove
        // nothing.
        assertFalse("李薇".equals(before.get(0)));

        // Three searches of 李薇 are expected to raise it to the top; the screen is then opened
        // again so the hot words are fetched anew.
        for (int i = 0; i < 3; i++) {
            search(activity, "李薇");
        }

        activity = open();
        assertEquals("李薇", words(activity, R.id.hot_listview).get(0));
        assertEquals("李薇", ((EditText) activity.findViewById(R.id.edittext)).getHint().toString());
    }
}

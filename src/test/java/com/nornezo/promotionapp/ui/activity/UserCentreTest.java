/*
 * Drives the user-centre screens end to end under Robolectric, against a local server that is
 * started once per class. Each test signs in by posting a phone on panel 5's web form, then opens
 * panel 11 either plain, as the history, or with the CollectionActivity tag, as the favourites,
 * and reads the texts the list shows. Lists are kept per phone on the server, so the same screen
 * shows different rows for different phones. The login sits in static Constants fields and the
 * stored UserInfo preference, which every test shares. The player tests run IJKPlayActivity
 * through PlayTestSupport and wait for PanelSupport.answered before reading the lists the player
 * wrote.
 */
package com.nornezo.promotionapp.ui.activity;

import static com.nornezo.promotionapp.ui.activity.PanelSupport.assertShows;
import static com.nornezo.promotionapp.ui.activity.PanelSupport.await;
import static com.nornezo.promotionapp.ui.activity.PanelSupport.awaitText;
import static com.nornezo.promotionapp.ui.activity.PanelSupport.find;
import static com.nornezo.promotionapp.ui.activity.PanelSupport.started;
import static com.nornezo.promotionapp.ui.activity.PanelSupport.texts;
import static com.nornezo.promotionapp.ui.activity.PanelSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nornezo.promotionapp.R;
import com.nornezo.promotionapp.eventbus.LoginSuccessEvent;
import com.nornezo.promotionapp.sys.Constants;
import com.nornezo.promotionapp.utils.Tools;
import com.nornezo.sdk.models.catalog.Content;
import com.nornezo.sdk.models.userCenter.BaseUCJsonResponse;
import com.nornezo.sdk.models.userCenter.Verification;
import com.nornezo.sdk.req.RequestParserXml;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;


/**
 * Signing in through panel 5 on the user centre's page and the login kept over a restart; the history (panel 11)
 * and the favourites beside it: the filter, deleting entries, a row opening its detail, the empty state; what the
 * user centre refuses. What the player (panel 4) sends them: the history of what plays and the 收藏 control.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class UserCentreTest {

    /**
     * The user-centre list endpoint, which list() posts to directly rather than through a screen,
     * so the envelope check can be sent a hand-altered timestamp.
     */
    private static final String LISTS = "http://user.service.example/user_content/http/Server.do";
    /**
     * The history's empty-state text. It is awaited and asserted as one exact string, newlines
     * included, so it must match the layout's text character for character.
     */
    private static final String EMPTY = "您还没有任何观看记录\n\n热门视频等你戳";
    /**
     * The favourites' empty-state text, expected once the last favourite has been removed. Like
     * EMPTY, it is matched as one whole string.
     */
    private static final String NO_FAVOURITES = "在视频播放页面,点击收藏按钮\n\n收藏喜欢视频";

    /**
     * Started once for the whole class, since every test reaches the server. Nothing in this class
     * stops it.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        PanelSupport.startServer();
    }

    /**
     * Runs after every test, so that a login kept in the static Constants fields or the stored
     * UserInfo cannot carry into the next test. The tests that expect no login, the empty history
     * and the logged-out collect control, depend on it.
     */
    @After
    public void signOut() {
        UserCentreSupport.signOut();
    }

    /**
     * Signs in, opens the history or the favourites, and blocks until the given text appears in
     * the decor view. Waiting here means the list has loaded before the caller looks up or taps a
     * row.
     */
    private static Activity listed(String phone, String shown, boolean favourites) throws Exception {
        UserCentreSupport.signIn(phone);
        Activity screen = UserCentreSupport.open(favourites);
        assertShows(await(screen.getWindow().getDecorView(), shown), shown);
        return screen;
    }

    /** Enters delete mode and ticks the row showing the name. */
    private static void select(Activity screen, String name) {
        // topRightImg switches the list into delete mode, which gives each row its check box.
        // Idling the main looper lets the list redraw before the row is looked up.
        screen.findViewById(R.id.topRightImg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // find returns the TextView holding the name, and the clickable row is three parents above
        // it. If the item layout's nesting changes, this lands on the wrong view.
        View row = (View) find(screen.getWindow().getDecorView(), name).getParent().getParent().getParent();
        row.findViewById(R.id.item_check).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Receives LoginSuccessEvents on the main thread. The class and method are public because
     * greenrobot EventBus finds onEventMainThread by reflection on the registered object.
     */
    public static class Subscriber {
        final List<LoginSuccessEvent> events = new ArrayList<>();

        public void onEventMainThread(LoginSuccessEvent event) {
            events.add(event);
        }
    }

    @Test
    public void aUserSignsInThroughPanelFiveAndSeesTheirHistoryAndFavourites() throws Exception {
        Subscriber subscriber = new Subscriber();
        EventBus.getDefault().register(subscriber);
        // Unregistering in finally keeps a failed sign-in from leaving the subscriber on the
        // default bus, where it would collect events during later tests.
        try {
            UserCentreSupport.signIn("13800000001");
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }
        // One sign-in must post exactly one LoginSuccessEvent, and it must also clear needLogin.
        assertEquals(1, subscriber.events.size());
        assertFalse(Constants.needLogin);

        Activity history = UserCentreSupport.open(false);
        assertTrue(history instanceof HistoryActivity);
        // Waits for one title to appear, so that the list has loaded, and then checks the header,
        // the titles and their progress texts together.
        assertShows(await(history.getWindow().getDecorView(), "财经快讯"),
                "观看记录", "江南人家", "已观看45%", "今日要闻", "已看完", "星海漫游", "已观看50%", "已观看25%");

        Activity favourites = UserCentreSupport.open(true);
        assertTrue(favourites instanceof CollectionActivity);
        // Progress of a favourite comes from the history: the series by its content, the film by its item.
        until(() -> texts(favourites).containsAll(Arrays.asList("已观看45%", "已观看50%")));
        assertShows(texts(favourites), "我的收藏", "江南人家", "已观看45%", "星海漫游", "已观看50%",
                "环球观察", "欢乐周末");
        // A title that is not in this phone's favourites must stay out, even though the list is
        // filled in from the history.
        assertFalse(texts(favourites).contains("古城风云"));
    }

    @Test
    public void theLoginIsReadBackWhenTheProgramStartsAgain() throws Exception {
        String openId = UserCentreSupport.signIn("13800000001");
        // Only the in-memory login is cleared; the stored UserInfo stays. Calling
        // Application.onCreate again must therefore read phone and openId back from storage and
        // clear needLogin.
        Constants.phone = null;
        Constants.openId = null;
        Constants.needLogin = true;

        RuntimeEnvironment.getApplication().onCreate();

        assertEquals("13800000001", Constants.phone);
        assertEquals(openId, Constants.openId);
        assertFalse(Constants.needLogin);
    }

    @Test
    public void theFilterLeavesOutNewsFromTheFirstTapAndBringsItBack() throws Exception {
        Activity history = listed("13800000001", "财经快讯", false);
        // img_check toggles the filter. The first tap must already hide the news titles, and a
        // second tap must bring them back.
        history.findViewById(R.id.img_check).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(texts(history).contains("今日要闻"));
        assertFalse(texts(history).contains("财经快讯"));
        assertTrue(texts(history).contains("江南人家"));

        history.findViewById(R.id.img_check).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertShows(texts(history), "今日要闻", "财经快讯", "江南人家");
    }

    @Test
    public void enteringDeleteModeTurnsTheFilterOffAndShowsEverything() throws Exception {
        Activity history = listed("13800000001", "财经快讯", false);
        // Both taps come before any idling, so delete mode must switch the filter off even while
        // the first tap is still pending. Every title then shows.
        history.findViewById(R.id.img_check).performClick();
        history.findViewById(R.id.topRightImg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertShows(texts(history), "今日要闻", "财经快讯", "江南人家");
    }

    @Test
    public void theFavouritesFilterLeavesOutNewsFromTheFirstTap() throws Exception {
        Activity favourites = listed("13800000001", "环球观察", true);
        favourites.findViewById(R.id.img_check).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(texts(favourites).contains("环球观察"));
        assertTrue(texts(favourites).contains("江南人家"));
    }

    @Test
    public void selectedEntriesAreDeletedAndDeletingAllLeavesTheEmptyState() throws Exception {
        // Uses the second phone, whose history holds the rows this test deletes.
        Activity history = listed("13800000002", "古城风云", false);
        select(history, "古城风云");
        history.findViewById(R.id.tv_del).performClick();
        // The delete goes over the network, so the test polls until the row is gone before it
        // reads the toast.
        until(() -> !texts(history).contains("古城风云"));
        assertEquals("删除观看记录成功", ShadowToast.getTextOfLatestToast());
        assertShows(texts(history), "雨夜追踪", "环球观察");

        select(history, "雨夜追踪");
        // tv_all selects every row, including the ones not ticked, so the delete that follows
        // empties the list and the empty state shows.
        history.findViewById(R.id.tv_all).performClick();
        history.findViewById(R.id.tv_del).performClick();
        assertShows(await(history.getWindow().getDecorView(), EMPTY), EMPTY);
        assertFalse(texts(history).contains("雨夜追踪"));
    }

    @Test
    public void selectedFavouritesAreDeletedAndADeleteOfNothingHidesItsDialog() throws Exception {
        Activity favourites = listed("13800000002", "长街往事", true);
        select(favourites, "长街往事");
        favourites.findViewById(R.id.tv_del).performClick();
        until(() -> !texts(favourites).contains("长街往事"));
        assertEquals("删除收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(favourites).contains("心动时刻"));

        // With nothing selected, tapping tv_del must not leave a dialog on screen. The latest
        // dialog may be null if none was ever created, which also passes.
        favourites.findViewById(R.id.tv_del).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(dialog != null && dialog.isShowing());
    }

    @Test
    public void aDeleteThatCannotBeSentSaysTheHistoryWasNotDeleted() throws Exception {
        Activity history = listed("13800000001", "江南人家", false);
        select(history, "江南人家");
        // Clearing the active network makes the app see itself as offline, so the delete is never
        // sent. The failure toast must show and the row must stay.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        history.findViewById(R.id.tv_del).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("删除观看记录失败", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(history).contains("江南人家"));
    }

    @Test
    public void aRowOpensTheDetailOfItsContentAtItsEpisode() throws Exception {
        Activity history = listed("13800000001", "江南人家", false);
        View name = find(history.getWindow().getDecorView(), "江南人家");
        ((View) name.getParent().getParent().getParent()).performClick();

        Intent intent = started(IJKPlayActivity.class);
        assertNotNull(intent);
        assertEquals("6101", ((Content) intent.getSerializableExtra("content")).code);
        assertEquals("3", intent.getStringExtra("position"));
        assertEquals("1000951", intent.getStringExtra("parent_code"));
        assertTrue(history.isFinishing());
    }

    @Test
    public void withoutLoginTheEmptyStateShows() throws Exception {
        Activity history = UserCentreSupport.open(false);
        shadowOf(Looper.getMainLooper()).idle();
        // Without a login, the screen shows an empty text that differs from EMPTY, and no row is
        // loaded.
        assertTrue(texts(history).contains("您还没有任何观看记录,点击收藏按钮\n\n热门视频等你戳"));
        assertNull(find(history.getWindow().getDecorView(), "江南人家"));
    }

    @Test
    public void theUserCentreRefusesAnUnknownUserAndATamperedEnvelope() throws Exception {
        // Poses as logged in with an openId the server never issued. The server refuses it, so the
        // screen falls back to the empty state rather than showing rows.
        Constants.needLogin = false;
        Constants.openId = "oid-never-issued";
        Activity history = UserCentreSupport.open(false);
        assertShows(await(history.getWindow().getDecorView(), EMPTY), EMPTY);
        assertNull(find(history.getWindow().getDecorView(), "江南人家"));

        String openId = UserCentreSupport.signIn("13800000001");
        Verification verification = Tools.getVerification(openId);
        // The value is built with the verification's own timestamp. Sent unchanged, the request
        // succeeds; after the timestamp field is raised by one, the envelope and the value no
        // longer agree and the server must refuse it.
        String value = RequestParserXml.collectionListValue(1, 50, verification.getTimestamp());
        assertTrue(list(verification, value).isSuccess());
        verification.timestamp++;
        assertFalse(list(verification, value).isSuccess());
    }

    @Test
    public void aNewUsersPlayIsKeptInTheHistoryOneRecordATitleOpeningAtItsEpisode() throws Exception {
        // A phone no other test uses, so its history holds only what this test plays.
        UserCentreSupport.signIn("13800000011");
        ActivityController<IJKPlayActivity> series = fromHome("江南人家");
        // Advancing the clock by 90 seconds plays part of the first episode before the third is
        // chosen. The await on answered below makes sure that first record reached the server.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
        awaitText(series.get().findViewById(R.id.fl_detail), "3").performClick();
        // The third episode's duration label reading 30:00 shows that it has loaded. That length
        // is what turns 540 seconds of play into 已观看30%.
        await("the third episode", () -> "30:00".equals(PanelSupport.text(series.get(), R.id.tvDurationL)));
        await("the first episode's record", PanelSupport::answered);
        awaitText(series.get().getWindow().getDecorView(), "收藏").performClick();
        awaitText(series.get().getWindow().getDecorView(), "已收藏");
        // The series plays 540 s of its 30:00 episode and the film plays 360 s. Both plays are
        // made on the same day, so one date header must cover them.
        playAndClose(series, 540);
        playAndClose(fromHome("雨夜追踪"), 360);

        Activity history = UserCentreSupport.open(false);
        List<String> shown = await(history.getWindow().getDecorView(), "雨夜追踪");
        // Formatted the way the history's date header is, in the device's local time zone, so this
        // is run-day dependent only through the date.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        assertShows(shown, today, "江南人家", "已观看30%", "雨夜追踪", "已观看20%");
        // Two records for the series, the first episode and then the third, must fold into one row
        // showing the later episode.
        assertEquals(1, Collections.frequency(shown, "江南人家"));
        assertEquals(1, Collections.frequency(shown, today));
        ((View) find(history.getWindow().getDecorView(), "江南人家").getParent().getParent().getParent()).performClick();
        Intent intent = started(IJKPlayActivity.class);
        assertEquals("6101", ((Content) intent.getSerializableExtra("content")).code);
        assertEquals("3", intent.getStringExtra("position"));

        // The favourite shows the history's progress.
        Activity favourites = UserCentreSupport.open(true);
        until(() -> texts(favourites).contains("已观看30%"));
        assertShows(texts(favourites), "江南人家", "已观看30%");
        assertFalse(texts(favourites).contains("雨夜追踪"));
    }

    @Test
    public void theCollectControlAddsTheTitleToTheFavouritesAndRemovesIt() throws Exception {
        UserCentreSupport.signIn("13800000012");
        Content film = PlayTestSupport.content("6002", "雨夜追踪", "电影", "1000956");
        View page = PlayTestSupport.open(film, "1000956", "1").getWindow().getDecorView();
        TextView collect = awaitText(page, "收藏");
        // The colour is read before the tap, because the held state must differ from the unheld
        // one in colour as well as in text.
        int unheld = collect.getCurrentTextColor();
        collect.performClick();
        assertNotEquals(unheld, awaitText(page, "已收藏").getCurrentTextColor());
        assertShows(await(UserCentreSupport.open(true).getWindow().getDecorView(), "雨夜追踪"), "雨夜追踪");

        // Opening the page again must read the favourite back from the server, so the control
        // starts as 已收藏. Tapping it then removes the favourite.
        View again = PlayTestSupport.open(film, "1000956", "1").getWindow().getDecorView();
        awaitText(again, "已收藏").performClick();
        awaitText(again, "收藏");
        Activity favourites = UserCentreSupport.open(true);
        assertShows(await(favourites.getWindow().getDecorView(), NO_FAVOURITES), NO_FAVOURITES);
        assertFalse(texts(favourites).contains("雨夜追踪"));
    }

    @Test
    public void loggedOutTheCollectControlAsksForLoginAndThenShowsTheUsersFavourite() throws Exception {
        View page = PlayTestSupport.open(PlayTestSupport.content("6101", "江南人家", "电视剧", "1000951"), "1000951", "1")
                .getWindow().getDecorView();
        TextView collect = awaitText(page, "收藏");
        // Logged out, the tap must open the login dialog showing R.string.login_message and leave
        // the control's text unchanged.
        collect.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(PanelSupport.findText(dialog.getWindow().getDecorView(),
                RuntimeEnvironment.getApplication().getString(R.string.login_message)));
        assertEquals("收藏", collect.getText().toString());

        // Signed in there, the control shows the user's favourite.
        UserCentreSupport.signIn("13800000001");
        awaitText(page, "已收藏");
    }

    /** Taps the title on the Home tab; its play page once it plays. */
    private static ActivityController<IJKPlayActivity> fromHome(String name) throws Exception {
        // A fresh ActivityMain is built on each call. The tap goes to the parent of the title's
        // text, and the extras of the next IJKPlayActivity intent are used to start the player.
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        ((View) awaitText(main.getWindow().getDecorView(), name).getParent()).performClick();
        return PlayTestSupport.start(PanelSupport.next(IJKPlayActivity.class).getExtras());
    }

    /** Plays on for the time, leaves by the back button and waits until the user centre has answered. */
    private static void playAndClose(ActivityController<IJKPlayActivity> play, int seconds) throws Exception {
        // idleFor advances Robolectric's clock, so the player's progress grows by the given number
        // of seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        play.get().findViewById(R.id.btnBackL).performClick();
        assertTrue(play.get().isFinishing());
        // Driving the lifecycle through destroy is what sends the play record. Waiting on answered
        // then keeps the history from being read before the server has it.
        play.pause().stop().destroy();
        await("the record", PanelSupport::answered);
    }

    private static BaseUCJsonResponse list(Verification verification, String value) throws Exception {
        // The Gson-serialised verification is the envelope and the value is the payload, posted as
        // raw text to LISTS; the JSON reply is parsed with Gson.
        String request = RequestParserXml.postString("historyList", new Gson().toJson(verification), value);
        return new Gson().fromJson(UserCentreSupport.http(LISTS, request), BaseUCJsonResponse.class);
    }
}

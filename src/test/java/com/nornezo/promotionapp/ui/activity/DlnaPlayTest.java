/*
 * Tests casting a title to a DLNA renderer found by a scan, against the server started once for
 * the class. Before each test the device manager scans and waits for two TVs. The tests then send
 * to the second TV, and the field tv reads it back through a fresh control point. cast() builds
 * the bundle the player passes and opens DlnaPlay from the intent PanelSupport queues. It returns
 * only once the TV reports PLAYING and the big button shows the pause icon, so each test starts
 * from a playing screen. Assertions poll the renderer's state, position and volume, and the
 * screen's texts, through await.
 */
package com.nornezo.promotionapp.ui.activity;

import static com.nornezo.promotionapp.ui.activity.PanelSupport.await;
import static com.nornezo.promotionapp.ui.activity.PanelSupport.findText;
import static com.nornezo.promotionapp.ui.activity.PanelSupport.next;
import static com.nornezo.promotionapp.ui.activity.PanelSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.nornezo.standin.StandInServer;
import com.nornezo.promotionapp.R;
import com.nornezo.promotionapp.dlna.tool.DeviceManage;
import com.nornezo.promotionapp.dlna.tool.profile;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;
import org.teleal.cling.controlpoint.ControlPoint;
import org.teleal.cling.model.meta.RemoteDevice;
import org.teleal.cling.support.model.TransportState;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

/** Casting a title to a TV found by the scan: DlnaPlay (panel 23) drives the renderer. */
@RunWith(RobolectricTestRunner.class)
public class DlnaPlayTest {

    /**
     * Each cast appends the counter to this address, so every cast in the class sends a different
     * URL.
     */
    private static final String URL = "http://catalog.example/hls/1000001/index.m3u8?test=";
    /**
     * Static, so it keeps counting across the tests of the class: the first cast() sends test=1,
     * the next test=2.
     */
    private static int casts;

    /** The second TV of the scan, the one the tests cast to. */
    private final RemoteDevice tv = new ControlPoint().search().get(1);

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.startAsProxy();
    }

    @Before
    public void scan() throws Exception {
        // The scan fills the device manager held by the profile singleton; index 1 there is the
        // device a DeviceID of 1 names in cast().
        final DeviceManage devices = profile.getInstance().getDeviceManage();
        devices.scanTVDevice();
        // Waits until exactly two devices are listed; the tests rely on index 1 being 卧室电视.
        await(() -> devices.getCount() == 2);
        assertEquals("卧室电视", devices.getItem(1).toString());
    }

    /** Opens 23 as the player does, with a URL of its own, and waits until the TV plays it and the screen shows it. */
    private ActivityController<DlnaPlay> cast(String title, boolean live) throws Exception {
        Bundle bundle = new Bundle();
        // The pre-increment runs before the URL is built, so no two casts share an address.
        bundle.putString("playUrl", URL + (++casts));
        bundle.putString("title", title);
        // 1 picks the second device of the scan, the one the field tv reads.
        bundle.putInt("DeviceID", 1);
        bundle.putBoolean("isLive", live);
        // Queues the panel-23 intent as if pushed from the main screen; next() takes that intent
        // to build the activity.
        PanelSupport.pushFromMain(23, bundle);
        // setup() runs create, start and resume before the waits below.
        ActivityController<DlnaPlay> dlna = Robolectric.buildActivity(DlnaPlay.class, next(DlnaPlay.class)).setup();
        // Both waits must pass before the controller is returned, so callers start from a playing
        // TV and a screen showing the pause icon.
        awaitState(TransportState.PLAYING);
        await(icon(dlna.get(), R.drawable.player_pause_btn_normal));
        return dlna;
    }

    @Test
    public void aTitleCastFromThePlayerPlaysOnTheTvChosenAfterAScan() throws Exception {
        // As at the program's start no TV is found yet: the menu opens with its caption and 搜索设备 alone.
        Field instance = profile.class.getDeclaredField("instance");
        // getDeclaredField plus setAccessible reach the singleton's field whatever its access
        // modifier. Passing null as the target works because the field is static.
        instance.setAccessible(true);
        instance.set(null, null);
        // A free film, opened without its name as the history opens it: it casts without an order, under the detail's name.
        IJKPlayActivity play = PlayTestSupport.open(PlayTestSupport.content("6005", null, "电影", "1001191"), "1001191", "1");
        // The TV icon on the player opens the device menu as a popup; idling the main looper lets
        // it show before menu() reads the latest popup.
        play.findViewById(R.id.img_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View scan = row(menu(), "搜索设备");
        ListView list = (ListView) menu().findViewById(R.id.listview_menu);
        // performItemClick needs the row's adapter position, taken from the row view itself.
        list.performItemClick(scan, list.getPositionForView(scan), 0);
        // The spinner in the 搜索设备 row is shown while the scan runs.
        assertEquals(View.VISIBLE, scan.findViewById(R.id.progressBar_menuitem).getVisibility());

        // the scan's end shows every TV found, without the progress
        await("every TV found", () -> findText(menu(), "卧室电视") != null);
        // Rows are looked up again from the latest popup rather than reusing scan, and the list is
        // fetched again for the same reason.
        assertEquals(View.GONE, row(menu(), "搜索设备").findViewById(R.id.progressBar_menuitem).getVisibility());
        assertTrue(row(menu(), "客厅电视").isShown());
        View bedroom = row(menu(), "卧室电视");
        list = (ListView) menu().findViewById(R.id.listview_menu);
        list.performItemClick(bedroom, list.getPositionForView(bedroom), 0);

        // Choosing the TV queues a DlnaPlay intent. The defaults -1 and true make a missing extra
        // fail the asserts.
        Intent intent = next(DlnaPlay.class);
        assertEquals(1, intent.getIntExtra("DeviceID", -1));
        assertFalse(intent.getBooleanExtra("isLive", true));
        DlnaPlay dlna = Robolectric.buildActivity(DlnaPlay.class, intent).setup().get();
        awaitState(TransportState.PLAYING);
        // play.playUrl is the address the player was given for the film, so the TV must be playing
        // exactly it.
        assertEquals(play.playUrl, tv.getCurrentURI());
        assertTrue(tv.getCurrentURIMetaData(), tv.getCurrentURIMetaData().contains("<dc:title>海边小站</dc:title>"));
        // The other device of the scan, at index 0, must not have received the URL.
        assertNotEquals(play.playUrl, new ControlPoint().search().get(0).getCurrentURI());
        // The screen takes the title from the detail, since the title was opened with a null name.
        assertEquals("海边小站", text(dlna, R.id.tvTitle));
    }

    /** The device menu shown last. */
    private static View menu() {
        // getLatestPopupWindow gives the last popup shown by the app, so each call sees the
        // current menu.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void pauseSeekAndVolumeReachTheTv() throws Exception {
        DlnaPlay dlna = cast("雨夜追踪", false).get();
        // Half a second on the main looper lets the screen update before the wait for the
        // duration.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        await(shows(dlna, R.id.tvDuration, "0:10:00"));

        // The big button toggles: on a playing TV it pauses it, and the icon then turns to play.
        dlna.findViewById(R.id.img_play_big).performClick();
        awaitState(TransportState.PAUSED_PLAYBACK);
        await(icon(dlna, R.drawable.player_play_btn_normal));

        SeekBar seekBar = (SeekBar) dlna.findViewById(R.id.seekBar);
        // setProgress alone sends nothing; calling onStopTrackingTouch, as at the end of a drag,
        // does. 50 with a 10:00 duration is expected to land at 0:05:00.
        seekBar.setProgress(50);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        await(() -> "0:05:00".equals(tv.getPositionInfo().getRelTime()));

        SeekBar volumeBar = (SeekBar) dlna.findViewById(R.id.volumeBar);
        volumeBar.setProgress(30);
        // The volume bar is fed through onProgressChanged with fromUser true, and 30 must reach
        // the TV unchanged.
        shadowOf(volumeBar).getOnSeekBarChangeListener().onProgressChanged(volumeBar, 30, true);
        await(() -> tv.getVolume() == 30);
    }

    @Test
    public void thePositionIsShownWhilePlayingAndAgainWhenTheScreenReturns() throws Exception {
        ActivityController<DlnaPlay> controller = cast("雨夜追踪", false);
        DlnaPlay dlna = controller.get();
        // Moves the shadowed clock 65 s, so the TV's position reaches 0:01:05.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(65));
        await(shows(dlna, R.id.tvCurrentTime, "0:01:05"));
        assertEquals("0:10:00", text(dlna, R.id.tvDuration));
        // 65 s of 600 s is 10.8 percent; the bar is expected at the whole number 10.
        assertEquals(10, ((SeekBar) dlna.findViewById(R.id.seekBar)).getProgress());

        // Sends the screen through a full stop and restart. The next 60 s must show 0:02:05, so
        // the TV kept playing meanwhile and the screen shows its position again after resume.
        controller.pause().stop();
        controller.restart().start().resume();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(60));
        await(shows(dlna, R.id.tvCurrentTime, "0:02:05"));
    }

    @Test
    public void aLiveTitleIsNotPolled() throws Exception {
        DlnaPlay dlna = cast("综合频道", true).get();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(65));
        PanelSupport.run(2000);

        // After 65 s a live cast still shows 0:00:00, and its seek bar stays disabled.
        assertEquals("0:00:00", text(dlna, R.id.tvCurrentTime));
        assertFalse(dlna.findViewById(R.id.seekBar).isEnabled());
    }

    @Test
    public void exitStopsTheTvAndBackLeavesItPlaying() throws Exception {
        DlnaPlay dlna = cast("雨夜追踪", false).get();
        // btnBack only closes the screen; half a second later the TV must still be PLAYING.
        dlna.findViewById(R.id.btnBack).performClick();
        assertTrue(dlna.isFinishing());
        PanelSupport.run(500);
        assertEquals(TransportState.PLAYING, tv.getTransportState());

        // A second cast goes to the same TV with a new URL. tvExit closes the screen and also
        // stops the renderer.
        dlna = cast("雨夜追踪", false).get();
        dlna.findViewById(R.id.tvExit).performClick();
        assertTrue(dlna.isFinishing());
        awaitState(TransportState.STOPPED);
    }

    private void awaitState(final TransportState state) throws Exception {
        // Polls the renderer's state through PanelSupport.await.
        await(() -> tv.getTransportState() == state);
    }

    /** The shown row of the device menu whose title reads text. */
    private static View row(View menu, String text) {
        // Climbs two parents from the text view to reach the row view the list's item click takes.
        return (View) findText(menu, text).getParent().getParent();
    }

    private static Callable<Boolean> shows(final DlnaPlay dlna, final int id, final String text) {
        return () -> text.equals(text(dlna, id));
    }

    private static Callable<Boolean> icon(final DlnaPlay dlna, final int resId) {
        // Robolectric's shadow records the resource a drawable was created from; any other id
        // means a different icon is shown.
        return () -> shadowOf(((ImageView) dlna.findViewById(R.id.img_play_big)).getDrawable())
                .getCreatedFromResId() == resId;
    }
}

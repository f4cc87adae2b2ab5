/*
 * Drives the download screens end to end under Robolectric. HLS episodes and an mp4 film are
 * fetched from the server PlayTestSupport starts, and the DownloadingDO rows in the database are
 * what the tests read back. setUp wires a FileDownloader service built in this process, mounts
 * storage with registered free space, turns wifi on and marks titles paid. tearDown stops and
 * forgets every download, deletes all rows and resets the static switches, so tests don't see each
 * other's state. Tests reach the screens by clicking through from the player, then wait with await
 * and idle, which sleep so background threads run while the main looper advances.
 */
package com.nornezo.promotionapp.ui.activity;

import static com.nornezo.promotionapp.ui.activity.PlayTestSupport.awaitText;
import static com.nornezo.promotionapp.ui.activity.PlayTestSupport.content;
import static com.nornezo.promotionapp.ui.activity.PlayTestSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.nornezo.promotionapp.R;
import com.nornezo.promotionapp.model.Download;
import com.nornezo.promotionapp.model.DownloadingDO;
import com.nornezo.promotionapp.model.enums.PlayFrom;
import com.nornezo.promotionapp.sys.Constants;
import com.nornezo.promotionapp.utils.DataBaseHelper;
import com.nornezo.promotionapp.utils.DownloadTools;
import com.nornezo.sdk.models.catalog.Content;
import com.nornezo.standin.StandInOrder;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Downloads started from the detail screen's download button (panel 6), the download lists
 * (15, 16, 17) and offline play of a finished item (27).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class DownloadTest {

    /**
     * The series' cids are built as pcid_episode, so episode 2 is stored as 6101_2; the film's
     * single item is 6005_1.
     */
    private static final Content SERIES = content("6101", "江南人家", "电视剧", "1001249");
    private static final Content MP4_FILM = content("6005", "海边小站", "电影", "1001191");

    /**
     * Read again in each setUp.
     */
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        PlayTestSupport.startServer();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Mounted storage and the StatFs figures for the external directory and for
        // DownloadTools.baseUrl give the screens a free-space reading; the 剩余8.1GB label in the
        // first test comes from them.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 4_000_000, 2_000_000, 2_000_000);
        ShadowStatFs.registerStats(DownloadTools.baseUrl, 4_000_000, 2_000_000, 2_000_000);
        // FileDownloader binds its service; Robolectric hands over the binder of one built here. In
        // one process with the app, the service's progress goes straight to the app's receiver.
        FileDownloadService service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FileDownloadService.SeparateProcessService.class), service.onBind(new Intent()));
        // The gate receiver hands FileDownloader's progress snapshots to its client in this
        // process.
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
        // Static switch, set on here and off in tearDown; the notification asserts run with it on.
        Constants.isSwitchOn_tongzhi = true;
        // With wifi on, a click starts a download at once; tests that call wifi(false) see new
        // rows saved paused instead.
        wifi(true);
        // The series is a paid title: it downloads once ordered.
        StandInOrder.paid = true;
    }

    @After
    public void tearDown() throws Exception {
        // Stops any download still running so it doesn't go on into the next test.
        for (Download download : DownloadTools.downloads) {
            download.stopDownloading();
        }
        DownloadTools.downloads.clear();
        // id > 0 matches every row with a positive id, emptying the table.
        DataBaseHelper.getInstance(app).delete(DownloadingDO.class, WhereBuilder.b("id", ">", 0));
        // The next test binds its own service.
        FileDownloader.getImpl().unBindService();
        // These are static; resetting them lets the next test start from known values.
        Constants.isSwitchOn_tongzhi = false;
        StandInOrder.paid = false;
        Constants.subInfos.clear();
    }

    @Test
    public void anHlsEpisodeDownloadsItsSegmentsAndTellsWhenFinished() throws Exception {
        // The series' fragment is a grid of episode numbers.
        View grid = fragment(downloadScreen(SERIES, "1001249")).getView();
        assertEquals("剩余8.1GB", text(grid, R.id.tv_size));
        // awaitFinished polls the database until the row 6101_2 reads 下载已完成.
        awaitText(grid, "2").performClick();
        DownloadingDO row = awaitFinished("6101_2");

        assertEquals("第2集", row.name);
        assertEquals("6101", row.pcid);
        // The local playlist names the segment files as they were saved.
        File playlist = new File(row.localUrl + ".m3u8");
        List<String> segments = new ArrayList<>();
        for (String line : Files.readAllLines(playlist.toPath())) {
            // Lines not starting with # are segment names, resolved against the playlist's
            // directory; each must exist and hold data.
            if (!line.startsWith("#")) {
                segments.add(line);
                assertTrue(line, new File(playlist.getParentFile(), line).length() > 0);
            }
        }
        assertEquals(3, segments.size());
        // The completion notification is only expected once the recorded broadcasts reach the
        // manifest receivers.
        deliverBroadcasts();
        assertTrue(notifications().contains("第2集下载完成!"));
        // The grid marks the episode as downloaded.
        idle(100);
        assertTrue(((View) findText(grid, "2").getParent()).findViewById(R.id.img).isShown());
    }

    @Test
    public void anMp4EpisodeDownloadsThroughFileDownloader() throws Exception {
        View list = fragment(downloadScreen(MP4_FILM, "1001191")).getView();
        awaitText(list, "海边小站").performClick();
        DownloadingDO row = awaitFinished("6005_1");

        // An mp4 is saved as baseUrl plus the cid plus .mp4, and the whole 32 KB file must be
        // there.
        assertEquals(DownloadTools.baseUrl + "6005_1.mp4", row.localUrl);
        assertEquals(32 * 1024, new File(row.localUrl).length());
        deliverBroadcasts();
        assertTrue(notifications().contains("海边小站下载完成!"));
    }

    @Test
    public void finishedEpisodesAreListedByTitleAndPlayOffline() throws Exception {
        LoadManageActivity manage = downloadScreen(SERIES, "1001249");
        View grid = fragment(manage).getView();
        // The second waits for the first, then starts by itself.
        awaitText(grid, "1").performClick();
        awaitText(grid, "3").performClick();
        awaitFinished("6101_1");
        awaitFinished("6101_3");

        // One entry for the title, with its episodes' count and size on disk.
        View list = lists(manage).findViewById(R.id.pullrecyclerview);
        ((View) awaitText(list, "2个视频/44.07KB").getParent().getParent()).performClick();
        // follow() returns the activity the click started, here panel 16's list of the title's
        // episodes.
        View items = ((DownLoadedActivity) PanelSupport.follow()).findViewById(R.id.pullrecyclerview);
        awaitText(items, "第1集");
        TextView third = awaitText(items, "第3集");
        // In an episode row tv_time holds its size: 22.04KB here, about half of the title's
        // 44.07KB.
        assertEquals("22.04KB", text((View) third.getParent(), R.id.tv_time));
        ((View) third.getParent().getParent()).performClick();

        IJKPlayLoadActivity player = (IJKPlayLoadActivity) PanelSupport.follow();
        // The offline player gets the local playlist of the HLS copy in loadPath.
        assertEquals(DownloadTools.baseUrl + "6101_3.m3u8", player.getIntent().getStringExtra("loadPath"));
        await("playback", () -> "30:00".equals(text(player.getWindow().getDecorView(), R.id.tvDurationL)));
        // 3.1 s of looper time must show 00:03, the position in whole seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals("00:03", text(player.getWindow().getDecorView(), R.id.tvCurrentTimeL));
    }

    @Test
    public void withoutWifiAnEpisodeWaitsPausedAndIsStartedPausedAndResumedFromTheList() throws Exception {
        wifi(false);
        LoadManageActivity manage = downloadScreen(SERIES, "1001249");
        awaitText(fragment(manage).getView(), "2").performClick();
        // Without wifi the click saves the row with pause 1 instead of starting it.
        await("the paused row", () -> row("6101_2") != null && row("6101_2").pause == 1);

        DownLoadingActivity downloading = downloading(lists(manage));
        assertEquals("暂停下载", text(item(downloading, "第2集"), R.id.tv_state));
        // Started, then paused again before its first segment arrives.
        View pause = item(downloading, "第2集").findViewById(R.id.item_img);
        // item_img toggles the row: the first click clears pause at once and the second sets it
        // back before any segment arrives, so 500 ms later the row is paused and unfinished.
        pause.performClick();
        assertEquals(0, row("6101_2").pause);
        pause.performClick();
        idle(500);
        assertEquals("暂停下载", text(item(downloading, "第2集"), R.id.tv_state));
        assertEquals(1, row("6101_2").pause);
        assertFalse("下载已完成".equals(row("6101_2").process));

        // Started by hand from the list, the episode runs to its end even with wifi still off.
        tap(downloading, "第2集", R.id.item_img);
        awaitFinished("6101_2");
    }

    @Test
    public void allStartRunsOneAtATimeAndAllPauseStopsThem() throws Exception {
        wifi(false);
        LoadManageActivity manage = downloadScreen(SERIES, "1001249");
        View grid = fragment(manage).getView();
        for (String episode : new String[] {"3", "4", "5"}) {
            awaitText(grid, episode).performClick();
            // Each click is waited on until its row exists, so the rows are saved in the order 3,
            // 4, 5.
            await("the paused row", () -> row("6101_" + episode) != null);
        }

        // The list shows the newest first: the fifth starts, the others wait.
        DownLoadingActivity downloading = downloading(lists(manage));
        downloading.findViewById(R.id.all_start_text).performClick();
        // redraw advances 20 ms without sleeping, so the states are read before download replies
        // move them on.
        redraw();
        assertEquals("正在下载", text(item(downloading, "第5集"), R.id.tv_state));
        assertEquals("等待下载", text(item(downloading, "第4集"), R.id.tv_state));
        assertEquals("等待下载", text(item(downloading, "第3集"), R.id.tv_state));
        downloading.findViewById(R.id.all_pause_text).performClick();
        redraw();
        assertEquals("暂停下载", text(item(downloading, "第5集"), R.id.tv_state));
        assertEquals("暂停下载", text(item(downloading, "第3集"), R.id.tv_state));

        // When the fifth is done, one of the waiting ones takes its place.
        downloading.findViewById(R.id.all_start_text).performClick();
        awaitFinished("6101_5");
        // Just after the fifth finishes, exactly one of the third and fourth is running and the
        // other still waits.
        assertEquals(1, running("6101_3", "6101_4"));
        awaitFinished("6101_4");
        awaitFinished("6101_3");
    }

    @Test
    public void deletingDownloadsLeavesTheRunningOneGoing() throws Exception {
        LoadManageActivity manage = downloadScreen(SERIES, "1001249");
        View grid = fragment(manage).getView();
        awaitText(grid, "1").performClick();
        awaitFinished("6101_1");
        // Wifi goes off only after the first finished, so the second and third are saved paused.
        wifi(false);
        awaitText(grid, "2").performClick();
        awaitText(grid, "3").performClick();
        await("two paused rows", () -> row("6101_2") != null && row("6101_3") != null);
        // The local paths are kept so the files can be checked once the rows are gone.
        String finished = row("6101_1").localUrl, unfinished = row("6101_2").localUrl;

        // The finished first and the paused second are ticked; the third starts and they are deleted.
        DownLoadActivity titles = lists(manage);
        DownLoadingActivity downloading = downloading(titles);
        // topRightImg on each list turns on tick boxes; redraw lets them appear before they are
        // clicked.
        titles.findViewById(R.id.topRightImg).performClick();
        downloading.findViewById(R.id.topRightImg).performClick();
        redraw();
        item(titles, "第1集").findViewById(R.id.item_check).performClick();
        item(downloading, "第2集").findViewById(R.id.item_check).performClick();
        // item_img on the third starts it while the other two are ticked; the delete on each list
        // then runs.
        item(downloading, "第3集").findViewById(R.id.item_img).performClick();
        downloading.findViewById(R.id.tv_del).performClick();
        titles.findViewById(R.id.tv_del).performClick();

        // For the paused HLS episode the playlist beside localUrl goes; for the finished one the
        // copy at localUrl itself goes.
        assertNull(row("6101_2"));
        assertFalse(new File(unfinished + ".m3u8").exists());
        assertNull(row("6101_1"));
        assertFalse(new File(finished).exists());
        awaitFinished("6101_3");
    }

    @Test
    public void tickedRowsAreDeletedAfterTheTickedRunningOneFinished() throws Exception {
        // Rows saved directly: a paused film and a paused episode whose size 3 matches the
        // playlist's three segments. onCreate then loads them as a restarted app would.
        DataBaseHelper.getInstance(app).save(stored("6005", "6005_1", "海边小站", "http://catalog.example/vod/6005_1.mp4", DownloadTools.baseUrl + "6005_1.mp4"));
        DownloadingDO hls = stored("6101", "6101_6", "第6集", "http://catalog.example/hls/6101_6/index.m3u8", DownloadTools.baseUrl + "6101_6");
        hls.size = 3;
        DataBaseHelper.getInstance(app).save(hls);
        app.onCreate();

        // The newest first: the episode, then the film. Both are ticked and the episode runs to its end.
        DownLoadingActivity downloading = downloading((DownLoadActivity) PanelSupport.push(15, null));
        downloading.findViewById(R.id.topRightImg).performClick();
        redraw();
        item(downloading, "第6集").findViewById(R.id.item_check).performClick();
        item(downloading, "海边小站").findViewById(R.id.item_check).performClick();
        item(downloading, "第6集").findViewById(R.id.item_img).performClick();
        awaitFinished("6101_6");
        redraw();
        downloading.findViewById(R.id.tv_del).performClick();
        redraw();

        // The film's row and its list entry are gone. The episode's row stays, with 下载已完成,
        // although it was ticked.
        assertNull(row("6005_1"));
        assertNull(findText(downloading.findViewById(R.id.pullrecyclerview), "海边小站"));
        assertEquals("下载已完成", row("6101_6").process);
    }

    @Test
    public void theRunningRowKeepsShowingItsProgressAfterADelete() throws Exception {
        // Stored as six segments where the playlist has three: it stops half way and stays running.
        DownloadingDO hls = stored("6101", "6101_6", "第6集", "http://catalog.example/hls/6101_6/index.m3u8", DownloadTools.baseUrl + "6101_6");
        hls.size = 6;
        DataBaseHelper.getInstance(app).save(hls);
        DataBaseHelper.getInstance(app).save(stored("6005", "6005_1", "海边小站", "http://catalog.example/vod/6005_1.mp4", DownloadTools.baseUrl + "6005_1.mp4"));
        app.onCreate();

        DownLoadingActivity downloading = downloading((DownLoadActivity) PanelSupport.push(15, null));
        downloading.findViewById(R.id.topRightImg).performClick();
        redraw();
        // The episode is started before the film is ticked and the delete runs.
        item(downloading, "第6集").findViewById(R.id.item_img).performClick();
        item(downloading, "海边小站").findViewById(R.id.item_check).performClick();
        downloading.findViewById(R.id.tv_del).performClick();
        // curr counts segments from 0, so 2 is the third and last segment of the playlist. With
        // size 6 that is 3 of 6, shown as 50%.
        await("the third segment", () -> row("6101_6").curr == 2);
        // Gives the list time to refresh the running row after the delete.
        idle(1100);
        assertEquals("50%", text(item(downloading, "第6集"), R.id.tv_per));
    }

    @Test
    public void unfinishedDownloadsAreResumedAfterARestart() throws Exception {
        // What a run that ended during two downloads left: a paused HLS episode and a paused mp4 film.
        DownloadingDO hls = stored("6101", "6101_6", "第6集", "http://catalog.example/hls/6101_6/index.m3u8", DownloadTools.baseUrl + "6101_6");
        hls.size = 3;
        DataBaseHelper.getInstance(app).save(hls);
        DownloadingDO mp4 = stored("6005", "6005_1", "海边小站", "http://catalog.example/vod/6005_1.mp4", DownloadTools.baseUrl + "6005_1.mp4");
        DataBaseHelper.getInstance(app).save(mp4);

        // Reruns the application's onCreate, so it reads the two saved rows.
        app.onCreate();
        DownLoadingActivity downloading = downloading((DownLoadActivity) PanelSupport.push(15, null));
        assertEquals("暂停下载", text(item(downloading, "第6集"), R.id.tv_state));
        assertEquals("暂停下载", text(item(downloading, "海边小站"), R.id.tv_state));
        tap(downloading, "第6集", R.id.item_img);
        awaitFinished("6101_6");
        // The three segment files are written into the directory at localUrl.
        assertEquals(3, new File(hls.localUrl).list().length);
        // The paused film stayed paused.
        idle(200);
        // Only the tapped row ran: the film's row keeps pause 1 and nothing is written at its
        // path.
        assertEquals(1, row("6005_1").pause);
        assertFalse(new File(mp4.localUrl).exists());
    }

    @Test
    public void theOfflinePlayerSeeksLocksAndSlidesVolumeAndBrightness() throws Exception {
        Bundle bd = new Bundle();
        bd.putString("loadPath", DownloadTools.baseUrl + "6101_1.m3u8");
        // Opened as a local file, as the downloads list opens it.
        bd.putInt("from", PlayFrom.Load.value());
        IJKPlayLoadActivity player = (IJKPlayLoadActivity) PanelSupport.push(27, bd);
        View screen = player.getWindow().getDecorView();
        await("playback", () -> "30:00".equals(text(screen, R.id.tvDurationL)));
        // 5 s of looper time puts the position at 0:05 before the first drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        // A quarter of the width to the right: 7:30 further on.
        drag(player, 180, 800, 270, 800);
        assertEquals("07:35/30:00", text(screen, R.id.tvPlaySeekProgress));
        idle(50);
        // Only the prefix is checked, since some time passes after the seek.
        assertTrue(text(screen, R.id.tvCurrentTimeL).startsWith("07:3"));
        // Up the right edge by a fifth of the height: the volume; up the left edge: the brightness.
        idle(200);
        // 320 px up of 1600 is a fifth. The label then reads 60%, and the music stream is expected
        // at 9.
        drag(player, 340, 1000, 340, 680);
        assertEquals("60%", text(screen, R.id.tvPlaySeekProgress));
        assertEquals(9, ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));
        idle(200);
        // 160 px up the left edge; the label and the window brightness both end at 60%, that is
        // 0.6.
        drag(player, 20, 1000, 20, 840);
        assertEquals("60%", text(screen, R.id.tvPlaySeekProgress));
        assertEquals(0.6f, player.getWindow().getAttributes().screenBrightness, 0.001f);

        // Locked, the top bar and play button hide, the bar and drags take no seek or volume, and back stays.
        player.findViewById(R.id.img_lock_big).performClick();
        assertFalse(player.findViewById(R.id.rlTopL).isShown());
        assertFalse(player.findViewById(R.id.seekBarL).isEnabled());
        // The same seek and volume drags as before must change nothing while locked.
        drag(player, 180, 800, 270, 800);
        drag(player, 340, 1000, 340, 680);
        assertEquals("60%", text(screen, R.id.tvPlaySeekProgress));
        assertEquals(9, ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));
        // Back is ignored while locked; after unlocking, the same key finishes the player.
        player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(player.isFinishing());
        player.findViewById(R.id.img_lock_big).performClick();
        player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(player.isFinishing());
    }

    // ---- helpers ----

    /** Panel 4 for the item, then its download button (panel 6). */
    private static LoadManageActivity downloadScreen(Content item, String parent) throws Exception {
        // Opens the player for the item under the parent, then its download button starts panel 6.
        IJKPlayActivity play = PlayTestSupport.open(item, parent, "1");
        play.findViewById(R.id.img_download).performClick();
        return (LoadManageActivity) PanelSupport.follow();
    }

    private static Fragment fragment(LoadManageActivity manage) {
        // The series shows an episode grid here, the film a list by title.
        return manage.getSupportFragmentManager().findFragmentById(R.id.loaddown_framelayout);
    }

    /** The download screen's 查看: the finished titles (15). */
    private static DownLoadActivity lists(LoadManageActivity manage) throws Exception {
        manage.findViewById(R.id.tv_look).performClick();
        return (DownLoadActivity) PanelSupport.follow();
    }

    /** The running downloads' header of the titles list: the unfinished downloads (16). */
    private static DownLoadingActivity downloading(DownLoadActivity titles) throws Exception {
        titles.findViewById(R.id.top_layout).performClick();
        return (DownLoadingActivity) PanelSupport.follow();
    }

    /** The row of the list that shows the name (waiting for the list when it is not shown yet). */
    private static View item(Activity activity, String name) throws Exception {
        View list = activity.findViewById(R.id.pullrecyclerview);
        // Takes a row already shown without waiting; otherwise awaitText waits for it.
        View view = findText(list, name) != null ? findText(list, name) : awaitText(list, name);
        // Climbs from the text to the first ancestor holding an item_check box, which is taken as
        // the row.
        while (view.findViewById(R.id.item_check) == null) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** A paused row of an unfinished download. */
    private static DownloadingDO stored(String pcid, String cid, String name, String path, String localUrl) {
        DownloadingDO row = new DownloadingDO();
        row.pcid = pcid;
        row.cid = cid;
        row.name = name;
        // pause 1 marks the row paused; callers set size where the test needs it.
        row.pause = 1;
        row.path = path;
        row.localUrl = localUrl;
        return row;
    }

    /** A finger put down, moved once and lifted. */
    private static void drag(Activity activity, float fromX, float fromY, float toX, float toY) {
        // All three events share the down time t and come 50 ms apart, so each gesture is judged
        // on a single move.
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /** Taps the view of the row that shows the name, and lets the list redraw. */
    private static void tap(Activity activity, String name, int id) throws Exception {
        // idle(400) after the click lets the list redraw before the caller reads it.
        item(activity, name).findViewById(id).performClick();
        idle(400);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private DownloadingDO row(String cid) throws Exception {
        // Returns null when no row has the cid; callers treat that as not saved yet or deleted.
        return DataBaseHelper.getInstance(app).findFirst(Selector.from(DownloadingDO.class).where("cid", "=", cid));
    }

    /** How many of the rows are stored as downloading and not finished. */
    private int running(String... cids) throws Exception {
        int count = 0;
        for (String cid : cids) {
            // A row counts only when it is not paused and its process isn't 下载已完成.
            count += row(cid).pause == 0 && !"下载已完成".equals(row(cid).process) ? 1 : 0;
        }
        return count;
    }

    private DownloadingDO awaitFinished(final String cid) throws Exception {
        // Checks for null first, since the row may not be saved yet when waiting starts.
        await(cid + " finished", () -> row(cid) != null && "下载已完成".equals(row(cid).process));
        return row(cid);
    }

    /** Runs the main looper and its clock until the condition holds, while replies arrive. */
    private static void await(String what, Callable<Boolean> condition) throws Exception {
        // At most 1000 rounds of idle(10), each about 20 ms of real time and 40 ms of looper time,
        // so roughly 20 s before failing.
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            idle(10);
        }
        // Checked once more after the loop, so a timeout fails with the condition's name.
        assertTrue("timed out waiting for " + what, condition.call());
    }

    /** One frame: the lists redraw, before replies that are still on their way arrive. */
    private static void redraw() {
        // No sleep here, so replies from other threads are not waited for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Runs the main looper and its clock for about the given time while replies arrive. */
    private static void idle(long millis) throws InterruptedException {
        // t runs from 0 to millis inclusive in steps of 10: idle(100) makes 11 rounds, 110 ms of
        // sleep and 220 ms of looper time. The sleep is what lets server replies and download
        // threads progress.
        for (long t = 0; t <= millis; t += 10) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Hands the app's broadcasts to the manifest receivers that take them, as Android does. */
    private void deliverBroadcasts() throws Exception {
        // Robolectric only records the broadcasts the app sends. Each recorded intent goes to a
        // new instance of every manifest receiver that matches it, so a second call delivers them
        // all again.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            for (ResolveInfo info : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
                ((BroadcastReceiver) Class.forName(info.activityInfo.name).newInstance()).onReceive(app, intent);
            }
        }
    }

    private List<String> notifications() {
        List<String> texts = new ArrayList<>();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            // String.valueOf turns a missing text into "null", which matches no expected message.
            texts.add(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        }
        return texts;
    }

    private void wifi(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is always connected, as wifi or mobile, so only its type changes
        // between calls.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                on ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }
}

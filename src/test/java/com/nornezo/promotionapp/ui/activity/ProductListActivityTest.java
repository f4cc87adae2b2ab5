/*
 * Checks the recommended-app list opened as panel 28 and what tapping a row's state text does:
 * launching an installed app, queuing a download, or starting the installer when the download
 * completes. Helpers lay out the RecyclerView so its rows exist, key the rows by app name, and
 * find queued downloads in Robolectric's DownloadManager by URI. The @Before queues an unrelated
 * download so the app's own downloads never get id 0. PanelSupport.destroyAll closes the panels
 * after each test, and the third test also calls it to reopen the list over its queued download.
 */
package com.nornezo.promotionapp.ui.activity;

import static com.nornezo.promotionapp.ui.activity.PanelSupport.await;
import static com.nornezo.promotionapp.ui.activity.PanelSupport.push;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nornezo.promotionapp.R;
import com.nornezo.promotionapp.ui.components.recyclerrefreshlayout.PullRecyclerView;
import com.nornezo.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Panel 28: the recommended apps from the stand-in app server and what each row's action does. */
@RunWith(RobolectricTestRunner.class)
public class ProductListActivityTest {

    /**
     * The one package made installed, by installWithLauncher in the first test.
     */
    private static final String INSTALLED = "com.example.tvremote";
    /**
     * The download URI the server lists for the kidsland app; kidslandDownloadId matches queued
     * downloads against it exactly.
     */
    private static final String KIDSLAND_APK = "http://clientapi.example/Phone/apk/com.example.kidsland.apk";

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the whole class.
        StandInServer.startAsProxy();
    }

    @Before
    public void takeDownloadIdZero() {
        // Robolectric numbers downloads from 0, a device from 1 (the app takes 0 for none).
        downloads().enqueue(new DownloadManager.Request(Uri.parse("http://other.example/other.apk")));
    }

    @After
    public void tearDown() {
        PanelSupport.destroyAll();
    }

    @Test
    public void listShowsAndroidAndOttAppsWithTheirActions() throws Exception {
        // The package gets a launcher activity so opening the app has a component to start; the
        // test then checks for that exact component.
        ComponentName launcher = installWithLauncher(INSTALLED);
        ProductListActivity screen = openList();

        Map<String, View> rows = rows(screen);
        // rows uses a LinkedHashMap, so the key set prints in list order and this also checks the
        // order of the three apps.
        assertEquals("[电视遥控助手, 少儿乐园, 家庭影院]", rows.keySet().toString());
        assertEquals("立即打开", state(rows.get("电视遥控助手")).getText().toString());
        assertEquals("立即下载", state(rows.get("少儿乐园")).getText().toString());
        assertEquals("去看看", state(rows.get("家庭影院")).getText().toString());

        state(rows.get("电视遥控助手")).performClick();
        Intent launch = shadowOf(screen).getNextStartedActivity();
        assertEquals(launcher, launch.getComponent());
    }

    @Test
    public void downloadIsQueuedAndItsCompletionStartsTheInstaller() throws Exception {
        ProductListActivity screen = openList();
        state(rows(screen).get("少儿乐园")).performClick();

        // kidslandDownloadId then asserts that the click queued exactly one download of
        // KIDSLAND_APK.
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
        long id = kidslandDownloadId();

        // The file is written under the public Downloads folder, named after the app, where the
        // install intent is expected to point.
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "少儿乐园.apk");
        apk.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[]{'P', 'K', 3, 4});
        }
        // The broadcast carries the queued id; idling the main looper lets the receiver run before
        // the toast and install intent are checked.
        screen.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("少儿乐园下载完成！", ShadowToast.getTextOfLatestToast());
        Intent install = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets a file URI of that exact path.
        assertEquals("file://" + apk.getAbsolutePath(), install.getData().toString());
    }

    @Test
    public void laterClickFollowsTheQueuedDownloadsState() throws Exception {
        state(rows(openList()).get("少儿乐园")).performClick();
        long id = kidslandDownloadId();
        // Opened again, the list finds the queued download by the id it cached.
        PanelSupport.destroyAll();
        TextView download = state(rows(openList()).get("少儿乐园"));

        // Setting the status on Robolectric's shadow request makes later queries report it as
        // running, so the click only reports progress.
        shadowOf(shadowOf(downloads()).getRequest(id)).setStatus(DownloadManager.STATUS_RUNNING);
        download.performClick();
        assertEquals("下载中", ShadowToast.getTextOfLatestToast());
        // The same single id shows that no second download was queued.
        assertEquals(id, kidslandDownloadId());

        // Finished, but the file is gone: the download is dropped and queued again.
        shadowOf(shadowOf(downloads()).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        download.performClick();
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
        // kidslandDownloadId requires exactly one match, so a new id here shows the old entry was
        // removed, not left beside the new one.
        assertNotEquals(id, kidslandDownloadId());
    }

    private static DownloadManager downloads() {
        return (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /** The id of the one queued download of the app server's kidsland package. */
    private static long kidslandDownloadId() {
        // Collects every queued download whose URI equals KIDSLAND_APK; zero or several matches
        // fail the test, so callers can rely on one id.
        List<Long> ids = new ArrayList<Long>();
        try (Cursor c = downloads().query(new DownloadManager.Query())) {
            while (c.moveToNext()) {
                if (KIDSLAND_APK.equals(c.getString(c.getColumnIndex(DownloadManager.COLUMN_URI)))) {
                    ids.add(c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID)));
                }
            }
        }
        assertEquals(1, ids.size());
        return ids.get(0);
    }

    /**
     * Registers the package, an activity named packageName + ".MainActivity" and a MAIN/LAUNCHER
     * filter on it, so a launch intent for the package resolves to that activity, which is
     * returned for comparison.
     */
    private static ComponentName installWithLauncher(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        ComponentName launcher = new ComponentName(packageName, packageName + ".MainActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(launcher, filter);
        return launcher;
    }

    private static ProductListActivity openList() throws Exception {
        // Opens panel 28 with no extras, then waits until the adapter holds items.
        final ProductListActivity screen = push(ProductListActivity.class, 28, null);
        final PullRecyclerView<?> list = (PullRecyclerView<?>) screen.findViewById(R.id.pullrecyclerview);
        await(() -> list.getBaseRecyclerViewAdapter().getItemCount() > 0);
        return screen;
    }

    /** The laid-out rows by app name, in list order. */
    private static Map<String, View> rows(ProductListActivity screen) {
        // The RecyclerView creates child views only during layout, so it is measured and laid out
        // at 480 by 1600 before its children are read; rows beyond that area would be missing.
        RecyclerView list = ((PullRecyclerView<?>) screen.findViewById(R.id.pullrecyclerview)).getRecyclerView();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        Map<String, View> rows = new LinkedHashMap<String, View>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = (TextView) row.findViewById(R.id.tv_name);
            // Children without tv_name are skipped; if a name repeats, only the later row is kept.
            if (name != null) {
                rows.put(name.getText().toString(), row);
            }
        }
        assertTrue(rows.size() > 0);
        return rows;
    }

    /**
     * The state text is both the label checked by the tests and the view they click for the row's
     * action.
     */
    private static TextView state(View row) {
        return (TextView) row.findViewById(R.id.tv_state);
    }
}

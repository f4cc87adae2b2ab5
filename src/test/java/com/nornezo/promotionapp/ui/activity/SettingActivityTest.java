/*
 * Tests the settings panel (9), About (10) and Agreement (7), each opened through
 * PanelSupport.push against the server started once for the class. Settings live in
 * StoragePreference and are mirrored in static fields of Constants, and @After resets both after
 * every test. One test writes a switch and a reminder lead, resets the static fields, then runs
 * MyApplication.onCreate again and checks that the values come back from storage. Others fill the
 * Fresco disk cache and clear it, or follow a version check through UpdateActivity's download to
 * the install intent, or see the up-to-date toast. The last checks the About title and the
 * Agreement asset page.
 */
package com.nornezo.promotionapp.ui.activity;

import static com.nornezo.promotionapp.ui.activity.PanelSupport.await;
import static com.nornezo.promotionapp.ui.activity.PanelSupport.loaded;
import static com.nornezo.promotionapp.ui.activity.PanelSupport.push;
import static com.nornezo.promotionapp.ui.activity.PanelSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.cache.common.WriterCallback;
import com.facebook.cache.disk.FileCache;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.nornezo.platform.bean.SysInfo;
import com.nornezo.promotionapp.R;
import com.nornezo.promotionapp.sys.Constants;
import com.nornezo.promotionapp.sys.MyApplication;
import com.nornezo.promotionapp.utils.StoragePreference;
import com.nornezo.standin.StandInServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Scanner;

/** Settings (9), About (10), Agreement (7) and the update, opened from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.startAsProxy();
    }

    @After
    public void forgetSettings() {
        // StoragePreference outlives the test's application: leave the settings as a first run has them.
        StoragePreference.ShareInstance().put("isSwitchOn_lixian", "");
        // Writing empty strings leaves both keys looking unset, as they are on a first run.
        StoragePreference.ShareInstance().put("bookingTime", "");
        // The Constants fields are static, so without this reset they would carry into the next
        // test.
        Constants.isSwitchOn_lixian = false;
        Constants.bookingTime = 0;
    }

    @Test
    public void switchAndReminderLeadAreKeptAcrossARestart() throws Exception {
        SettingActivity settings = (SettingActivity) push(9, null);
        TextView lixian = (TextView) settings.findViewById(R.id.lixian_switch);
        // on is the state the switch will have after the click, whatever it started as.
        boolean on = !lixian.isSelected();
        lixian.performClick();
        settings.findViewById(R.id.tv_appointment).performClick();
        AlertDialog lead = ShadowAlertDialog.getLatestAlertDialog();
        // tv_text2 is the choice that gives the five-minute lead asserted below; btn_ok confirms
        // it.
        lead.findViewById(R.id.tv_text2).performClick();
        lead.findViewById(R.id.btn_ok).performClick();

        // A new process: the fields start from their defaults and the application starts again.
        Constants.isSwitchOn_lixian = !on;
        // The fields are set away from the expected values, so the asserts after onCreate only
        // pass if the values are read back from storage.
        Constants.bookingTime = 0;
        ((MyApplication) RuntimeEnvironment.getApplication()).onCreate();

        assertEquals(on, Constants.isSwitchOn_lixian);
        // Five minutes in milliseconds: 5 * 60 * 1000 = 300000.
        assertEquals(5 * 60 * 1000, Constants.bookingTime);
        SettingActivity again = (SettingActivity) push(9, null);
        assertEquals(on, again.findViewById(R.id.lixian_switch).isSelected());
        assertEquals("提前5分钟", text(again, R.id.tv_appointment));
    }

    @Test
    public void cacheSizeIsShownAndCleared() throws Exception {
        final FileCache cache = Fresco.getImagePipelineFactory().getMainFileCache();
        cache.insert(new SimpleCacheKey("poster"), new WriterCallback() {
            @Override
            public void write(OutputStream os) throws IOException {
                // Writes 20 * 1024 = 20480 bytes under one key, which the settings screen shows as
                // "20.0KB".
                os.write(new byte[20 * 1024]);
            }
        });
        SettingActivity settings = (SettingActivity) push(9, null);
        TextView clear = (TextView) settings.findViewById(R.id.tv_clear);
        assertEquals("20.0KB", clear.getText().toString());

        clear.performClick();
        // Clearing runs off the main thread; once the cache is empty, a further second of
        // main-looper time lets the label update and the toast run.
        await(() -> cache.getSize() <= 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("0.00B", clear.getText().toString());
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUpdateIsFoundDownloadedAndHandedToTheInstaller() throws Exception {
        // Mounts external storage and registers StatFs figures for its directory: 100000 blocks in
        // all, 50000 free and 50000 available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        SettingActivity settings = (SettingActivity) push(9, null);
        settings.findViewById(R.id.tv_version).performClick();
        // The version check answers asynchronously, so the offer dialog is awaited before it is
        // read.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("新版本：修复已知问题，播放更流畅。", shadowOf(offer).getMessage().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the looper records the activity started by the positive button, so
        // getNextStartedActivity can return it.
        shadowOf(Looper.getMainLooper()).idle();

        // The optional update (which_update 1): a failed download would only close the screen.
        Intent update = shadowOf(settings).getNextStartedActivity();
        assertEquals(1, update.getIntExtra("which_update", 0));
        // A file of the same size that another app put at the update path is not installed.
        File planted = new File(Environment.getExternalStorageDirectory(),
                "documents/wasu/Upgrade/" + SysInfo.sw_rel_ver + "/PromotionApp_2.apk");
        // The planted file has the expected size but holds only zero bytes; the check on the first
        // byte below fails if it is installed as it is.
        planted.getParentFile().mkdirs();
        Files.write(planted.toPath(), new byte[204800]);
        UpdateActivity download = Robolectric.buildActivity(UpdateActivity.class, update).setup().get();
        // A one-slot array lets the lambda store the intent it finds, since a lambda cannot assign
        // a local variable.
        final Intent[] install = new Intent[1];
        await(() -> (install[0] = shadowOf(download).getNextStartedActivity()) != null);

        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        File apk = new File(install[0].getData().getPath());
        assertEquals("PromotionApp_2.apk", apk.getName());
        assertEquals(204800, apk.length());
        // A first byte of 'P' shows that the file was downloaded over the zero-filled one.
        assertEquals('P', Files.readAllBytes(apk.toPath())[0]);
        // After the download the progress bar is full and the activity finishes itself once it has
        // started the installer.
        assertEquals(100, ((ProgressBar) download.findViewById(R.id.pb)).getProgress());
        assertTrue(download.isFinishing());
    }

    @Test
    public void noUpdateIsOfferedWhenTheVersionsMatch() throws Exception {
        Constants.versionCode = 2; // the stand-in's latest version (update.json)
        SettingActivity settings = (SettingActivity) push(9, null);
        settings.findViewById(R.id.tv_version).performClick();
        // Only a toast answers; no dialog is created, as the assert below checks.
        await(() -> "当前版本已经是最新版本!".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aboutAndAgreementOpenThroughPanelManage() throws Exception {
        AboutActivity about = (AboutActivity) push(10, null);
        assertEquals("关于我们", text(about, R.id.topCenterText));

        AgreementActivity agreement = (AgreementActivity) push(7, null);
        // loaded returns the URL the agreement page loaded, here an asset URL.
        assertEquals("file:///android_asset/agreement.html", loaded(agreement));
        try (InputStream in = agreement.getAssets().open("agreement.html")) {
            // The \A delimiter makes the Scanner return the whole stream as one token, so the
            // check runs on the full page.
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("用户协议"));
        }
    }
}

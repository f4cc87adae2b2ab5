package com.nornezo.platform.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.widget.Toast;

/**
 * Plays a stream (rtsp or the portal's play address) in the device's video player.
 */
public class VideoPlayUtil {

    private final String mPackageName;

    /** packageName: the calling app, named to the player; handler: the caller's (none passes one). */
    public VideoPlayUtil(String packageName, Handler handler) {
        mPackageName = packageName;
    }

    /** Opens url in a video player; fullScreen asks it to start full screen. Runs on any thread. */
    public void palyTivcVideo(final String url, final Activity activity, boolean fullScreen) {
        if (url == null) {
            return;
        }
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "video/*");
        intent.putExtra("caller", mPackageName);
        intent.putExtra("fullScreen", fullScreen);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity, "没有可用的播放器", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}

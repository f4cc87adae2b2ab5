package com.nornezo.promotionapp.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.nornezo.promotionapp.R;
import com.nornezo.promotionapp.model.enums.PlayFrom;
import com.nornezo.sdk.models.catalog.Content;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Shared by the play tests: PanelSupport's steps, and opening panel 4 as its callers do. */
final class PlayTestSupport extends PanelSupport {

    private PlayTestSupport() {
    }

    /** A catalog item as the lists hand it to panel 4. */
    static Content content(String code, String name, String type, String folderCode) {
        Content content = new Content();
        content.code = code;
        content.name = name;
        content.type = type;
        content.folder_code = folderCode;
        content.thumbnail = "http://catalog.example/img/" + code + "_1.png";
        return content;
    }

    /** The extras the Live tab puts when it pushes 综合频道 to panel 4. */
    static Bundle liveChannel() {
        Content channel = content("6501", "综合频道", "直播", "1000995");
        channel.tags = "zh1";
        Bundle bd = new Bundle();
        bd.putString("parent_code", "1000995");
        bd.putInt("from", PlayFrom.Live.value());
        bd.putSerializable("content", channel);
        return bd;
    }

    /** Panel 4 opened with the extras the category lists put, once it plays. */
    static IJKPlayActivity open(Content content, String parentCode, String position) throws Exception {
        return open(extras(content, parentCode, position));
    }

    /** The extras the category lists put when they push the item to panel 4. */
    static Bundle extras(Content content, String parentCode, String position) {
        Bundle bd = new Bundle();
        bd.putString("parent_code", parentCode);
        bd.putString("position", position);
        bd.putSerializable("content", content);
        return bd;
    }

    static IJKPlayActivity open(Bundle extras) throws Exception {
        return start(extras).get();
    }

    /** Panel 4 opened with the extras, once it plays; its controller closes it as Android would. */
    static ActivityController<IJKPlayActivity> start(Bundle extras) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IJKPlayActivity.class).putExtras(extras);
        ActivityController<IJKPlayActivity> play = Robolectric.buildActivity(IJKPlayActivity.class, intent).setup();
        await("playback", () -> "30:00".equals(text(play.get(), R.id.tvDurationL)));
        return play;
    }

    /** A finger's tap on the middle of the view, given to the screen: whatever lies on top there takes it. */
    static void tap(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}

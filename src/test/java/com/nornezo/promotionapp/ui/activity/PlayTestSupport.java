package com.nornezo.promotionapp.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nornezo.promotionapp.R;
import com.nornezo.promotionapp.model.enums.PlayFrom;
import com.nornezo.sdk.models.catalog.Content;
import com.nornezo.standin.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** Shared by the play tests: the stand-in server, opening panel 4, waiting, finding views by text. */
final class PlayTestSupport {

    private static StandInServer server;

    private PlayTestSupport() {
    }

    /** One stand-in server for the JVM, reached through the proxy setting. */
    static synchronized void startServer() throws Exception {
        if (server == null) {
            server = StandInServer.startAsProxy();
        }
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
        Bundle bd = new Bundle();
        bd.putString("parent_code", parentCode);
        bd.putString("position", position);
        bd.putSerializable("content", content);
        return open(bd);
    }

    static IJKPlayActivity open(Bundle extras) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IJKPlayActivity.class).putExtras(extras);
        final IJKPlayActivity play = Robolectric.buildActivity(IJKPlayActivity.class, intent).setup().get();
        await("playback", () -> "30:00".equals(text(play, R.id.tvDurationL)));
        return play;
    }

    static String text(IJKPlayActivity play, int id) {
        return ((TextView) play.findViewById(id)).getText().toString();
    }

    /** Runs the main looper until the condition holds (HTTP replies arrive on other threads). */
    static void await(String what, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        assertTrue("timed out waiting for " + what, condition.call());
    }

    /** Waits until a shown TextView under root reads exactly text, and returns it. */
    static TextView awaitText(final View root, final String text) throws Exception {
        await("\"" + text + "\"", () -> findText(root, text) != null);
        return findText(root, text);
    }

    /** The first shown TextView under root whose text is exactly text, or null. */
    static TextView findText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

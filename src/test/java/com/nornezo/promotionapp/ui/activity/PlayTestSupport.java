package com.nornezo.promotionapp.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nornezo.standin.StandInServer;

import java.util.concurrent.Callable;

/** Shared by the play tests: the stand-in server, waiting for replies, finding views by text. */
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

    /** Runs the main looper until the condition holds (HTTP replies arrive on other threads). */
    static void await(String what, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        assertTrue("timed out waiting for " + what, condition.call());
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

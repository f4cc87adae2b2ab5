package com.nornezo.promotionapp.ui.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nornezo.promotionapp.panel.PanelManage;
import com.nornezo.standin.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** Starting panels as the program does, and waiting for the stand-in server's answers. */
final class PanelSupport {

    private PanelSupport() {
    }

    /** Starts the stand-in server once per JVM and points the app's hosts at it. */
    static synchronized void startServer() throws Exception {
        if (System.getProperty("http.proxyPort") == null) {
            StandInServer.startAsProxy();
        }
    }

    /** Starts the main screen, then pushes the panel from it and returns the panel's screen. */
    static Activity push(int id, Bundle bundle) throws Exception {
        Robolectric.buildActivity(ActivityMain.class).setup();
        PanelManage.getInstance().PushView(id, bundle);
        return follow();
    }

    /** Creates the activity started last, as Android would. */
    static Activity follow() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The next started activity of the class, skipping others. */
    static Intent started(Class<?> cls) {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent().getClassName().equals(cls.getName())) {
                return i;
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds (at most 5 s), while answers arrive. */
    static void until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Waits until the screen shows the text, and returns what it shows. */
    static List<String> await(final View root, final String text) throws Exception {
        until(() -> texts(root).contains(text));
        return texts(root);
    }

    static void assertShows(List<String> shown, String... texts) {
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList(texts)));
    }

    /** The visible texts under the view, in layout order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The first view under root (root included) that shows the text. */
    static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

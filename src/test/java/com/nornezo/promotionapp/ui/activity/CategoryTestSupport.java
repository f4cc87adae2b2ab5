package com.nornezo.promotionapp.ui.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nornezo.promotionapp.R;
import com.nornezo.standin.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

/** Shared steps of the category screen tests: the server, waiting for replies, reading the screen. */
final class CategoryTestSupport {

    private CategoryTestSupport() {
    }

    /** One stand-in server per JVM: started unless the proxy setting already points at one. */
    static void startServer() throws Exception {
        if (System.getProperty("http.proxyPort") == null) {
            StandInServer.startAsProxy();
        }
    }

    /** Lets replies arrive and the main looper run until the condition holds (at most 5 s). */
    static void await(String what, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(what, condition.call());
    }

    /** The screen the last PushView started, built from its intent and shown. */
    static <T extends Activity> T openPushed(Class<T> cls) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing was pushed", intent);
        assertTrue(intent.getComponent().getClassName(), cls.getName().equals(intent.getComponent().getClassName()));
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The shown TextView with exactly this text, or null. */
    static TextView findText(View root, String text) {
        return (TextView) find(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    /** The "更多" of the shown section with this title, or null. */
    static View moreOf(View root, String title) {
        View found = find(root, v -> v.getId() == R.id.tv_title && title.equals(((TextView) v).getText().toString()));
        return found == null ? null : rowOf(found).findViewById(R.id.more_layout);
    }

    /** The first shown view under root (root included) that passes the test, or null. */
    private static View find(View root, Predicate<View> test) {
        if (root.isShown() && test.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the shown TextViews under the view, in layout order. */
    static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The row of the list that holds the view. */
    static View rowOf(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}

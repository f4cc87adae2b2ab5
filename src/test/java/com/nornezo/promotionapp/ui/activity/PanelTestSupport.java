package com.nornezo.promotionapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.nornezo.promotionapp.panel.PanelManage;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Opens panels the way the program does and waits for replies of the stand-in server. */
final class PanelTestSupport {

    private static final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();

    /** Starts the main screen, pushes the panel from it and starts the activity it asked for. */
    static <T extends Activity> T push(Class<T> cls, int id, Bundle bundle) {
        ActivityController<ActivityMain> host = Robolectric.buildActivity(ActivityMain.class).setup();
        started.add(host);
        PanelManage.getInstance().PushView(id, bundle);
        Intent intent = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        ActivityController<T> panel = Robolectric.buildActivity(cls, intent).setup();
        started.add(panel);
        return panel.get();
    }

    /** Destroys what push started, so PanelManage's stack is empty again. */
    static void destroyAll() {
        for (int i = started.size() - 1; i >= 0; i--) {
            started.get(i).pause().stop().destroy();
        }
        started.clear();
    }

    /** Idles the main looper until done holds, for at most five seconds. */
    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.call());
    }
}

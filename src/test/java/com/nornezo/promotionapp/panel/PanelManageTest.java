/*
 * Checks PanelManage's push and pop round trip under Robolectric. PushView with a known id starts
 * an activity whose intent carries the bundle's extras. Once that activity is built it is the top
 * one: getPreTAG reports its name and PopView finishes it. An unknown id starts nothing.
 */
package com.nornezo.promotionapp.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.nornezo.promotionapp.ui.activity.ActivityMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Screens open each other by panel id and go back by popping the top panel. */
@RunWith(RobolectricTestRunner.class)
public class PanelManageTest {

    @Test
    public void pushStartsTheRegisteredPanelWithTheBundleAndPopFinishesTheTop() {
        Activity below = Robolectric.buildActivity(ActivityMain.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("parent_code", "1000951");

        // Id 1 opens ActivityMain, the same class as the activity below, so the started intent's
        // class name alone proves the mapping.
        PanelManage.getInstance().PushView(1, bundle);
        Intent started = shadowOf(below).getNextStartedActivity();
        assertEquals(ActivityMain.class.getName(), started.getComponent().getClassName());
        assertEquals("1000951", started.getStringExtra("parent_code"));

        // Building the started activity puts it on top; the isFinishing check shows that
        // PopView(null) acted on it rather than on below.
        Activity top = Robolectric.buildActivity(ActivityMain.class, started).setup().get();
        assertEquals("ActivityMain", PanelManage.getInstance().getPreTAG());
        PanelManage.getInstance().PopView(null);
        assertTrue(top.isFinishing());

        // The same bundle is pushed again, so only the id decides whether anything opens.
        PanelManage.getInstance().PushView(999, bundle);
        assertNull("an unknown id opens nothing", shadowOf(below).getNextStartedActivity());
    }
}

/*
 * Walks the program's first run under Robolectric after StandInServer.startAsProxy() and prints
 * each screen it reaches: the welcome screen, the screen it hands over to, that screen after
 * btn_enter, then after the rb_live and rb_category tabs. Between steps, PanelSupport.run gives
 * the screens time to load, and PanelSupport.follow moves to whichever activity was started last.
 * It only prints and asserts nothing.
 */
package com.nornezo.promotionapp;

import android.app.Activity;

import com.nornezo.promotionapp.ui.activity.PanelSupport;
import com.nornezo.promotionapp.ui.activity.WelcomeActivity;

import com.nornezo.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the program as a new user would and prints each screen it reaches. Run it with
 * mvn -B test -Dtest=StartProgram -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {

    @Test
    public void start() throws Exception {
        // The server is started before the first activity is built, so every request made during
        // setup finds it.
        StandInServer.startAsProxy();
        Activity screen = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        print(screen);
        PanelSupport.run(4500);
        screen = PanelSupport.follow();
        print(screen);
        // btn_enter is looked up on the screen reached by follow, not on the welcome screen, so
        // follow must come first.
        screen.findViewById(R.id.btn_enter).performClick();
        screen = PanelSupport.follow();
        PanelSupport.run(3000);
        print(screen);
        screen.findViewById(R.id.rb_live).performClick();
        PanelSupport.run(3000);
        print(screen);
        screen.findViewById(R.id.rb_category).performClick();
        PanelSupport.run(1000);
        print(screen);
    }

    /**
     * Prints the activity's simple class name as a header, then each text PanelSupport.texts
     * collects from it, indented by three spaces.
     */
    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        for (String text : PanelSupport.texts(screen)) {
            System.out.println("   " + text);
        }
    }
}

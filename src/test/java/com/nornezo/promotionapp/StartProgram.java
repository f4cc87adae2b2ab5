package com.nornezo.promotionapp;

import android.app.Activity;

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
        StandInServer.startAsProxy();
        Activity screen = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        print(screen);
        Host.run(4500);
        screen = Host.follow(screen);
        print(screen);
        screen.findViewById(R.id.btn_enter).performClick();
        screen = Host.follow(screen);
        Host.run(3000);
        print(screen);
        screen.findViewById(R.id.rb_live).performClick();
        Host.run(3000);
        print(screen);
        screen.findViewById(R.id.rb_category).performClick();
        Host.run(1000);
        print(screen);
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        for (String text : Host.texts(screen)) {
            System.out.println("   " + text);
        }
    }
}

package com.nornezo.promotion.utils;

import android.content.SharedPreferences;

/**
 * The old UI's settings: how often the guide was shown and when the data was last loaded.
 */
public class SharedPreferencesUtils {

    private static final String GUIDE_TIMES = "guide_times";
    private static final String LOAD_TIME = "load_time";

    public static int getGuideTimes(SharedPreferences prefs) {
        return prefs.getInt(GUIDE_TIMES, 0);
    }

    /** Counts one more showing of the guide. */
    public static void setGuideTimes(SharedPreferences prefs) {
        prefs.edit().putInt(GUIDE_TIMES, getGuideTimes(prefs) + 1).commit();
    }

    /** Records now as the time of the last load. */
    public static void setLoadTime(SharedPreferences prefs) {
        prefs.edit().putLong(LOAD_TIME, System.currentTimeMillis()).commit();
    }
}

/*
 * Reads, writes and empties text values in private SharedPreferences files chosen by name. Every
 * call opens the file through MyApplication.context, which must already be set.
 */
package com.nornezo.promotionapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.nornezo.promotionapp.sys.MyApplication;

/**
 * Text values in named preference files of the application.
 */
public class PreferencesUtils {

    public static String getString(String name, String key, String defValue) {
        return prefs(name).getString(key, defValue);
    }

    public static void saveValue(String name, String key, String value) {
        // apply() writes to disk in the background, but a getString right after already sees the
        // new value.
        prefs(name).edit().putString(key, value).apply();
    }

    /** Empties the whole file. */
    public static void clear(String name) {
        prefs(name).edit().clear().apply();
    }

    private static SharedPreferences prefs(String name) {
        return MyApplication.context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}

package com.nornezo.promotion.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * The client's version name ("code name"), read once and kept.
 */
public class PackageInfoUtils {

    private static String mCodeName;

    /** The installed version name, or null when it cannot be read. */
    public static String getCodeName(Activity activity) {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean hasCodeName() {
        return mCodeName != null;
    }

    public static String getmCodeName() {
        return mCodeName;
    }

    public static void setmCodeName(String codeName) {
        mCodeName = codeName;
    }
}

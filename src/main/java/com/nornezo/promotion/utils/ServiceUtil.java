package com.nornezo.promotion.utils;

import android.app.ActivityManager;
import android.content.Context;

/**
 * The client's services.
 */
public class ServiceUtil {

    /** True when the service of that class name is running. */
    public boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }
}

package com.nornezo.platform.apn;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Access point checks on the active connection.
 */
public class ApnUtils {

    /**
     * True when the active connection is mobile data through the "3gnet" access point (the name
     * the mobile NetworkInfo carries as its extra info), whatever its case.
     */
    public static boolean is3gNet(Context context) {
        return isMobileApn(context, "3gnet");
    }

    /** True when the active connection is mobile data through the "3gwap" access point. */
    public static boolean check3gWap(Context context) {
        return isMobileApn(context, "3gwap");
    }

    private static boolean isMobileApn(Context context, String apn) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE
                && apn.equalsIgnoreCase(info.getExtraInfo());
    }
}

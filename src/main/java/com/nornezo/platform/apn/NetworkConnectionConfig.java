/*
 * Sorts the active connection into one of three state strings. isWifiConnected compares against
 * the Wi-Fi string, so the literals in both methods must stay equal.
 */
package com.nornezo.platform.apn;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The state of the device's connection.
 */
public class NetworkConnectionConfig {

    /** "NoNetwork", "WifiAvailable" or "MobileAvailable". */
    public static String getNetworkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that is present but not yet connected, for example one still connecting, also
        // counts as NoNetwork.
        if (info == null || !info.isConnected()) {
            return "NoNetwork";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WifiAvailable" : "MobileAvailable";
    }

    public static boolean isWifiConnected(Context context) {
        return "WifiAvailable".equals(getNetworkState(context));
    }
}

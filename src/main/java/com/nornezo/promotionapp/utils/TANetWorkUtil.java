/*
 * Answers whether the device has a connected network and whether that network is Wi-Fi. Both
 * queries read the active network from the ConnectivityManager.
 */
package com.nornezo.promotionapp.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state queries and the network types the screens tell apart.
 */
public class TANetWorkUtil {

    /**
     * The types other code keeps as the current network; noneNet stands for no connection.
     */
    public enum netType {
        wifi, CMNET, CMWAP, noneNet
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        // Only the active network is checked, so this is false whenever that network is not Wi-Fi.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo activeInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager and no active network both give null, which the callers treat as not
        // connected.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}

package com.nornezo.promotionapp.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nornezo.promotionapp.ui.activity.RootActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives connectivity changes, keeps the current type in netType and tells the registered
 * observers: onConnect with the new type, or onDisConnect when no network is connected.
 */
public class TANetworkStateReceiver extends BroadcastReceiver {

    public static TANetWorkUtil.netType netType = TANetWorkUtil.netType.noneNet;

    private static final List<TANetChangeObserver> observers = new ArrayList<TANetChangeObserver>();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        // netType is set before the observers hear of the change, as they compare it with the
        // type they saw last.
        netType = connected ? RootActivity.parseNetType(info) : TANetWorkUtil.netType.noneNet;
        // A copy, so an observer may unregister while being told.
        for (TANetChangeObserver observer : new ArrayList<TANetChangeObserver>(observers)) {
            if (connected) {
                observer.onConnect(netType);
            } else {
                observer.onDisConnect();
            }
        }
    }

    public static void registerObserver(TANetChangeObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public static void removeRegisterObserver(TANetChangeObserver observer) {
        observers.remove(observer);
    }
}

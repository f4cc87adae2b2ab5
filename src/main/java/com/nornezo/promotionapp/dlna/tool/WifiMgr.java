package com.nornezo.promotionapp.dlna.tool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The Wi-Fi state casting needs: a TV is found and reached only over Wi-Fi.
 */
public class WifiMgr {

	private final Context mContext;

	WifiMgr(Context context) {
		mContext = context.getApplicationContext();
	}

	/** True while a Wi-Fi network is connected. */
	public boolean isEnableWifiNetwork() {
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return info != null && info.isConnected();
	}
}

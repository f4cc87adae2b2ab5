package com.nornezo.promotionapp.dlna.tool;

import android.content.Context;
import android.widget.Toast;

/**
 * The casting state shared by the screens: the device manager (found TVs and the chosen one) and
 * whether a title is being cast now.
 */
public class profile {

	public static final String TAG = "DLNA";

	public static boolean isCastingNow = false;

	private static profile instance;

	private final DeviceManage mDeviceManage = new DeviceManage();

	private profile() {
	}

	public static synchronized profile getInstance() {
		if (instance == null) {
			instance = new profile();
		}
		return instance;
	}

	public DeviceManage getDeviceManage() {
		return mDeviceManage;
	}

	public WifiMgr getWifiMgr(Context context) {
		return new WifiMgr(context);
	}

	public void showStatusInfo(String strMsg, Context context) {
		Toast.makeText(context, strMsg, Toast.LENGTH_SHORT).show();
	}
}

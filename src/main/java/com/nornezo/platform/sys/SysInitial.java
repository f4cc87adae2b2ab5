package com.nornezo.platform.sys;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.telephony.TelephonyManager;

import com.nornezo.platform.apn.ApnUtils;
import com.nornezo.platform.apn.NetworkConnectionConfig;
import com.nornezo.platform.bean.UserInfo;

/**
 * What the client learns of the device at start: the SIM's carrier and whether the connection
 * suits it.
 */
public class SysInitial {

    /** Set by switchNetwork: the connection goes through a WAP access point and should use the net one. */
    public static boolean isSwitchNet = false;

    private final Context mContext;

    public SysInitial(Activity activity) {
        mContext = activity.getApplicationContext();
    }

    /** The carrier's own code for a SIM's network code: China Mobile "00", Unicom "01", Telecom "03". */
    public static String verifyMnc(String mnc) {
        if ("02".equals(mnc) || "07".equals(mnc)) {
            return "00";
        }
        if ("06".equals(mnc) || "09".equals(mnc)) {
            return "01";
        }
        if ("05".equals(mnc) || "11".equals(mnc)) {
            return "03";
        }
        return mnc;
    }

    /** The device model as it is reported: trimmed, spaces as underscores, "unknown" when there is none. */
    public static String verifyModel(String model) {
        return model == null || model.trim().length() == 0 ? "unknown" : model.trim().replace(' ', '_');
    }

    /** True on Wi-Fi or on a mobile net access point (not a WAP one). */
    public static boolean verifyNetWork(Activity activity) {
        String state = NetworkConnectionConfig.getNetworkState(activity);
        return "WifiAvailable".equals(state)
                || "MobileAvailable".equals(state) && !ApnUtils.check3gWap(activity);
    }

    /** Prepares ordering: the pay module needs the SIM's carrier (UserInfo.mnc). */
    public static void init_pay(Activity activity, Handler handler, int payType, String productId, String serviceId) {
        new SysInitial(activity).switchNetwork(activity);
    }

    /** Reads the SIM's carrier into UserInfo.mnc ("04" on Wi-Fi) and whether to switch to the net access point. */
    public void switchNetwork(Activity activity) {
        if (NetworkConnectionConfig.isWifiConnected(mContext)) {
            UserInfo.mnc = "04";
        } else {
            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            String operator = tm == null ? null : tm.getSimOperator();
            UserInfo.mnc = operator != null && operator.length() >= 5 ? verifyMnc(operator.substring(3, 5)) : "04";
        }
        isSwitchNet = ApnUtils.check3gWap(activity);
    }
}

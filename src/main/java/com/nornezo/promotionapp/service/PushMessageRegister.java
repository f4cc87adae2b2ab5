package com.nornezo.promotionapp.service;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.nornezo.platform.bean.Column;
import com.nornezo.platform.bean.InterfaceUrl;
import com.nornezo.platform.database.DBUtil;
import com.nornezo.platform.httpconnect.WasuWebUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers the device with the push message server, so that messages are kept for it.
 */
public class PushMessageRegister {

    /** The catalogue's interface for the registration. */
    private static final String REGISTER_COLUMN = "推送注册地址";

    /** Posts the device's id and model to the registration interface; false when it has none or the post fails. */
    public static boolean httpRegister(Context context) {
        DBUtil db = new DBUtil(context);
        Column column;
        try {
            column = InterfaceUrl.getInterColumn(db, REGISTER_COLUMN);
        } finally {
            db.close();
        }
        if (column == null || column.getColumn_url() == null) {
            return false;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("deviceId", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        params.put("model", Build.MODEL);
        boolean registered = WasuWebUtils.doPostReturnAsStream(column.getColumn_url(), params, 10000, 10000) != null;
        WasuWebUtils.release();
        return registered;
    }
}

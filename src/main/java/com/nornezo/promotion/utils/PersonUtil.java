package com.nornezo.promotion.utils;

import android.app.Activity;
import android.content.Context;

import com.nornezo.platform.WasuColumn;
import com.nornezo.platform.bean.Column;

/**
 * The user's own data: the number they logged in with, and where their province's user centre is.
 */
public class PersonUtil {

    private static final String PREFS = "person_settings";
    private static final String PHONE = "phone";
    /** The catalogue's interface of the province's user centre. */
    private static final String USER_CENTRE_COLUMN = "用户中心接口";

    /** The stored number, "" when there is none. */
    public static String getPhoneNum(Activity activity) {
        return activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(PHONE, "");
    }

    public static void savePhoneNum(String phone, Activity activity) {
        activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(PHONE, phone).commit();
    }

    /** The user centre's address, or null when the catalogue has none. */
    public static String getProvinceInterface(Activity activity) {
        Column column = new WasuColumn(activity, null).getColumnByName(USER_CENTRE_COLUMN);
        return column == null ? null : column.getColumn_url();
    }
}

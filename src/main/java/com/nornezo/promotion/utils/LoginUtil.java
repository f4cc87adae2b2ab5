package com.nornezo.promotion.utils;

import android.app.Activity;

import com.nornezo.platform.WasuColumn;
import com.nornezo.promotionapp.utils.Tools;

/**
 * The user's login on the portal, which knows the user by the number in a cookie.
 */
public class LoginUtil {

    /** The portal's cookie that carries the user's number. */
    private static final String PHONE_COOKIE = "hscq_portal_iphone_name";

    public static boolean isMobileNO(String phone) {
        return Tools.isMobileNO(phone);
    }

    /** Sends the stored number with the portal's requests from now on; nothing when none is stored. */
    public static void login(Activity activity) {
        String phone = PersonUtil.getPhoneNum(activity);
        if (phone != null && phone.length() > 0) {
            WasuColumn.setCookie(PHONE_COOKIE, phone);
        }
    }
}

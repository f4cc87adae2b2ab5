package com.nornezo.promotionapp.utils;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

/**
 * Cookies the web pages read.
 */
public class CookiesUtils {

    /** Sets the user's phone number as the cookie "phone" for url, so the page knows the user. */
    public static void synCookies(Context context, String url, String phone) {
        if (url == null) {
            return;
        }
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.createInstance(context);
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, "phone=" + (phone == null ? "" : phone));
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.flush();
        } else {
            CookieSyncManager.getInstance().sync();
        }
    }
}

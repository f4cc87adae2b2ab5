package com.nornezo.sendplay;

import android.content.Context;

import com.google.gson.Gson;
import com.nornezo.platform.httpconnect.WasuWebUtils;
import com.nornezo.sendplay.bean.BeanForLogin;

import java.io.IOException;

/**
 * Reports to the platform's statistics server, as JSON.
 */
public class SendPlayForJSON {

    private static final String LOGIN_REPORT_URL = "http://report.example/client/login";

    /** Posts the install report; true when the server took it. */
    public static boolean sendLogin(BeanForLogin bean, Context context) {
        try {
            new WasuWebUtils().doPost(LOGIN_REPORT_URL, "UTF-8", new Gson().toJson(bean).getBytes("UTF-8"), 10000, 10000);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}

package com.nornezo.platform;

import com.nornezo.platform.backbean.NetLoginUserBackBean;
import com.nornezo.platform.bean.NetLoginUserPutBean;
import com.nornezo.platform.httpconnect.WasuWebUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The user centre of the province: login, registration and a new password, each one request.
 */
public class WasuUserManagement {

    /**
     * Posts the request to the province's interface; the reply's text (callback(code)) in the
     * back bean, or null when there is no reply.
     */
    public NetLoginUserBackBean NetUserLogin(NetLoginUserPutBean put, String url) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("action", value(put.getAction()));
        params.put("tel", value(put.getTel()));
        params.put("pwd", value(put.getPwd()));
        params.put("age", value(put.getAge()));
        params.put("rember", value(put.getRember()));
        params.put("jsoncallback", value(put.getJsonCallBack()));
        try {
            InputStream in = WasuWebUtils.doPostReturnAsStream(url, params, 10000, 10000);
            if (in == null) {
                return null;
            }
            NetLoginUserBackBean back = new NetLoginUserBackBean();
            back.setNetLoginBakValue(WasuWebUtils.read(in, "UTF-8"));
            return back;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            WasuWebUtils.release();
        }
    }

    private static String value(String s) {
        return s == null ? "" : s;
    }
}

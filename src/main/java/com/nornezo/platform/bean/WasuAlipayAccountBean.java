package com.nornezo.platform.bean;

/**
 * An Alipay account kept on the device with the tokens it was given and the user-centre
 * account bound to it.
 */
public class WasuAlipayAccountBean {

    private String alipay_user_id;
    private String short_token;
    private String long_token;
    private String wasu_code;

    public String getAlipay_user_id() {
        return alipay_user_id;
    }

    public String getShort_token() {
        return short_token;
    }

    public String getLong_token() {
        return long_token;
    }

    public String getWasu_code() {
        return wasu_code;
    }
}

package com.nornezo.platform.backbean;

/**
 * The user centre's reply, as its text: callback(code).
 */
public class NetLoginUserBackBean {

    private String netLoginBakValue;

    public String getNetLoginBakValue() {
        return netLoginBakValue;
    }

    public void setNetLoginBakValue(String netLoginBakValue) {
        this.netLoginBakValue = netLoginBakValue;
    }
}

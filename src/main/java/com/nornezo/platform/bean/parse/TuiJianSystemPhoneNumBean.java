package com.nornezo.platform.bean.parse;

import java.io.Serializable;

/**
 * What the recommend page says of the user's number: whether it was found, whether the WAP
 * network is needed, and the number.
 */
public class TuiJianSystemPhoneNumBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String is_get_phone_number;
    private String is_get_wap;
    private String phone_number;

    public String getIs_get_phone_number() {
        return is_get_phone_number;
    }

    public String getIs_get_wap() {
        return is_get_wap;
    }

    public String getPhone_number() {
        return phone_number;
    }
}

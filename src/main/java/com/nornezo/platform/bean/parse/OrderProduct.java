package com.nornezo.platform.bean.parse;

import java.io.Serializable;

/**
 * A product the user can order: name, description, charge and the address that orders it.
 */
public class OrderProduct implements Serializable {

    private String name;
    private String des;
    private String charge;
    private String operateUrl;

    public String getName() {
        return name;
    }

    public String getDes() {
        return des;
    }

    public String getCharge() {
        return charge;
    }

    public String getOperateUrl() {
        return operateUrl;
    }

    public void setOperateUrl(String operateUrl) {
        this.operateUrl = operateUrl;
    }
}

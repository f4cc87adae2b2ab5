/*
 * Serializable holder of three public string fields, with no behavior.
 */
package com.nornezo.promotionapp.changshi;

import java.io.Serializable;

public class OrderNotifyBean implements Serializable {

    public String sp_id;
    public String phone_pn_code;
    public String oper_type;
}

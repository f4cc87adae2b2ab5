/*
 * Serializable holder of phone_pn_code plus optional phone and cp_id, exposed both as public
 * fields and through getters and setters.
 */
package com.nornezo.promotionapp.changshi;

import java.io.Serializable;

public class PNCodeLoginModel implements Serializable {

    public String phone_pn_code;
    public String phone;
    public String cp_id;

    /**
     * Sets only phone_pn_code; phone and cp_id stay null until set.
     */
    public PNCodeLoginModel(String phone_pn_code) {
        this.phone_pn_code = phone_pn_code;
    }

    /**
     * Fills all three fields at once, in parameter order.
     */
    public PNCodeLoginModel(String phone_pn_code, String phone, String cp_id) {
        this.phone_pn_code = phone_pn_code;
        this.phone = phone;
        this.cp_id = cp_id;
    }

    public String getPhone_pn_code() {
        return phone_pn_code;
    }

    public void setPhone_pn_code(String phone_pn_code) {
        this.phone_pn_code = phone_pn_code;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCp_id() {
        return cp_id;
    }

    public void setCp_id(String cp_id) {
        this.cp_id = cp_id;
    }
}

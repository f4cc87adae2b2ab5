package com.nornezo.promotionapp.changshi;

import java.io.Serializable;

/**
 * Body of the activation and activation-status calls: the carrier's user id (decrypted pncode),
 * the CP id and the product id (1112 standard, 1152 unlimited).
 */
public class ActiveModel implements Serializable {

    public String phone_pn_code;
    public String cpid;
    public String spid;
}

package com.nornezo.platform.bean;

/**
 * What is known of the user's network.
 */
public class UserInfo {

    /** The mobile network code of the SIM ("00", "01", ...); "" until it is known. */
    public static String mnc = "";
}

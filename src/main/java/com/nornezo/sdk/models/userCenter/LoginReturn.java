package com.nornezo.sdk.models.userCenter;

/**
 * The logged-in user, kept as JSON (Gson) in the "UserInfo" preference.
 */
public class LoginReturn {
    public String phone;
    public String openId;
}

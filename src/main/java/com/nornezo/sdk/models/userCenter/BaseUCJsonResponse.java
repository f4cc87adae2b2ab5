package com.nornezo.sdk.models.userCenter;

/**
 * The user centre's JSON reply envelope (read with Gson): {"code":0,...}. 0 is success; the field
 * keeps -1 when absent.
 */
public class BaseUCJsonResponse {
    public int code = -1;

    public boolean isSuccess() {
        return code == 0;
    }
}

package com.nornezo.sdk.models.userCenter;

/**
 * The signature sent with every user centre request, as JSON (written with Gson). timestamp also
 * keys the DES encryption of the request's value; openId names the signed-in user.
 */
public class Verification {
    public long timestamp;
    public String openId;

    public long getTimestamp() {
        return timestamp;
    }
}

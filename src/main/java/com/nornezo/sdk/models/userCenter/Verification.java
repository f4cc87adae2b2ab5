package com.nornezo.sdk.models.userCenter;

/**
 * The signature sent with every user centre request, as JSON (written with Gson). timestamp also
 * keys the DES encryption of the request's value.
 */
public class Verification {
    public long timestamp;

    public long getTimestamp() {
        return timestamp;
    }
}

package com.nornezo.sdk.models.product;

/**
 * The order server's JSON reply to an order or unsubscribe price check (read with Gson):
 * {"code":0} accepts it; any other code refuses it.
 */
public class CheckPriceResponse {
    public int code = -1;

    public boolean isSuccess() {
        return code == 0;
    }
}

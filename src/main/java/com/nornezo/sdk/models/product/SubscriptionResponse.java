package com.nornezo.sdk.models.product;

import java.util.ArrayList;

/**
 * The order server's JSON reply listing the user's subscriptions (read with Gson):
 * {"subInfoList":[{SubInfo fields}]}. An unpaid user has an empty list.
 */
public class SubscriptionResponse {
    public ArrayList<SubInfo> subInfoList;

    /**
     * Never returns null.
     */
    public ArrayList<SubInfo> getSubInfoList() {
        return subInfoList != null ? subInfoList : new ArrayList<SubInfo>();
    }
}

package com.nornezo.sdk.models.userCenter;

/**
 * A user centre check reply (is this item in the history or downloads?):
 * {"code":0,"result":{UCJsonObj}}; result is absent when the item is not held.
 */
public class UCCheakJsonObjResponse extends BaseUCJsonResponse {
    public UCJsonObj result;
}

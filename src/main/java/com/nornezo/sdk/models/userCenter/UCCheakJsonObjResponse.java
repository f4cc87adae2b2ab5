package com.nornezo.sdk.models.userCenter;

/**
 * A user centre check reply (is this item in the history or downloads?):
 * {"code":0,"result":{UCJsonObj}}; result names the item asked for, with the record's id and
 * progress when it is held (history_id, download_id absent when not).
 */
public class UCCheakJsonObjResponse extends BaseUCJsonResponse {
    public UCJsonObj result;
}

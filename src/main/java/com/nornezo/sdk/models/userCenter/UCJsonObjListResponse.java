package com.nornezo.sdk.models.userCenter;

import java.util.ArrayList;

/**
 * A user centre list reply (history or collections): {"code":0,"result":[{UCJsonObj}...]}.
 */
public class UCJsonObjListResponse extends BaseUCJsonResponse {
    public ArrayList<UCJsonObj> result;

    /**
     * Never returns null.
     */
    public ArrayList<UCJsonObj> getUCJsonObjList() {
        return result != null ? result : new ArrayList<UCJsonObj>();
    }
}

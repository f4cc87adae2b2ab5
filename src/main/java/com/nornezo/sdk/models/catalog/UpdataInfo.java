package com.nornezo.sdk.models.catalog;

/**
 * The update server's JSON reply (read with Gson): {"code":0,"versionCode":"12","update":"...",
 * "force":false,"url":"http://..."}. versionCode is digits; update is the message shown, empty for
 * the default one.
 */
public class UpdataInfo extends BaseBean {
    private String versionCode;
    private String update;
    private boolean force;
    private String url;

    public String getVersionCode() {
        return versionCode;
    }

    public String getUpdate() {
        return update;
    }

    public boolean getForce() {
        return force;
    }

    public String getUrl() {
        return url;
    }
}

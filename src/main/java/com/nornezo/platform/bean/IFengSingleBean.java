package com.nornezo.platform.bean;

import java.io.Serializable;

/**
 * A video of the partner's list: title, picture, length and play address.
 */
public class IFengSingleBean implements Serializable {

    private String title;
    private String imgurl;
    private String playtime;
    private String vurl;

    public String getTitle() {
        return title;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getPlaytime() {
        return playtime;
    }

    public String getVurl() {
        return vurl;
    }
}

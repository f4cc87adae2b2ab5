/*
 * Carries one portal item as fourteen strings with getters only. ShowBean lists these as a page's
 * items, and TuijShowBean groups them under String keys in a LinkedHashMap, which keeps the order
 * in which the keys were added.
 */
package com.nornezo.platform.bean.parse;

import java.io.Serializable;

/**
 * An item of a portal page: a title with its page, pictures and the figures shown beside it.
 */
public class AssetBean implements Serializable {

    /**
     * No field is assigned in this class, so an instance made by the default constructor returns
     * null from every getter.
     */
    private String asset_name;
    private String asset_url;
    private String asset_imgurl;
    /**
     * A second picture address beside asset_imgurl; each has its own getter, and nothing here
     * picks between them.
     */
    private String asset_imgurl2;
    private String asset_des;
    private String asset_summary;
    private String asset_keywords;
    private String asset_palytime;
    private String asset_playlehth;
    private String asset_updatetime;
    private String asset_viewpoint;
    private String normal_play;
    /**
     * series_count and series_count_all are separate strings, and nothing in this class relates
     * them or parses them as numbers.
     */
    private String series_count;
    private String series_count_all;

    public String getAsset_name() {
        return asset_name;
    }

    public String getAsset_url() {
        return asset_url;
    }

    public String getAsset_imgurl() {
        return asset_imgurl;
    }

    public String getAsset_imgurl2() {
        return asset_imgurl2;
    }

    public String getAsset_des() {
        return asset_des;
    }

    public String getAsset_summary() {
        return asset_summary;
    }

    public String getAsset_keywords() {
        return asset_keywords;
    }

    public String getAsset_palytime() {
        return asset_palytime;
    }

    public String getAsset_playlehth() {
        return asset_playlehth;
    }

    public String getAsset_updatetime() {
        return asset_updatetime;
    }

    public String getAsset_viewpoint() {
        return asset_viewpoint;
    }

    public String getNormal_play() {
        return normal_play;
    }

    public String getSeries_count() {
        return series_count;
    }

    public String getSeries_count_all() {
        return series_count_all;
    }
}

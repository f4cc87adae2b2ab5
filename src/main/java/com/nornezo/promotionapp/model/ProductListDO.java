/*
 * Gson-mapped holder of the recommended apps list: each item carries the fields the server sends,
 * plus two fields that stay at their defaults until the client sets them after parsing.
 */
package com.nornezo.promotionapp.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The app server's list of recommended apps (JSON, "datas"). installed and downloadId are the
 * client's own state of an item.
 */
public class ProductListDO {

    /**
     * Stays null when the JSON has no "datas" key, so callers must check getDatas before
     * iterating.
     */
    private List<ProductList> datas;

    public List<ProductList> getDatas() {
        return datas;
    }

    public static class ProductList {
        private String appid;
        private String name;
        /**
         * The JSON key is the Java keyword abstract, so the field takes another name and this
         * annotation maps it back.
         */
        @SerializedName("abstract")
        private String abstractX;
        /** 1 OTT, 2 Android, 3 iOS. */
        private String type;
        private String icon_url;
        private String download_url;
        private String wap_url;
        private boolean installed;
        /**
         * Stays 0 until setDownloadId stores a value, because a long field defaults to zero.
         */
        private long downloadId;

        public String getAppid() {
            return appid;
        }

        public String getName() {
            return name;
        }

        public String getAbstractX() {
            return abstractX;
        }

        public String getType() {
            return type;
        }

        public String getIcon_url() {
            return icon_url;
        }

        public String getDownload_url() {
            return download_url;
        }

        public String getWap_url() {
            return wap_url;
        }

        public boolean isInstalled() {
            return installed;
        }

        public void setInstalled(boolean installed) {
            this.installed = installed;
        }

        public long getDownloadId() {
            return downloadId;
        }

        public void setDownloadId(long downloadId) {
            this.downloadId = downloadId;
        }
    }
}

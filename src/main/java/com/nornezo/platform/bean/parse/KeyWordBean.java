package com.nornezo.platform.bean.parse;

/**
 * A search keyword offered by the portal.
 */
public class KeyWordBean {

    private String keyword;

    public String getKeyword() {
        return keyword;
    }
}

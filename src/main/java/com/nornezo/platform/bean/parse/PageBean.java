package com.nornezo.platform.bean.parse;

import java.io.Serializable;

/**
 * The paging of a portal list: the current page and the addresses of the previous, next and last.
 */
public class PageBean implements Serializable {

    private String current_page;
    private String pre_page;
    private String next_page;
    private String last_page;

    public String getCurrent_page() {
        return current_page;
    }

    public String getPre_page() {
        return pre_page;
    }

    public String getNext_page() {
        return next_page;
    }

    public String getLast_page() {
        return last_page;
    }
}

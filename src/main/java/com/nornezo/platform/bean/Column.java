/*
 * Holds one catalogue entry as nineteen strings, which DBUtil stores field for field in its
 * columns table. The seventeen-argument constructor fills every field except column_filter_str and
 * column_filter_url; only their setters set those two. InterfaceUrl looks a column up by
 * column_name, so setColumn_name changes what that lookup finds once the column is stored again.
 */
package com.nornezo.platform.bean;

import java.io.Serializable;

/**
 * A column of the platform's catalogue: a page of the portal (its url, the filter that picks its
 * items out of the page), a menu entry or an interface address, found by its name.
 */
public class Column implements Serializable {

    /**
     * This is not a String instance field, so DBUtil's field scan skips it and it never becomes a
     * table column.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Each String field below is also a text column of DBUtil's columns table under the same name,
     * read back with getColumnIndexOrThrow. Renaming, adding or removing a field therefore changes
     * both the table DBUtil creates and the names it reads, and a read throws when a stored table
     * lacks a name.
     */
    private String column_id;
    private String column_name;
    private String column_parent;
    private String column_type;
    private String column_no;
    private String column_url;
    private String column_filter_id;
    private String column_filter_str;
    private String column_filter_url;
    private String column_icon_url;
    private String column_icon_path;
    private String column_display_p;
    private String column_default_display;
    private String column_loacation;
    private String column_mm_id;
    private String apn;
    /**
     * The cache figures are strings and nothing in this class parses them, so a caller that reads
     * them as numbers must handle text that is not one.
     */
    private String cache_expired_time;
    private String cache_page_num;
    private String cache_pro_num;

    public Column() {
    }

    /**
     * The arguments come in a different order from the fields (display_p before no, the three
     * cache values before apn), so match them by name, not by position, when adding a call.
     */
    public Column(String column_id, String column_name, String column_display_p, String column_no,
            String column_url, String column_icon_path, String column_icon_url, String column_parent,
            String column_filter_id, String column_type, String cache_pro_num, String cache_page_num,
            String cache_expired_time, String apn, String column_loacation, String column_mm_id,
            String column_default_display) {
        this.column_id = column_id;
        this.column_name = column_name;
        this.column_display_p = column_display_p;
        this.column_no = column_no;
        this.column_url = column_url;
        this.column_icon_path = column_icon_path;
        this.column_icon_url = column_icon_url;
        this.column_parent = column_parent;
        this.column_filter_id = column_filter_id;
        this.column_type = column_type;
        this.cache_pro_num = cache_pro_num;
        this.cache_page_num = cache_page_num;
        this.cache_expired_time = cache_expired_time;
        this.apn = apn;
        this.column_loacation = column_loacation;
        this.column_mm_id = column_mm_id;
        this.column_default_display = column_default_display;
    }

    public String getColumn_id() {
        return column_id;
    }

    public String getColumn_name() {
        return column_name;
    }

    /**
     * Only the name, the url and the three filter fields have setters; the constructor fixes every
     * other field.
     */
    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public String getColumn_parent() {
        return column_parent;
    }

    public String getColumn_type() {
        return column_type;
    }

    public String getColumn_no() {
        return column_no;
    }

    public String getColumn_url() {
        return column_url;
    }

    public void setColumn_url(String column_url) {
        this.column_url = column_url;
    }

    public String getColumn_filter_id() {
        return column_filter_id;
    }

    public void setColumn_filter_id(String column_filter_id) {
        this.column_filter_id = column_filter_id;
    }

    public String getColumn_filter_str() {
        return column_filter_str;
    }

    public void setColumn_filter_str(String column_filter_str) {
        this.column_filter_str = column_filter_str;
    }

    public String getColumn_filter_url() {
        return column_filter_url;
    }

    public void setColumn_filter_url(String column_filter_url) {
        this.column_filter_url = column_filter_url;
    }

    public String getColumn_icon_url() {
        return column_icon_url;
    }

    public String getColumn_icon_path() {
        return column_icon_path;
    }

    public String getColumn_display_p() {
        return column_display_p;
    }

    public String getColumn_default_display() {
        return column_default_display;
    }

    public String getColumn_loacation() {
        return column_loacation;
    }

    public String getColumn_mm_id() {
        return column_mm_id;
    }

    public String getApn() {
        return apn;
    }

    public String getCache_expired_time() {
        return cache_expired_time;
    }

    public String getCache_page_num() {
        return cache_page_num;
    }

    public String getCache_pro_num() {
        return cache_pro_num;
    }
}

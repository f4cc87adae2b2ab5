/*
 * Holds one link's six strings with getters only. ShowBean and TuijShowBean keep these in lists,
 * and TuijShowBean keeps two separate lists, one for brands and one for sections.
 */
package com.nornezo.platform.bean.parse;

import java.io.Serializable;

/**
 * A link of a portal page to another list: its name, address and pictures.
 */
public class FolderBean implements Serializable {

    /**
     * No field is assigned in this class, so an instance made by the default constructor returns
     * null from every getter.
     */
    private String folder_name;
    private String folder_url;
    private String folder_imgurl;
    private String folder_imgurl2;
    private String folder_type_name;
    private String folder_channel_number;

    public String getFolder_name() {
        return folder_name;
    }

    public String getFolder_url() {
        return folder_url;
    }

    public String getFolder_imgurl() {
        return folder_imgurl;
    }

    public String getFolder_imgurl2() {
        return folder_imgurl2;
    }

    public String getFolder_type_name() {
        return folder_type_name;
    }

    public String getFolder_channel_number() {
        return folder_channel_number;
    }
}

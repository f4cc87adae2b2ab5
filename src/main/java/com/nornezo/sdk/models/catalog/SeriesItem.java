package com.nornezo.sdk.models.catalog;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One episode or part of a content detail. index is the episode number as digits ("1", "2", ...).
 */
@Root(name = "content-item")
public class SeriesItem extends BaseBean {
    @Element(name = "code", required = false)
    public String code;

    @Element(name = "index", required = false)
    public String index;

    @Element(name = "name", required = false)
    public String item_name;

    @Element(name = "media_files", required = false)
    public MediaFiles mediaFiles;

    /**
     * Never returns null: an absent wrapper gives a new empty list.
     */
    public ArrayList<MediaFile> getMediaFiles() {
        return mediaFiles != null && mediaFiles.mediaFileList != null ? mediaFiles.mediaFileList : new ArrayList<MediaFile>();
    }
}

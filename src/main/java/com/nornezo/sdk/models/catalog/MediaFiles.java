/*
 * Holds an item's playable files: each media_file child of media_files is read straight into
 * imageFileList's counterpart, mediaFileList, with no wrapper between.
 */
package com.nornezo.sdk.models.catalog;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "media_files")
public class MediaFiles extends BaseBean {
    @ElementList(inline = true, entry = "media_file", required = false)
    public ArrayList<MediaFile> mediaFileList = new ArrayList<>();
}

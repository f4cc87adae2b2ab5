/*
 * Maps a folder reply body to its list of folders and hands that list out through getContents.
 */
package com.nornezo.sdk.models.catalog;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Reply to a folder or child folder request: &lt;body&gt;&lt;folders&gt;&lt;folder&gt;...&lt;/folder&gt;&lt;/folders&gt;&lt;/body&gt;.
 */
@Root(name = "body")
public class FoldersResponse extends BaseResponse {
    /**
     * Not inline, so the folder entries are read from inside a folders wrapper element.
     */
    @ElementList(name = "folders", entry = "folder", required = false)
    public ArrayList<Folder> folderList = new ArrayList<>();

    /**
     * Never returns null.
     */
    public ArrayList<Folder> getContents() {
        // Guards against the field having been set to null during parsing.
        return folderList != null ? folderList : new ArrayList<Folder>();
    }
}

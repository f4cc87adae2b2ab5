/*
 * Holds the pictures of a content: each image-file child of image-files is read straight into
 * imageFileList, with no wrapper between.
 */
package com.nornezo.sdk.models.catalog;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "image-files")
public class ImageFiles extends BaseBean {
    @ElementList(inline = true, entry = "image-file", required = false)
    public ArrayList<ImageFile> imageFileList = new ArrayList<>();
}

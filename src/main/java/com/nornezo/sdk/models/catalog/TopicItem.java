package com.nornezo.sdk.models.catalog;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One content listed in a topic. sort_index orders the items (digits).
 */
@Root(name = "content-item")
public class TopicItem extends BaseBean {
    @Element(name = "code", required = false)
    public String code;

    @Element(name = "name", required = false)
    public String name;

    @Element(name = "type", required = false)
    public String type;

    @Element(name = "sort-index", required = false)
    public String sort_index;

    @Element(name = "items", required = false)
    public String items;

    @Element(name = "update-items", required = false)
    public String update_items;

    @Element(name = "image-files", required = false)
    public ImageFiles imageFiles;

    /**
     * Never returns null: an absent wrapper gives a new empty list.
     */
    public ArrayList<ImageFile> getImageFiles() {
        return imageFiles != null && imageFiles.imageFileList != null ? imageFiles.imageFileList : new ArrayList<ImageFile>();
    }

    /**
     * A Content carrying this item's fields, for the screens that open a content. The image files
     * are shared, not copied.
     */
    public Content toContent() {
        Content content = new Content();
        content.code = code;
        content.name = name;
        content.type = type;
        content.sort_index = sort_index;
        content.items = items;
        content.update_items = update_items;
        content.imageFiles = imageFiles;
        return content;
    }
}

package com.nornezo.sdk.models.catalog;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * One page of a content list. items is the total number of contents the query matched, not the
 * size of this page.
 */
@Root(name = "contents")
public class Contents extends BaseBean {
    @Attribute(name = "items", required = false)
    public int items;

    @ElementList(inline = true, entry = "content", required = false)
    public ArrayList<Content> contentList = new ArrayList<>();
}

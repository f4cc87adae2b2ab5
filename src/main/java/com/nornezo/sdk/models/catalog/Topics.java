package com.nornezo.sdk.models.catalog;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The topics of a content detail, or the topic of a topic page. In a topic page reply, items is the
 * total number of items in the topic, across all pages.
 */
@Root(name = "topics")
public class Topics extends BaseBean {
    @Attribute(name = "items", required = false)
    public int items;

    @ElementList(inline = true, entry = "topic", required = false)
    public ArrayList<Topic> topicList = new ArrayList<>();
}

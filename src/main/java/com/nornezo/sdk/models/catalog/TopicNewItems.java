/*
 * Holds a column topic's child topics: each topic child of children becomes a TopicNewItem in
 * topicItemList, read inline.
 */
package com.nornezo.sdk.models.catalog;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "children")
public class TopicNewItems extends BaseBean {
    @ElementList(inline = true, entry = "topic", required = false)
    public ArrayList<TopicNewItem> topicItemList = new ArrayList<>();
}

/*
 * Holds the contents of a topic: each content-item child becomes a TopicItem; SeriesItems reads
 * the same element names as SeriesItem.
 */
package com.nornezo.sdk.models.catalog;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "content-items")
public class TopicItems extends BaseBean {
    @ElementList(inline = true, entry = "content-item", required = false)
    public ArrayList<TopicItem> topicItemList = new ArrayList<>();
}

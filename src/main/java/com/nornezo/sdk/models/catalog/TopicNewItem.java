package com.nornezo.sdk.models.catalog;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A child topic of a column-type "4" topic. Like Topic, its elements are named after the fields.
 * topicItems is not read from XML: the screen fills it from the child's own topic page.
 */
@Root(name = "topic")
public class TopicNewItem extends BaseBean {
    @Element(required = false)
    public String topicCode;

    @Element(required = false)
    public String topicName;

    public TopicItems topicItems;
}

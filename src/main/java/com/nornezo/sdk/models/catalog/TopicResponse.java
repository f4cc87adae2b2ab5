package com.nornezo.sdk.models.catalog;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Reply to a topic content request: &lt;body&gt;&lt;topics items="N"&gt;&lt;topic&gt; with one page of its
 * content-items &lt;/topic&gt;&lt;/topics&gt;&lt;/body&gt;.
 */
@Root(name = "body")
public class TopicResponse extends BaseResponse {
    @Element(name = "topics", required = false)
    public Topics topics;

    /**
     * Never returns null.
     */
    public ArrayList<Topic> getContents() {
        return topics != null ? topics.topicList : new ArrayList<Topic>();
    }

    /**
     * Total number of items in the topic; 0 when the reply has no topics.
     */
    public int getItems() {
        return topics != null ? topics.items : 0;
    }
}

/*
 * Maps one topic element with its code, name, numeric index, nested child topics and content
 * items, and hands out the items sorted by their sort index.
 */
package com.nornezo.sdk.models.catalog;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "topic")
public class Topic extends BaseBean {
    @Element(required = false)
    public String topicCode;

    @Element(required = false)
    public String topicName;

    /**
     * Read as an int, so element text that is not a whole number fails the Simple XML read, while
     * an absent element leaves 0.
     */
    @Element(required = false)
    public int index;

    @SuppressWarnings("unused")
    @Element(required = false)
    public String columnType;

    @SuppressWarnings("unused")
    @Element(required = false)
    public String thumbnail;

    @Element(name = "children",required = false)
    public TopicNewItems children;

    @SuppressWarnings("unused")
    @Element(name = "content-items", required = false)
    public TopicItems topicItems;

    // Sorts the topic items in place by their numeric sort index; on a parse failure the list is returned as it stands
    public ArrayList<TopicItem> getTopicItems() {
        if(topicItems != null&&topicItems.topicItemList != null){
            try {
                // Same ascending exchange sort as the series items. For sort indexes "2","2","1"
                // only the i=0, j=2 pair swaps, giving 1,2,2; equal values never swap, yet the
                // exchange moves the first 2 behind the second, so items with equal indexes can
                // change order.
                for (int i = 0; i < topicItems.topicItemList.size(); i++) {
                    for (int j = i; j < topicItems.topicItemList.size(); j++) {
                        if(Integer.parseInt(topicItems.topicItemList.get(i).sort_index)>Integer.parseInt(topicItems.topicItemList.get(j).sort_index)){
                            TopicItem temp1=topicItems.topicItemList.get(i);
                            TopicItem temp2=topicItems.topicItemList.get(j);
                            topicItems.topicItemList.remove(i);
                            topicItems.topicItemList.add(i,temp2);
                            topicItems.topicItemList.remove(j);
                            topicItems.topicItemList.add(j,temp1);
                        }

                    }
                }

                return topicItems.topicItemList;
            }catch (Throwable e){
                return topicItems.topicItemList;
            }
        }

        return new ArrayList<>();
    }

}

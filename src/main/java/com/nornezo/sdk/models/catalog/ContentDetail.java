/*
 * Maps the detailed form of a content element, using the same root name as Content but requiring
 * only code and type. Nested lists for topics, media files, channels, images and series items are
 * kept as wrapper objects, and each getter unwraps one and falls back to a new empty list, so
 * callers can iterate without null checks. getSeriesItems also reorders the parsed series list by
 * numeric index before returning it, which changes the stored list for every later reader.
 */
package com.nornezo.sdk.models.catalog;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content")
public class ContentDetail extends BaseBean {
    @Element(name = "code", required = true)
    public String code;

    @Element(name = "name", required = false)
    public String name;

    @Element(name = "type", required = true)
    public String type;

    @Element(name = "support-down", required = false)
    public String support_down;

    @Element(name = "score", required = false)
    public String score;

    @Element(name = "creat-time", required = false)
    public String creat_time;

    @Element(name = "publish-time", required = false)
    public String publish_time;

    @Element(name = "url", required = false)
    public String url;

    @Element(name = "videoUrl", required = false)
    public String videoUrl;

    @Element(name = "pictureUrl", required = false)
    public String pictureUrl;

    @Element(name = "duration", required = false)
    public String duration;

    @Element(name = "release-date", required = false)
    public String release_date;

    @Element(name = "director", required = false)
    public String director;

    @Element(name = "actors", required = false)
    public String actors;

    @Element(name = "description", required = false)
    public String description;

    @Element(name = "topics", required = false)
    public Topics topics;

    @Element(name = "auth-result", required = false)
    public String auth_result;

    @SuppressWarnings("unused")
    @Element(name = "copy-type", required = false)
    public String copy_type;

    @SuppressWarnings("unused")
    @Element(name = "viewpoints", required = false)
    public String viewpoints;

    @SuppressWarnings("unused")
    @Element(name = "comment", required = false)
    public String comment;

    @SuppressWarnings("unused")
    @Element(name = "activity", required = false)
    public String activity;

    @SuppressWarnings("unused")
    @Element(name = "tags", required = false)
    public String tags;

    @SuppressWarnings("unused")
    @Element(name = "folder-codes", required = false)
    public String folder_codes;

    @SuppressWarnings("unused")
    @Element(name = "keywords", required = false)
    public String keywords;

    @SuppressWarnings("unused")
    @Element(name = "produced-year", required = false)
    public String produced_year;

    @SuppressWarnings("unused")
    @Element(name = "original-country", required = false)
    public String original_country;

    @SuppressWarnings("unused")
    @Element(name = "clarity", required = false)
    public String clarity;

    @SuppressWarnings("unused")
    @Element(name = "count", required = false)
    public String count;

    @SuppressWarnings("unused")
    @Element(name = "title-time", required = false)
    public String title_time;

    @SuppressWarnings("unused")
    @Element(name = "trailer-time", required = false)
    public String trailer_time;

    @SuppressWarnings("unused")
    @Element(name = "licensing-window-start", required = false)
    public String licensing_window_start;

    @SuppressWarnings("unused")
    @Element(name = "licensing-window-end", required = false)
    public String licensing_window_end;

    @SuppressWarnings("unused")
    @Element(name = "media_files", required = false)
    public MediaFiles mediaFiles;

    @SuppressWarnings("unused")
    @Element(name = "channels", required = false)
    public Channels channels;

    @SuppressWarnings("unused")
    @Element(name = "licenseType", required = false)
    public String licenseType;

    @SuppressWarnings("unused")
    @Element(name = "duber", required = false)
    public String duber;

    @SuppressWarnings("unused")
    @Element(name = "refCode", required = false)
    public String refCode;

    @SuppressWarnings("unused")
    @Element(name = "templateCode", required = false)
    public String templateCode;

    @SuppressWarnings("unused")
    @Element(name = "sort-index", required = false)
    public String sort_index;

    @SuppressWarnings("unused")
    @Element(name = "alias", required = false)
    public String alias;

    @SuppressWarnings("unused")
    @Element(name = "items", required = false)
    public String items;

    @SuppressWarnings("unused")
    @Element(name = "update-items", required = false)
    public String update_items;

    @SuppressWarnings("unused")
    @Element(name = "makNum", required = false)
    public String makNum;

    @SuppressWarnings("unused")
    @Element(name = "licenceNum", required = false)
    public String licenceNum;

    @SuppressWarnings("unused")
    @Element(name = "staticUrl", required = false)
    public String staticUrl;

    @SuppressWarnings("unused")
    @Element(name = "image-files", required = false)
    public ImageFiles imageFiles;

    @SuppressWarnings("unused")
    @Element(name = "content-items", required = false)
    public SeriesItems seriesItems;

    /**
     * This getter and the two below share one rule: the live parsed list when both wrapper and
     * list exist, otherwise a fresh empty list that is not stored, so edits made to it are lost.
     */
    public ArrayList<ImageFile> getImageFiles() {
        return imageFiles != null && imageFiles.imageFileList != null ? imageFiles.imageFileList : new ArrayList<>();
    }

    public ArrayList<MediaFile> getMediaFiles() {
        return mediaFiles != null && mediaFiles.mediaFileList != null ? mediaFiles.mediaFileList : new ArrayList<>();
    }

    public ArrayList<Channel> getChannels() {
        return channels != null && channels.channelList != null ? channels.channelList : new ArrayList<>();
    }

    // Sorts the series items in place by their numeric index; on a parse failure the list is returned as it stands
    public ArrayList<SeriesItem> getSeriesItems() {
        // Both the wrapper and its list must be non-null; a missing content-items element falls
        // through to the fresh empty list at the end.
        if(seriesItems != null&&seriesItems.seriesItemList != null){
            try {
                // Exchange sort: each position i is compared with every later j and swapped
                // whenever the later index is smaller, so position i ends holding the smallest
                // remaining index and the whole list ends ascending after about n*n/2 comparisons.
                // For indexes "3","1","2": i=0 swaps with j=1 giving 1,3,2; i=1 swaps with j=2
                // giving 1,2,3.
                for (int i = 0; i < seriesItems.seriesItemList.size(); i++) {
                    for (int j = i; j < seriesItems.seriesItemList.size(); j++) {
                        // Both sides are parsed again on every comparison; an index that is null
                        // or not a decimal integer throws here, and because the catch takes any
                        // Throwable, including one from a null item, the list comes back with the
                        // swaps made so far kept, so it may be only partly sorted.
                        if(Integer.parseInt(seriesItems.seriesItemList.get(i).index)>Integer.parseInt(seriesItems.seriesItemList.get(j).index)){
                            SeriesItem temp1=seriesItems.seriesItemList.get(i);
                            SeriesItem temp2=seriesItems.seriesItemList.get(j);
                            // Swaps positions i and j by replacing each in turn: remove and
                            // reinsert at i restores the list length before j is touched, so j
                            // still points at the same item; when i equals j the comparison is
                            // false and no swap runs.
                            seriesItems.seriesItemList.remove(i);
                            seriesItems.seriesItemList.add(i,temp2);
                            seriesItems.seriesItemList.remove(j);
                            seriesItems.seriesItemList.add(j,temp1);
                        }
                    }
                }
                return seriesItems.seriesItemList;
            }catch (Throwable e){
                return seriesItems.seriesItemList;
            }
        }

        return new ArrayList<>();
    }

    /**
     * Unlike the other getters, an empty parsed topic list is also replaced by a new empty list,
     * so the live list is returned only when it holds at least one topic.
     */
    public ArrayList<Topic> getTopics() {
        return topics != null && topics.topicList != null && !topics.topicList.isEmpty() ? topics.topicList : new ArrayList<>();
    }
}

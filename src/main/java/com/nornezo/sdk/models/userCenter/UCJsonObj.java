package com.nornezo.sdk.models.userCenter;

/**
 * One record of the user centre (a history, collection or download entry), as JSON read and written
 * with Gson. content_* describe the item (episode) and parent_content_* the content it belongs to;
 * column_* the folder it was opened from.
 */
public class UCJsonObj {
    public String content_id;
    public String content_name;
    public String parent_content_id;
    public String parent_content_name;
    public String column_id;
    public String column_name;
    public String content_url;
    public String icon;
    public String content_sequence;
    public String content_type;
    /** Played position, as the screens keep it. */
    public long content_progress;
    /** Length of the item, in the unit of content_progress. */
    public long content_duration;
    /** Day the record was made or last updated, yyyy-MM-dd. */
    public String create_date;
    /** Set on a history record the user centre holds. */
    public String history_id;
    /** Set on a collection record the user centre holds. */
    public String collection_id;
    /** Set on a download record the user centre already holds. */
    public String download_id;
}

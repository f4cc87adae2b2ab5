package com.nornezo.sdk.req;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nornezo.sdk.models.userCenter.UCJsonObj;

import it.sauronsoftware.SecurityUtil;

/**
 * Builds the bodies the app posts.
 *
 * <h3>Catalog requests (XML)</h3>
 * Every catalog builder returns one document of this shape; the server dispatches on
 * {@code command}, whatever path it was posted to:
 * <pre>
 * &lt;?xml version="1.0" encoding="UTF-8"?&gt;
 * &lt;request&gt;
 *   &lt;command&gt;contents&lt;/command&gt;
 *   &lt;folder-code&gt;1000956&lt;/folder-code&gt;
 *   ...
 * &lt;/request&gt;
 * </pre>
 * Each field below is always written, in this order; a null or empty argument gives an empty
 * element, which means "no constraint". Text is XML-escaped. Paging is 1-based
 * ({@code page-index}) with {@code page-items} per page (callers may send 2147483647 for "all").
 * <table>
 * <tr><th>builder</th><th>command</th><th>fields</th></tr>
 * <tr><td>requestRelativeContent</td><td>contents</td><td>the contents of a folder:
 *   folder-code, area (内地, 港台, 欧美, 韩日, 其他), year (e.g. 2016), order ("0" newest first,
 *   "1" hottest first), type-name (content type: 电影, 电视剧, 栏目 ...), genre (one genre, or
 *   several separated by "," meaning any of them), page-index, page-items</td></tr>
 * <tr><td>requestRelativeFolder</td><td>child-folders</td><td>the folders under a folder:
 *   folder-code</td></tr>
 * <tr><td>requestFolder</td><td>folder</td><td>the folder itself: folder-code</td></tr>
 * <tr><td>requestContent</td><td>content-detail</td><td>one content with its series items,
 *   media files, images and topics: content-code, folder-code (may be empty), page-index and
 *   page-items of the series items ("-1" both: all items)</td></tr>
 * <tr><td>requestTopicContent</td><td>topic-content</td><td>one topic page of a content:
 *   content-code, topic-code, topic-name, page-index, page-items</td></tr>
 * <tr><td>requestChannel</td><td>schedule</td><td>the programme of a live channel: channel
 *   (the channel content's tags), begin-date (yyyyMMdd; empty: today), end-date (yyyyMMdd,
 *   exclusive).</td></tr>
 * <tr><td>requestHotword</td><td>hotwords</td><td>count</td></tr>
 * <tr><td>requestSearch</td><td>search</td><td>keyword, type (a type label such as 电影, or its
 *   code: 1 电影, 2 电视剧, 4 电视专栏档, 6 短视频; empty: all), page-index, page-items</td></tr>
 * <tr><td>requestUpdata</td><td>update</td><td>app-id</td></tr>
 * </table>
 *
 * <h3>User-centre requests (JSON)</h3>
 * postString and postUserString build the envelope
 * {@code {"cmd":"historyList","verification":{...},"value":"..."}}: verification is the
 * Verification object as Gson wrote it, value is a JSON text encrypted with
 * {@code SecurityUtil.encrypt(verification.timestamp, json)} (read it back with
 * {@code SecurityUtil.decrypt(timestamp, value)}). The value builders here encrypt:
 * collectionListValue {@code {"page_index":1,"page_size":50}}; identificationHistory and
 * identificationCollection {@code {"content_id":ids[0],"parent_content_id":ids[1]}};
 * addDownLoadValue, and recordValue for addHistory, addCollection and modifyHistory (the record with
 * its history_id), the UCJsonObj as Gson writes it. Callers encrypt {@code {ids:[...]}} themselves
 * for the delete commands and modifyDownload.
 */
public class RequestParserXml {

    public static String requestRelativeContent(String folderCode, String area, String year, String order,
            String typeName, String genre, String pageIndex, String pageItems) {
        return request("contents", "folder-code", folderCode, "area", area, "year", year, "order", order,
                "type-name", typeName, "genre", genre, "page-index", pageIndex, "page-items", pageItems);
    }

    public static String requestRelativeFolder(String folderCode) {
        return request("child-folders", "folder-code", folderCode);
    }

    public static String requestFolder(String folderCode) {
        return request("folder", "folder-code", folderCode);
    }

    public static String requestContent(String contentCode, String pageIndex, String folderCode, String pageItems) {
        return request("content-detail", "content-code", contentCode, "folder-code", folderCode,
                "page-index", pageIndex, "page-items", pageItems);
    }

    public static String requestTopicContent(String contentCode, String topicCode, String topicName,
            String pageIndex, String pageItems) {
        return request("topic-content", "content-code", contentCode, "topic-code", topicCode,
                "topic-name", topicName, "page-index", pageIndex, "page-items", pageItems);
    }

    public static String requestChannel(String channel, String beginDate, String endDate) {
        return request("schedule", "channel", channel, "begin-date", beginDate, "end-date", endDate);
    }

    public static String requestHotword(String count) {
        return request("hotwords", "count", count);
    }

    public static String requestSearch(String keyword, String type, String pageIndex, String pageItems) {
        return request("search", "keyword", keyword, "type", type, "page-index", pageIndex, "page-items", pageItems);
    }

    public static String requestUpdata(String appId) {
        return request("update", "app-id", appId);
    }

    public static String postString(String cmd, String verificationJson, String value) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("cmd", cmd);
        envelope.add("verification", JsonParser.parseString(verificationJson));
        envelope.addProperty("value", value);
        return envelope.toString();
    }

    public static String postUserString(String cmd, String verificationJson, String value) {
        return postString(cmd, verificationJson, value);
    }

    public static String collectionListValue(int pageIndex, int pageSize, long timestamp) {
        JsonObject value = new JsonObject();
        value.addProperty("page_index", pageIndex);
        value.addProperty("page_size", pageSize);
        return SecurityUtil.encrypt(timestamp, value.toString());
    }

    public static String identificationHistory(String[] ids, long timestamp) {
        return identification(ids, timestamp);
    }

    public static String identificationCollection(String[] ids, long timestamp) {
        return identification(ids, timestamp);
    }

    public static String addDownLoadValue(UCJsonObj obj, long timestamp) {
        return recordValue(obj, timestamp);
    }

    public static String recordValue(UCJsonObj obj, long timestamp) {
        return SecurityUtil.encrypt(timestamp, new Gson().toJson(obj));
    }

    private static String identification(String[] ids, long timestamp) {
        JsonObject value = new JsonObject();
        value.addProperty("content_id", ids[0]);
        value.addProperty("parent_content_id", ids[1]);
        return SecurityUtil.encrypt(timestamp, value.toString());
    }

    private static String request(String command, String... fields) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><request><command>")
                .append(command).append("</command>");
        for (int i = 0; i < fields.length; i += 2) {
            sb.append('<').append(fields[i]).append('>').append(escape(fields[i + 1]))
                    .append("</").append(fields[i]).append('>');
        }
        return sb.append("</request>").toString();
    }

    private static String escape(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
}

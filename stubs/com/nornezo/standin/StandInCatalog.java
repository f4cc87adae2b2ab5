/*
 * Stand-in for the app's catalog server (catalog.example, catalog-service.example): the catalog
 * answers of the local stand-in server (StandInServer), computed from the data file catalog.json
 * next to this class.
 *
 * Data file:
 *   folders     "code|name|parent|visible|items": parent is the folder this one is listed under
 *               (child-folders), visible "0" hides it from the lists (empty: "1"), items the codes
 *               of its contents in the folder's own order, separated by spaces.
 *   contents    code, name, type (电影, 电视剧, 电视专栏档, 新闻/资讯, 风尚购物, 直播, 专题), area,
 *               yearsAgo (produced this year minus n), genre (comma separated), director, actors,
 *               hot (higher is hotter), daysAgo (created n days before today), minutes, episodes,
 *               updated (episodes out so far; default all), tags (a live channel's programme key),
 *               template (a 专题's templateCode) and topics (code, name, column, items, children),
 *               images (highest image type given; default 8), activity ("1": an activity item that
 *               opens staticUrl in the web screen), staticUrl and media ("mp4": its items play
 *               their mp4 file instead of an HLS playlist).
 *   programmes  one day's programme per channel tag, "HHmm name" in time order; every day of a
 *               requested range gets the same programme.
 *   hotwords    in order; the answer ranks them, with the keywords searched with a hit, by how
 *               often each was searched (most first, ties in this order, then first searched).
 *               A search counts once, by its first page over all types; later pages and the
 *               type-filtered pages are views of it.
 * Dates are computed relative to today, so the data never goes stale.
 *
 * Requests are the XML bodies of RequestParserXml (<request><command>...): every answer is a
 * <body code="0" description="成功">...</body>; an unknown code gets <body code="-1" .../> with
 * nothing inside, which the screens treat as a failed load.
 */
package com.nornezo.standin;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class StandInCatalog {

    /** Host of the image and media URLs handed out; the server answers them whatever the host. */
    static final String HOST = "http://catalog.example";

    private static final String DATA = "com/nornezo/standin/catalog.json";
    private static final List<String> AREAS = Arrays.asList("内地", "港台", "欧美", "韩日");

    static final class Data {
        List<String> folders;
        List<ContentData> contents;
        Map<String, List<String>> programmes;
        List<String> hotwords;
    }

    static final class ContentData {
        String code, name, type, area, genre, director, actors, description, viewpoints, tags, template,
                activity, staticUrl, media;
        int yearsAgo, hot, daysAgo, minutes, episodes, images;
        Integer updated;
        List<TopicData> topics;

        int updated() {
            return updated != null ? updated : episodes;
        }

        boolean hasItems() {
            return episodes > 0;
        }
    }

    static final class TopicData {
        String code, name, column, items;
        List<TopicData> children;
    }

    private static final class Folder {
        String code, name, parent, visible;
        List<String> items;
    }

    private final List<Folder> folders = new ArrayList<>();
    private final Map<String, Folder> folderByCode = new LinkedHashMap<>();
    private final Map<String, ContentData> contents = new LinkedHashMap<>();
    private final Map<String, List<String>> programmes;
    private final List<String> hotwords;
    /** Searches per keyword, in the order first searched. */
    private final Map<String, Integer> searches = new LinkedHashMap<>();

    private StandInCatalog(Data data) {
        for (String line : data.folders) {
            String[] f = line.split("\\|", -1);
            Folder folder = new Folder();
            folder.code = f[0];
            folder.name = f[1];
            folder.parent = f[2];
            folder.visible = f[3].isEmpty() ? "1" : f[3];
            folder.items = words(f[4]);
            folders.add(folder);
            folderByCode.put(folder.code, folder);
        }
        for (ContentData c : data.contents) {
            contents.put(c.code, c);
        }
        programmes = data.programmes;
        hotwords = data.hotwords;
    }

    /** Reads catalog.json from the class path, else from stubs/ under the working directory. */
    static StandInCatalog load() throws IOException {
        InputStream in = StandInCatalog.class.getClassLoader().getResourceAsStream(DATA);
        if (in == null) {
            in = new FileInputStream(new File("stubs", DATA));
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new StandInCatalog(new Gson().fromJson(reader, Data.class));
        }
    }

    /**
     * The answer to one catalog request, or null when the command is not a catalog one (such as
     * "update", which belongs to the update server).
     */
    String answer(String command, Map<String, String> req) {
        switch (command) {
            case "contents":
                return folderContents(req);
            case "child-folders":
                return childFolders(arg(req, "folder-code"));
            case "folder":
                return folder(arg(req, "folder-code"));
            case "content-detail":
                return contentDetail(req);
            case "topic-content":
                return topicContent(req);
            case "schedule":
                return schedule(req);
            case "hotwords":
                return hotwords(arg(req, "count"));
            case "search":
                return search(req);
            default:
                return null;
        }
    }

    /** True when code names a content, or one item ("code_n") of a content with items. */
    boolean hasMedia(String code) {
        if (contents.containsKey(code)) {
            return true;
        }
        int cut = code.lastIndexOf('_');
        if (cut < 0) {
            return false;
        }
        ContentData c = contents.get(code.substring(0, cut));
        try {
            int n = Integer.parseInt(code.substring(cut + 1));
            return c != null && n >= 1 && n <= c.updated();
        } catch (NumberFormatException e) {
            return false;
        }
    }

    boolean hasContent(String code) {
        return contents.containsKey(code);
    }

    // ---- answers ----

    private String folderContents(Map<String, String> req) {
        Folder folder = folderByCode.get(arg(req, "folder-code"));
        if (folder == null) {
            return failure();
        }
        String area = arg(req, "area"), year = arg(req, "year"), typeName = arg(req, "type-name");
        List<String> genres = words(arg(req, "genre").replace(',', ' '));
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        List<ContentData> found = new ArrayList<>();
        for (String code : folder.items) {
            ContentData c = contents.get(code);
            boolean areaOk = area.isEmpty() || ("其他".equals(area) ? !AREAS.contains(c.area) : area.equals(c.area));
            boolean yearOk = year.isEmpty()
                    || ("其他".equals(year) ? c.yearsAgo >= 5 : year.equals(String.valueOf(thisYear - c.yearsAgo)));
            boolean typeOk = typeName.isEmpty() || typeName.equals(c.type);
            boolean genreOk = genres.isEmpty() || !Collections.disjoint(genres, words(nz(c.genre).replace(',', ' ')));
            if (areaOk && yearOk && typeOk && genreOk) {
                found.add(c);
            }
        }
        // "0" newest first, "1" hottest first, anything else the folder's own order.
        if ("0".equals(arg(req, "order"))) {
            found.sort(Comparator.comparingInt(c -> c.daysAgo));
        } else if ("1".equals(arg(req, "order"))) {
            found.sort(Comparator.comparingInt(c -> -c.hot));
        }
        return contentList(found, req, folder.code);
    }

    private String search(Map<String, String> req) {
        String keyword = arg(req, "keyword");
        String type = typeLabel(arg(req, "type"));
        List<ContentData> found = new ArrayList<>();
        for (ContentData c : contents.values()) {
            boolean hit = !keyword.isEmpty() && (c.name.contains(keyword)
                    || nz(c.actors).contains(keyword) || nz(c.director).contains(keyword));
            if (hit && (type.isEmpty() || type.equals(c.type))) {
                found.add(c);
            }
        }
        if (!found.isEmpty() && type.isEmpty() && "1".equals(arg(req, "page-index"))) {
            synchronized (searches) {
                searches.merge(keyword, 1, Integer::sum);
            }
        }
        return contentList(found, req, null);
    }

    private String contentList(List<ContentData> found, Map<String, String> req, String folderCode) {
        List<ContentData> page = page(found, arg(req, "page-index"), arg(req, "page-items"));
        Xml x = ok().open("contents items=\"" + found.size() + "\"");
        for (ContentData c : page) {
            x.open("content").el("code", c.code).el("name", c.name).el("type", c.type)
                    .el("sort-index", String.valueOf(found.indexOf(c) + 1)).el("creat-time", stamp(c.daysAgo))
                    .el("director", c.director).el("actors", c.actors).el("description", c.description)
                    .el("viewpoints", c.viewpoints).el("category", c.genre).el("tags", c.tags)
                    .el("produced-year", year(c)).el("original-country", c.area)
                    .el("activity", c.activity).el("staticUrl", c.staticUrl);
            if (c.hasItems()) {
                x.el("items", String.valueOf(c.episodes)).el("update-items", String.valueOf(c.updated()));
            }
            x.el("folder_code", folderCode != null ? folderCode : firstFolder(c.code))
                    .el("thumbnail", image(c.code, "1"));
            images(x, c).close("content");
        }
        return x.close("contents").close("body").toString();
    }

    private String childFolders(String code) {
        if (!folderByCode.containsKey(code)) {
            return failure();
        }
        Xml x = ok().open("folders");
        for (Folder f : folders) {
            if (code.equals(f.parent)) {
                folder(x, f);
            }
        }
        return x.close("folders").close("body").toString();
    }

    private String folder(String code) {
        Folder f = folderByCode.get(code);
        if (f == null) {
            return failure();
        }
        return folder(ok().open("folders"), f).close("folders").close("body").toString();
    }

    private String contentDetail(Map<String, String> req) {
        ContentData c = contents.get(arg(req, "content-code"));
        if (c == null) {
            return failure();
        }
        boolean live = "直播".equals(c.type);
        Xml x = ok().open("content").el("code", c.code).el("name", c.name).el("type", c.type)
                .el("support-down", live ? "0" : "1").el("creat-time", stamp(c.daysAgo))
                .el("publish-time", date(c.daysAgo, "yyyy-MM-dd")).el("duration", String.valueOf(c.minutes * 60))
                .el("release-date", date(c.daysAgo, "yyyy-MM-dd")).el("director", c.director)
                .el("actors", c.actors).el("description", c.description).el("viewpoints", c.viewpoints)
                .el("tags", c.tags).el("folder-codes", String.join(",", foldersOf(c.code)))
                .el("keywords", c.genre).el("produced-year", year(c)).el("original-country", c.area)
                .el("templateCode", c.template).el("activity", c.activity).el("staticUrl", c.staticUrl);
        if (c.hasItems()) {
            x.el("items", String.valueOf(c.episodes)).el("update-items", String.valueOf(c.updated()));
        }
        images(x, c);
        if (live) {
            x.open("media_files").open("media_file").el("url", HOST + "/hls/" + c.code + "/index.m3u8")
                    .close("media_file").close("media_files");
        } else if (c.hasItems()) {
            mediaFiles(x, c, c.code + "_1");
            List<Integer> indexes = new ArrayList<>();
            for (int i = 1; i <= c.updated(); i++) {
                indexes.add(i);
            }
            x.open("content-items");
            for (int i : page(indexes, arg(req, "page-index"), arg(req, "page-items"))) {
                x.open("content-item").el("code", c.code + "_" + i).el("index", String.valueOf(i))
                        .el("name", itemName(c, i));
                mediaFiles(x, c, c.code + "_" + i).close("content-item");
            }
            x.close("content-items");
        }
        if (c.topics != null) {
            x.open("topics");
            int index = 0;
            for (TopicData t : c.topics) {
                topicHead(x, t, index++);
                if (t.children != null) {
                    x.open("children");
                    for (TopicData child : t.children) {
                        x.open("topic").el("topicCode", child.code).el("topicName", child.name).close("topic");
                    }
                    x.close("children");
                }
                x.close("topic");
            }
            x.close("topics");
        }
        return x.close("content").close("body").toString();
    }

    private String topicContent(Map<String, String> req) {
        String code = arg(req, "topic-code");
        TopicData topic = null;
        int index = 0;
        for (ContentData c : contents.values()) {
            for (int i = 0; c.topics != null && i < c.topics.size() && topic == null; i++) {
                TopicData t = c.topics.get(i);
                if (t.code.equals(code)) {
                    topic = t;
                    index = i;
                }
                for (int j = 0; t.children != null && j < t.children.size() && topic == null; j++) {
                    if (t.children.get(j).code.equals(code)) {
                        topic = t.children.get(j);
                        index = j;
                    }
                }
            }
        }
        if (topic == null || topic.items == null) {
            return failure();
        }
        List<String> all = words(topic.items);
        Xml x = ok().open("topics items=\"" + all.size() + "\"");
        topicHead(x, topic, index).open("content-items");
        for (String itemCode : page(all, arg(req, "page-index"), arg(req, "page-items"))) {
            ContentData c = contents.get(itemCode);
            x.open("content-item").el("code", c.code).el("name", c.name).el("type", c.type)
                    .el("sort-index", String.valueOf(all.indexOf(itemCode) + 1));
            if (c.hasItems()) {
                x.el("items", String.valueOf(c.episodes)).el("update-items", String.valueOf(c.updated()));
            }
            images(x, c).close("content-item");
        }
        return x.close("content-items").close("topic").close("topics").close("body").toString();
    }

    private String schedule(Map<String, String> req) {
        String channel = arg(req, "channel");
        List<String> programme = programmes.get(channel);
        if (programme == null) {
            return failure();
        }
        String channelName = channel;
        for (ContentData c : contents.values()) {
            if (channel.equals(c.tags)) {
                channelName = c.name;
            }
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        day.setLenient(false);
        Calendar cal = Calendar.getInstance();
        String begin = arg(req, "begin-date");
        try {
            if (!begin.isEmpty()) {
                cal.setTime(day.parse(begin));
            }
        } catch (ParseException e) {
            return failure();
        }
        String end = arg(req, "end-date");
        if (end.isEmpty()) {
            Calendar next = (Calendar) cal.clone();
            next.add(Calendar.DAY_OF_YEAR, 1);
            end = day.format(next.getTime());
        }
        Xml x = ok().open("schedules");
        // The end date is exclusive and compared as an 8-digit string; at most a week is given.
        for (int d = 0; d < 7 && day.format(cal.getTime()).compareTo(end) < 0; d++) {
            String date = day.format(cal.getTime());
            for (int i = 0; i < programme.size(); i++) {
                String start = programme.get(i).substring(0, 4);
                String next = i + 1 < programme.size() ? programme.get(i + 1).substring(0, 4) : "2400";
                String name = programme.get(i).substring(5);
                x.open("schedule").el("begin-date", date).el("begin-time", start + "00").el("name", name)
                        .el("duration", String.valueOf(minutes(next) * 60 - minutes(start) * 60))
                        .el("description", channelName + "：" + name).close("schedule");
            }
            cal.add(Calendar.DAY_OF_YEAR, 1);
        }
        return x.close("schedules").close("body").toString();
    }

    private String hotwords(String count) {
        List<String> ranked = new ArrayList<>(hotwords);
        synchronized (searches) {
            for (String word : searches.keySet()) {
                if (!ranked.contains(word)) {
                    ranked.add(word);
                }
            }
            ranked.sort(Comparator.comparingInt(w -> -searches.getOrDefault(w, 0)));
        }
        Xml x = ok().open("hotwords");
        for (String word : page(ranked, "1", count)) {
            x.open("hotword").el("name", word).close("hotword");
        }
        return x.close("hotwords").close("body").toString();
    }

    // ---- pieces ----

    private Xml folder(Xml x, Folder f) {
        return x.open("folder").el("code", f.code).el("name", f.name).el("visible", f.visible).close("folder");
    }

    private Xml topicHead(Xml x, TopicData t, int index) {
        return x.open("topic").el("topicCode", t.code).el("topicName", t.name)
                .el("index", String.valueOf(index)).el("columnType", t.column);
    }

    private Xml images(Xml x, ContentData c) {
        x.open("image-files");
        for (int type = 1; type <= (c.images > 0 ? c.images : 8); type++) {
            x.open("image-file").el("type", String.valueOf(type)).el("url", image(c.code, String.valueOf(type)))
                    .close("image-file");
        }
        return x.close("image-files");
    }

    private Xml mediaFiles(Xml x, ContentData c, String itemCode) {
        String url = "mp4".equals(c.media) ? HOST + "/vod/" + itemCode + ".mp4" : HOST + "/hls/" + itemCode + "/index.m3u8";
        return x.open("media_files").open("media_file").el("url", url)
                .el("downurl", HOST + "/vod/" + itemCode + ".mp4").close("media_file").close("media_files");
    }

    private static String image(String code, String type) {
        return HOST + "/img/" + code + "_" + type + ".png";
    }

    private static String itemName(ContentData c, int i) {
        if ("电视剧".equals(c.type)) {
            return "第" + i + "集";
        }
        if ("电视专栏档".equals(c.type)) {
            return "第" + i + "期";
        }
        return c.name;
    }

    private List<String> foldersOf(String code) {
        List<String> codes = new ArrayList<>();
        for (Folder f : folders) {
            if (f.items.contains(code)) {
                codes.add(f.code);
            }
        }
        return codes;
    }

    private String firstFolder(String code) {
        List<String> codes = foldersOf(code);
        return codes.isEmpty() ? null : codes.get(0);
    }

    /** Search types come as a label or as its code: 1 电影, 2 电视剧, 4 电视专栏档, 6 短视频 (新闻/资讯). */
    private static String typeLabel(String type) {
        switch (type) {
            case "1":
                return "电影";
            case "2":
                return "电视剧";
            case "4":
                return "电视专栏档";
            case "6":
                return "新闻/资讯";
            default:
                return type;
        }
    }

    /** 1-based page of the list; a page size that is not a positive number gives the whole list. */
    private static <T> List<T> page(List<T> list, String pageIndex, String pageItems) {
        int size, index;
        try {
            size = Integer.parseInt(pageItems);
            index = Math.max(1, Integer.parseInt(pageIndex));
        } catch (NumberFormatException e) {
            return list;
        }
        if (size <= 0) {
            return list;
        }
        long from = (long) (index - 1) * size;
        if (from >= list.size()) {
            return new ArrayList<>();
        }
        return list.subList((int) from, (int) Math.min(list.size(), from + size));
    }

    private static List<String> words(String text) {
        List<String> words = new ArrayList<>();
        for (String w : nz(text).trim().split("\\s+")) {
            if (!w.isEmpty()) {
                words.add(w);
            }
        }
        return words;
    }

    private static int minutes(String hhmm) {
        return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(2, 4));
    }

    private static String year(ContentData c) {
        return c.area == null || "专题".equals(c.type) ? null
                : String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - c.yearsAgo);
    }

    private static String stamp(int daysAgo) {
        return date(daysAgo, "yyyyMMdd") + "080000";
    }

    private static String date(int daysAgo, String pattern) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR, -daysAgo);
        return new SimpleDateFormat(pattern).format(cal.getTime());
    }

    private static String arg(Map<String, String> req, String name) {
        return nz(req.get(name)).trim();
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static Xml ok() {
        return new Xml().open("body code=\"0\" description=\"成功\"");
    }

    private static String failure() {
        return new Xml().open("body code=\"-1\" description=\"未找到\"").close("body").toString();
    }

    /** Writes elements in order; a null value leaves its element out. */
    private static final class Xml {
        private final StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");

        Xml open(String tag) {
            sb.append('<').append(tag).append('>');
            return this;
        }

        Xml close(String tag) {
            sb.append("</").append(tag).append('>');
            return this;
        }

        Xml el(String tag, String value) {
            if (value != null) {
                sb.append('<').append(tag).append('>')
                        .append(value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
                        .append("</").append(tag).append('>');
            }
            return this;
        }

        @Override
        public String toString() {
            return sb.toString();
        }
    }
}

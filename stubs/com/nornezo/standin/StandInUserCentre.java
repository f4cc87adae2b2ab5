/*
 * Stand-in for the user centre (user.example, user.service.example) and its sign-in pages,
 * answered by the local stand-in server (StandInServer). Users, with their history, collections
 * and downloads, start from the data file users.json next to this class (a record is a UCJsonObj
 * as the app reads it, plus daysAgo: made n days before today) and are kept in memory.
 *
 *   GET  /user_base/h5/login.html   the sign-in page: a form asking for the phone number
 *   POST /user_base/h5/login.do     phone=...: a page that hands the user's openId and phone to the
 *                                   web screen's bridge, wasu_iphone.getopenId(openId, phone); a
 *                                   phone not in the data file signs up with empty lists
 *   POST, any path, JSON envelope {"cmd":..,"verification":{"timestamp":..,"openId":..},"value":..}
 *        (RequestParserXml.postString): value is decrypted with SecurityUtil keyed by the timestamp.
 *        Commands, for Kind History, Collection or Download (record id: history_id, collection_id,
 *        download_id; create_date: the record's day):
 *          {kind}List              {page_index,page_size}: result, the records newest first
 *          delete{Kind}            {ids:[..]}: removes the user's records of those ids
 *          identification{Kind}    {content_id,parent_content_id}: result names content_id, with the
 *                                  record's fields when the user holds it (a whole content, whose
 *                                  two ids are equal, is held by any record of its items)
 *          add{Kind}               a UCJsonObj: result, the new record
 *          modify{Kind}            {ids:[..]}, or a record with its {kind}_id: marks those records as
 *                                  updated now, taking the record's fields
 *        Answers {"code":0,"msg":..,"result":..}; errors {"code":n,"msg":..}: 3001 no timestamp
 *        or ids, 2003 no openId, 2004 an openId never issued, 5001 a value that does not decrypt
 *        to a JSON object under the timestamp (a tampered envelope), 1001 no record of the ids.
 *        Envelopes of other commands are left to the other stand-ins.
 */
package com.nornezo.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import it.sauronsoftware.SecurityUtil;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class StandInUserCentre {

    private static final String DATA = "com/nornezo/standin/users.json";
    private static final Pattern COMMAND = Pattern.compile("(history|collection|download)List"
            + "|(delete|identification|add|modify)(History|Collection|Download)");
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private static final String FORM = "<form action=\"/user_base/h5/login.do\" method=\"post\">"
            + "<input type=\"tel\" name=\"phone\" placeholder=\"手机号\"><button type=\"submit\">登录</button></form>";

    private static final AtomicInteger IDS = new AtomicInteger();
    private static final Map<String, User> BY_PHONE = new HashMap<>();
    private static final Map<String, User> BY_OPENID = new HashMap<>();

    static final class Data {
        List<UserData> users;
    }

    static final class UserData {
        String phone;
        List<JsonObject> history, collections, downloads;
    }

    static final class User {
        final Map<String, List<Record>> lists = new HashMap<>();
    }

    static final class Record {
        final JsonObject fields;
        long time;

        Record(JsonObject fields, long time) {
            this.fields = fields;
            this.time = time;
        }
    }

    static {
        try (InputStreamReader reader = new InputStreamReader(StandInUserCentre.class.getClassLoader()
                .getResourceAsStream(DATA), StandardCharsets.UTF_8)) {
            long now = System.currentTimeMillis();
            for (UserData data : new Gson().fromJson(reader, Data.class).users) {
                User user = user(data.phone);
                seed(user, "history", data.history, now);
                seed(user, "collection", data.collections, now);
                seed(user, "download", data.downloads, now);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private StandInUserCentre() {
    }

    /** The sign-in page; false when the path is no page of the user centre. */
    static boolean get(HttpExchange exchange, String path) throws IOException {
        if (!"/user_base/h5/login.html".equals(path)) {
            return false;
        }
        page(exchange, "登录", FORM);
        return true;
    }

    /** The sign-in form and the user centre's envelopes; false when the request is neither. */
    static boolean post(HttpExchange exchange, String path, String body) throws IOException {
        if ("/user_base/h5/login.do".equals(path)) {
            String phone = StandInAppServer.query(body).get("phone");
            if (phone == null || !phone.matches("1[3-9]\\d{9}")) {
                page(exchange, "登录", "<p>请输入正确的手机号</p>" + FORM);
            } else {
                synchronized (BY_PHONE) {
                    user(phone);
                }
                page(exchange, "登录成功", "<p>登录成功</p><script>wasu_iphone.getopenId(\"" + openId(phone)
                        + "\", \"" + phone + "\");</script>");
            }
            return true;
        }
        if (!body.startsWith("{")) {
            return false;
        }
        JsonObject envelope;
        Matcher m;
        try {
            envelope = JsonParser.parseString(body).getAsJsonObject();
            m = COMMAND.matcher(envelope.get("cmd").getAsString());
        } catch (RuntimeException e) {
            return false;
        }
        if (!m.matches()) {
            return false;
        }
        JsonObject answer;
        synchronized (BY_PHONE) {
            answer = answer(m, envelope);
        }
        StandInServer.send(exchange, 200, "application/json; charset=utf-8",
                answer.toString().getBytes(StandardCharsets.UTF_8));
        return true;
    }

    private static JsonObject answer(Matcher m, JsonObject envelope) {
        JsonObject verification = envelope.has("verification") && envelope.get("verification").isJsonObject()
                ? envelope.getAsJsonObject("verification") : new JsonObject();
        if (!verification.has("timestamp")) {
            return reply(3001, "必填参数为空");
        }
        if (!verification.has("openId")) {
            return reply(2003, "openId未携带");
        }
        User user = BY_OPENID.get(verification.get("openId").getAsString());
        if (user == null) {
            return reply(2004, "openId无效");
        }
        JsonObject value;
        try {
            value = JsonParser.parseString(SecurityUtil.decrypt(verification.get("timestamp").getAsLong(),
                    envelope.get("value").getAsString())).getAsJsonObject();
        } catch (Exception e) {
            return reply(5001, "数据解密出错");
        }
        String kind = m.group(1) != null ? m.group(1) : m.group(3).toLowerCase(Locale.US);
        String action = m.group(1) != null ? "list" : m.group(2);
        List<Record> records = user.lists.get(kind);
        JsonObject answer = reply(0, "操作成功");
        if ("list".equals(action)) {
            List<Record> sorted = new ArrayList<>(records);
            sorted.sort((a, b) -> Long.compare(b.time, a.time));
            int size = number(value, "page_size", sorted.size());
            int from = Math.max(0, (number(value, "page_index", 1) - 1) * size);
            JsonArray result = new JsonArray();
            for (int i = from; i < Math.min(sorted.size(), from + size); i++) {
                result.add(sorted.get(i).fields.deepCopy());
            }
            answer.add("result", result);
        } else if ("identification".equals(action)) {
            String contentId = text(value, "content_id");
            boolean whole = contentId.equals(text(value, "parent_content_id"));
            JsonObject result = new JsonObject();
            for (Record record : records) {
                if (contentId.equals(text(record.fields, "content_id"))
                        || whole && contentId.equals(text(record.fields, "parent_content_id"))) {
                    result = record.fields.deepCopy();
                    break;
                }
            }
            result.addProperty("content_id", contentId);
            result.addProperty("parent_content_id", text(value, "parent_content_id"));
            answer.add("result", result);
        } else if ("add".equals(action)) {
            value.remove(kind + "_id");
            answer.add("result", add(records, kind, value, System.currentTimeMillis()).fields.deepCopy());
        } else {
            Set<String> ids = new HashSet<>();
            if (value.has("ids") && value.get("ids").isJsonArray()) {
                for (JsonElement id : value.getAsJsonArray("ids")) {
                    ids.add(id.getAsString());
                }
            }
            if (value.has(kind + "_id")) {
                ids.add(text(value, kind + "_id"));
            }
            if (ids.isEmpty()) {
                return reply(3001, "必填参数为空");
            }
            List<Record> held = new ArrayList<>();
            for (Record record : records) {
                if (ids.contains(text(record.fields, kind + "_id"))) {
                    held.add(record);
                }
            }
            if (held.isEmpty()) {
                return reply(1001, "操作失败");
            }
            if ("delete".equals(action)) {
                records.removeAll(held);
            } else {
                value.remove("ids");
                for (Record record : held) {
                    for (Map.Entry<String, JsonElement> field : value.entrySet()) {
                        record.fields.add(field.getKey(), field.getValue().deepCopy());
                    }
                    stamp(record, System.currentTimeMillis());
                }
            }
        }
        return answer;
    }

    private static User user(String phone) {
        User user = BY_PHONE.get(phone);
        if (user == null) {
            user = new User();
            for (String kind : new String[]{"history", "collection", "download"}) {
                user.lists.put(kind, new ArrayList<Record>());
            }
            BY_PHONE.put(phone, user);
            BY_OPENID.put(openId(phone), user);
        }
        return user;
    }

    /** The openId the sign-in service issues for a phone. */
    private static String openId(String phone) {
        return "oid" + SecurityUtil.md5("openId:" + phone).substring(0, 16);
    }

    private static void seed(User user, String kind, List<JsonObject> records, long now) {
        for (int i = 0; records != null && i < records.size(); i++) {
            JsonObject fields = records.get(i);
            // Records of one day keep the file's order, newest first.
            long time = now - fields.remove("daysAgo").getAsInt() * DAY - i * 60 * 1000L;
            add(user.lists.get(kind), kind, fields, time);
        }
    }

    private static Record add(List<Record> records, String kind, JsonObject fields, long time) {
        fields.addProperty(kind + "_id", String.valueOf(IDS.incrementAndGet()));
        Record record = new Record(fields, time);
        stamp(record, time);
        records.add(record);
        return record;
    }

    private static void stamp(Record record, long time) {
        record.time = time;
        record.fields.addProperty("create_date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time)));
    }

    private static String text(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
    }

    private static int number(JsonObject object, String name, int fallback) {
        try {
            return object.has(name) ? object.get(name).getAsInt() : fallback;
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static JsonObject reply(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer;
    }

    private static void page(HttpExchange exchange, String title, String content) throws IOException {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + content + "</body></html>";
        StandInServer.send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}

package com.nornezo.promotionapp.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists to and from JSON arrays (Gson).
 */
public class JsonParse {

    private static final JsonParse instance = new JsonParse();

    private final Gson gson = new Gson();

    public static JsonParse getInstance() {
        return instance;
    }

    /** The elements of a JSON array as cls; an empty or unreadable text gives an empty list. */
    public <T> List<T> parseList(String json, Class<T> cls) {
        ArrayList<T> list = new ArrayList<T>();
        try {
            JsonArray array = JsonParser.parseString(json).getAsJsonArray();
            for (JsonElement element : array) {
                list.add(gson.fromJson(element, cls));
            }
        } catch (RuntimeException e) {
            // empty or not a JSON array: no elements
        }
        return list;
    }

    public String listToJsonArray(List<?> list) {
        return gson.toJson(list);
    }
}

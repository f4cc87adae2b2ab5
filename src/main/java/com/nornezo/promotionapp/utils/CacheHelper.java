/*
 * Caches values in two layers, an in-memory MemoryCache in front of an ACache kept under a cache
 * directory. setCache writes to both layers. getCache reads memory first and falls back to disk,
 * copying any disk hit back into memory. The other put and get methods go straight to disk, with
 * ints and booleans stored as strings.
 */
package com.nornezo.promotionapp.utils;

import com.nornezo.sdk.utils.MyLog;

import java.io.File;
import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 缓存辅助类
 */
public class CacheHelper {

    private static CacheHelper instance;

    private ACache aCache;

    private MemoryCache memoryCache;

    private CacheHelper(File cacheDir) {
        aCache = ACache.get(cacheDir);
        memoryCache = new MemoryCache();
    }

    /**
     * Only the first call's cacheDir is used; later calls return the same instance whatever
     * directory they pass.
     */
    public static CacheHelper getInstance(File cacheDir) {
        if (null == instance) {
            instance = new CacheHelper(cacheDir);
        }
        return instance;
    }


    /**
     * memoryCache.put is called whatever the value, while setDiskCache skips the disk write when
     * value is null.
     */
    public void setCache(String key, Serializable value, int diskCachetime) {
        memoryCache.put(key, value);
        setDiskCache(key, value, diskCachetime);
    }

    public <T> T getCache(String key) {
        T data = memoryCache.get(key);
        if (data == null) {
            MyLog.i("memory cache == null");
            data = getDiskCache(key);
            if (data != null) {
                memoryCache.put(key, data);
            }
        }
        return data;
    }

    public void setDiskCache(String key, Serializable value, int diskCachetime) {
        if (null != value) {
            putObj(key, value, diskCachetime);
        }
    }

    /**
     * The cast is unchecked, so a stored object of another type fails only where the caller
     * assigns the result.
     */
    public <T> T  getDiskCache(String key) {
        T result = (T) getAsObject(key);
        return result;
    }

    public void putString(String key, String value) {
        aCache.put(key, value);
    }

    public void putString(String key, String value, int time) {
        aCache.put(key, value, time);
    }

    public void putObj(String key, Serializable data) {
        aCache.put(key, data);
    }

    public void putObj(String key, Serializable data, int time) {
        aCache.put(key, data, time);
    }

    public void putJsonObj(String key, JSONObject jsonObject) {
        aCache.put(key, jsonObject);
    }

    public void putJsonObj(String key, JSONObject jsonObject, int time) {
        aCache.put(key, jsonObject, time);
    }

    public void putJsonArray(String key, JSONArray jsonArray) {
        aCache.put(key, jsonArray);
    }

    public void putJsonArray(String key, JSONArray jsonArray, int time) {
        aCache.put(key, jsonArray, time);
    }


    public void putInt(String key, int value) {
        putString(key, String.valueOf(value));
    }

    /**
     * Stored as "1" or "0", so getAsBoolean gives true, false, or null when the key is missing.
     */
    public void putBoolean(String key, boolean value) {
        int val = value ? 1 : 0;
        putInt(key, val);
    }

    public String getAsString(String key) {
        return aCache.getAsString(key);
    }

    public Object getAsObject(String key) {
        return aCache.getAsObject(key);
    }

    public JSONObject getAsJsonObj(String key) {
        return aCache.getAsJSONObject(key);
    }

    public JSONArray getAsJsonArray(String key) {
        return aCache.getAsJSONArray(key);
    }

    public Integer getAsInt(String key) {
        String value = getAsString(key);
        if (value == null) {
            return null;
        }
        // A stored string that is not a whole number makes parseInt throw NumberFormatException.
        return Integer.parseInt(value);
    }

    public Boolean getAsBoolean(String key) {
        Integer value = getAsInt(key);
        return value == null ? null : value == 1;
    }

    /**
     * Removes only the disk entry; a copy in memoryCache is still returned by getCache until
     * clearMemory is called for the key.
     */
    public void clear(String key) {
        aCache.remove(key);
    }

    public void clearMemory(String key){
        memoryCache.clear(key);
    }

    /**
     * Empties only the disk layer; clearMemorCache empties the memory layer.
     */
    public void clearAll(){
        aCache.clear();
    }

    public void clearMemorCache(){
        memoryCache.clear();
    }
}

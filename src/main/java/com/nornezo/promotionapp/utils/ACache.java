/*
 * Persists values to files, one file per key in a single directory, each with an optional
 * lifetime. Every put goes through write, which stores an expiry time in milliseconds followed by
 * the value using Java serialization. Every get goes through read, which checks the expiry,
 * deletes stale files and returns the stored object, and the typed getters then filter or parse
 * that object. Instances are shared per absolute directory path, and reads and writes on one
 * instance hold its lock.
 */
package com.nornezo.promotionapp.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A file cache in one directory: one file per key holding the value (serialized) and the time it
 * expires. saveTime is in seconds; entries put without one never expire. An expired entry is
 * deleted when read and reads as null. Strings, JSON objects and JSON arrays are kept as text.
 */
public class ACache {

    /**
     * Keyed by absolute path, so two File objects naming the same directory share one instance and
     * therefore one lock.
     */
    private static final Map<String, ACache> instances = new HashMap<String, ACache>();

    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        // Creates any missing directories. A failure to create them is not reported here.
        dir.mkdirs();
    }

    /** One instance per directory. */
    public static synchronized ACache get(File dir) {
        ACache cache = instances.get(dir.getAbsolutePath());
        if (cache == null) {
            cache = new ACache(dir);
            instances.put(dir.getAbsolutePath(), cache);
        }
        return cache;
    }

    public void put(String key, String value) {
        put(key, value, -1);
    }

    public void put(String key, String value, int saveTime) {
        write(key, value, saveTime);
    }

    public void put(String key, JSONObject value) {
        put(key, value.toString());
    }

    public void put(String key, JSONObject value, int saveTime) {
        put(key, value.toString(), saveTime);
    }

    public void put(String key, JSONArray value) {
        put(key, value.toString());
    }

    public void put(String key, JSONArray value, int saveTime) {
        put(key, value.toString(), saveTime);
    }

    public void put(String key, Serializable value) {
        put(key, value, -1);
    }

    public void put(String key, Serializable value, int saveTime) {
        write(key, value, saveTime);
    }

    public String getAsString(String key) {
        Object value = read(key);
        // A value stored through a Serializable put that is not a String reads as null here.
        return value instanceof String ? (String) value : null;
    }

    public JSONObject getAsJSONObject(String key) {
        String text = getAsString(key);
        try {
            // Text that is not valid JSON reads as null, the same as a missing key.
            return text == null ? null : new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    public JSONArray getAsJSONArray(String key) {
        String text = getAsString(key);
        try {
            return text == null ? null : new JSONArray(text);
        } catch (JSONException e) {
            return null;
        }
    }

    public Object getAsObject(String key) {
        return read(key);
    }

    public boolean remove(String key) {
        return file(key).delete();
    }

    public void clear() {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    private File file(String key) {
        // The file name is the decimal form of key.hashCode(), so it can be negative.
        return new File(dir, String.valueOf(key.hashCode()));
    }

    private synchronized void write(String key, Serializable value, int saveTime) {
        // saveTime is in seconds, so 60 gives now + 60000 ms. Zero or a negative value stores -1,
        // which never expires.
        long expires = saveTime > 0 ? System.currentTimeMillis() + saveTime * 1000L : -1;
        // try-with-resources closes the stream even if writing fails. The failure is only printed,
        // and put returns normally.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeLong(expires);
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private synchronized Object read(String key) {
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        long expires;
        Object value;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
            expires = in.readLong();
            value = in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            // A file that cannot be read back reads as null but is left on disk.
            return null;
        }
        // The expiry is checked only after the whole entry has been read. An expired file is
        // deleted, so later reads find no file.
        if (expires > 0 && System.currentTimeMillis() > expires) {
            f.delete();
            return null;
        }
        return value;
    }
}

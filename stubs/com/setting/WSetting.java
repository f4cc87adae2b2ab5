/*
 * Stand-in for the video player library's WSetting: written from this project's caller
 * (IJKPlayLoadActivity stores the player's user agent under "useAgent"). Settings are kept in
 * memory for the process.
 */
package com.setting;

import java.util.HashMap;
import java.util.Map;

public class WSetting {

    private static final Map<String, String> SETTINGS = new HashMap<>();

    public static synchronized void putSetting(String key, String value) {
        SETTINGS.put(key, value);
    }
}

/*
 * Stand-in for the web pages the app's web screen (BannerWebActivity, panels 20 and 21) opens: the
 * static pages of activity items and topic headers (staticUrl in catalog.json) and the app list's
 * pages. GET /web/{name}.html gives one small page whose button calls the screen's wasu_iphone
 * bridge (specialShare).
 */
package com.nornezo.standin;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class StandInWeb {

    private static final Pattern PAGE = Pattern.compile("/web/([A-Za-z0-9_-]+)\\.html");

    private StandInWeb() {
    }

    /** The page for the path, or null when the path is no web page. */
    static byte[] page(String path) {
        Matcher m = PAGE.matcher(path);
        if (!m.matches()) {
            return null;
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>活动 " + m.group(1)
                + "</title></head><body><h1>活动 " + m.group(1) + "</h1>"
                + "<button onclick=\"wasu_iphone.specialShare(document.title, location.href, '')\">分享</button>"
                + "</body></html>";
        return html.getBytes(StandardCharsets.UTF_8);
    }
}

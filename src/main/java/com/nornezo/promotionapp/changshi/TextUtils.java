package com.nornezo.promotionapp.changshi;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text helpers of the free-flow calls.
 */
public class TextUtils {

    private static final Pattern UNICODE_ESCAPE = Pattern.compile("\\\\u([0-9a-fA-F]{4})");

    /**
     * Replaces every \\uXXXX escape in the text with its character; the rest is kept as it is.
     */
    public static String convertUnicode(String text) {
        Matcher m = UNICODE_ESCAPE.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1), 16))));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * Base64 of the UTF-8 bytes (one line), then URL-encoded for a query parameter.
     */
    public static String base64AndUrlEncodeContent(String content) {
        try {
            String base64 = Base64.encodeToString(content.getBytes("UTF-8"), Base64.NO_WRAP);
            return URLEncoder.encode(base64, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}

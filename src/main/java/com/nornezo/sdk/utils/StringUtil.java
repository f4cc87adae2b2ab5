package com.nornezo.sdk.utils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.regex.Pattern;

public class StringUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /** Splits on the literal symbol (not a regex); trailing empty pieces are dropped. */
    public static String[] splitStringBySymbol(String str, String symbol) {
        return str.split(Pattern.quote(symbol));
    }

    public static InputStream string2inputStream(String str) {
        return new ByteArrayInputStream(str.getBytes(Charset.forName("UTF-8")));
    }

    /**
     * The local name of a segment: the text after "@" (or from the start when there is no "@") up to
     * ".ts", so "/hls/a/seg@3.ts" gives "3"; "" when ".ts" does not follow.
     */
    public static String getFlipName(String url) {
        int start = url.indexOf("@");
        int end = url.indexOf(".ts");
        return start + 1 < end ? url.substring(start + 1, end) : "";
    }
}

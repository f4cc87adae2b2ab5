package com.nornezo.authcode;

import it.sauronsoftware.c.Md5Util;

/**
 * MD5 of a text (its UTF-8 bytes) as 32 lower-case hex digits; the same digest as Md5Util.hash.
 */
public class MD5 {

    public static String getMD5(String text) {
        return Md5Util.hash(text);
    }

    /** The middle 16 of the 32 hex digits. */
    public static String encrypt2hex16(String text) {
        return getMD5(text).substring(8, 24);
    }
}

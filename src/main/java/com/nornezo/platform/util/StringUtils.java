package com.nornezo.platform.util;

/**
 * String helpers of the maker's platform SDK.
 */
public class StringUtils {

    /** True for null and for the empty string. */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}

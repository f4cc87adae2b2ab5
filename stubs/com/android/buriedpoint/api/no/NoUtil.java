// Stand-in for the buried-point analytics SDK's NoUtil: written from this project's callers.
package com.android.buriedpoint.api.no;

public class NoUtil {

    private NoUtil() {
    }

    /** No analytics sequence is kept: always "". */
    public static String getDetailNo(boolean main) {
        return "";
    }
}

// Stand-in for the buried-point analytics SDK's MobclickAgent: written from this project's callers.
// Nothing is recorded or sent.
package com.android.buriedpoint.api;

import android.content.Context;

public class MobclickAgent {

    private MobclickAgent() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onFragmentResume(Context context, Class<?> page) {
    }

    public static void onFragmentPause(Context context, Class<?> page) {
    }

    public static void onAppPageLevel(Context context, String detailNo, String tag, int position,
                                      String code, String name, String extra) {
    }

    public static void onFolderClick(Context context, String folderCode, String name) {
    }

    public static void onFolderClick(Context context, String parentCode, String folderCode, String name) {
    }

    public static void onContentChoose(Context context, String a, String contentId, String b,
                                       String chooseOrder, String c, String chooseName) {
    }

    public static void onUserSearch(Context context, String keyWord) {
    }

    /** No analytics session exists, so there is no ticket: always "". */
    public static String getTicketId(Context context) {
        return "";
    }
}

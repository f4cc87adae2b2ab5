// Stand-in for the iFlytek speech SDK's SpeechUtility: written from this project's callers.
// createUtility only records that the SDK was set up; no service is contacted.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    private static SpeechUtility utility;

    private SpeechUtility() {
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (utility == null) {
            utility = new SpeechUtility();
        }
        return utility;
    }
}

// Stand-in for the Baidu push SDK's PushManager: written from this project's callers.
// No push service is started; startWork does nothing.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

    private PushManager() {
    }

    public static void startWork(Context context, int loginType, String apiKey) {
    }
}

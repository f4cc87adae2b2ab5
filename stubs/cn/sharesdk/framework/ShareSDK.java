// Stand-in for ShareSDK's ShareSDK entry class: written from this project's callers.
// No network and no platform apps are used.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    private ShareSDK() {
    }

    public static void initSDK(Context context) {
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}

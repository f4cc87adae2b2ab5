// Stand-in for the analytics SDK's shared.local.data.AppConfig: written from this project's callers.
// Nothing is stored or sent.
package shared.local.data;

import android.content.Context;

public class AppConfig {

    private static final AppConfig INSTANCE = new AppConfig();

    private AppConfig() {
    }

    public static AppConfig instance(Context context, String appId, String appKey,
                                     String channelId, String channelName) {
        return INSTANCE;
    }

    public static void setUserInfo(String a, String b, String userId, String userName,
                                   String phone, int loginState) {
    }
}

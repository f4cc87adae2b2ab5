package com.dalretra.tivc;

import android.content.Intent;

/**
 * The player's launch parameters.
 */
public class TMBPlayer {

    /**
     * What a player was started with: the play URL (the intent's data, or its "playUrl" extra) and
     * the fields PlayUrlHelper reads from the URL's query string.
     */
    public static class Params {
        /** Shared by every Params: the user's number from the last URL parsed. */
        public static String msisdn;

        public String playUrl;
        public String realUrl;
        public String playTitle;
        public String player_title;
        public int netType;
        public boolean isLive;
        public int type;
        public boolean isDebug;
        public String language;
        public boolean tmbrd;
        public String tmbversion;
        public int programID;
        public String served_msisdn;
        public int channelID;
        public String billID;
        public String reserved;

        /** Reads the play URL and title of the intent, then the URL's own parameters. */
        public void parseParams(Intent intent) {
            if (intent == null) {
                return;
            }
            playUrl = intent.getDataString() != null ? intent.getDataString() : intent.getStringExtra("playUrl");
            playTitle = intent.getStringExtra("playTitle");
            PlayUrlHelper.parse(this);
            if (playTitle == null) {
                playTitle = player_title;
            }
        }
    }
}

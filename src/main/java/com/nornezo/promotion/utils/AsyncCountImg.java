package com.nornezo.promotion.utils;

import android.os.AsyncTask;

import com.nornezo.platform.WasuColumn;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Requests a page's counting image, which tells the portal's statistics that the page was shown:
 * from the page (its address as Referer) by this client (its version as User-Agent).
 */
public class AsyncCountImg extends AsyncTask<Integer, Void, Integer> {

    private final String mCountImgUrl;
    private final String mPageUrl;
    private final String mCodeName;

    /** The catalogue is the caller's: the counting image needs only its own address. */
    public AsyncCountImg(WasuColumn wasuColumn, String countImgUrl, String pageUrl, String codeName) {
        mCountImgUrl = countImgUrl;
        mPageUrl = pageUrl;
        mCodeName = codeName;
    }

    /** The reply's status, or -1 when there was none. */
    @Override
    protected Integer doInBackground(Integer... params) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(mCountImgUrl).openConnection();
            try {
                if (mPageUrl != null) {
                    conn.setRequestProperty("Referer", mPageUrl);
                }
                if (mCodeName != null) {
                    conn.setRequestProperty("User-Agent", mCodeName);
                }
                return conn.getResponseCode();
            } finally {
                conn.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
    }
}

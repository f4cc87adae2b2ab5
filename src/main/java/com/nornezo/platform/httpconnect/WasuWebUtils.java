package com.nornezo.platform.httpconnect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP over HttpURLConnection. doPostReturnAsStream opens one connection and keeps it, so that
 * getContentLength, getResponseCode and getLocation read its reply until release() closes it.
 * Redirects are not followed: a 302 is handed to the caller with its Location.
 */
public class WasuWebUtils {

    private static HttpURLConnection connection;

    /**
     * POSTs params (form-encoded; null for an empty body) to url and returns the reply's body, or
     * null when the request fails or the server answers with an error status.
     */
    public static synchronized InputStream doPostReturnAsStream(String url, Map<String, String> params,
            int connectTimeout, int readTimeout) {
        release();
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            connection.setInstanceFollowRedirects(false);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(encode(params).getBytes("UTF-8"));
            out.close();
            return connection.getInputStream();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * POSTs body to url as the given charset and returns the reply's text; an error status throws.
     */
    public String doPost(String url, String charset, byte[] body, int connectTimeout, int readTimeout)
            throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=" + charset);
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            return read(conn.getInputStream(), charset);
        } finally {
            conn.disconnect();
        }
    }

    /** Reads a stream to its end as text of the given charset and closes it. */
    public static String read(InputStream in, String charset) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString(charset);
        } finally {
            in.close();
        }
    }

    /** The reply's Content-Length, -1 when it has none. */
    public static synchronized long getContentLength() {
        return connection == null ? -1 : connection.getContentLength();
    }

    /** The reply's status code, -1 when there is no reply. */
    public static synchronized int getResponseCode() {
        try {
            return connection == null ? -1 : connection.getResponseCode();
        } catch (IOException e) {
            return -1;
        }
    }

    /** The reply's Location header, or null. */
    public static synchronized String getLocation() {
        return connection == null ? null : connection.getHeaderField("Location");
    }

    /**
     * True when requests go through the carrier's WAP proxy, which finds the real host in the
     * X-Online-Host header.
     */
    public static boolean hasOnlineHost() {
        return android.net.Proxy.getDefaultHost() != null;
    }

    /** Closes the connection of the last request. */
    public static synchronized void release() {
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
    }

    private static String encode(Map<String, String> params) throws IOException {
        StringBuilder body = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
        }
        return body.toString();
    }
}

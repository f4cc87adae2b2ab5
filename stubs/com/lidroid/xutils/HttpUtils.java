/*
 * Stand-in for xUtils 2's HttpUtils, written from this project's callers: sends a request with
 * HttpURLConnection (so the JVM's http.proxyHost/http.proxyPort apply) on a worker thread and
 * reports the body as a String to the callback on the main looper. Responses are not cached.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {

    private int connectTimeout = 15000;
    private int readTimeout = 15000;
    private int poolSize = 3;
    private ExecutorService executor;

    /** Nothing is cached here, so there is no expiry to set. */
    public HttpUtils configCurrentHttpCacheExpiry(long expiryMillis) {
        // xUtils 2 answers repeated GETs from its cache within the expiry; here every GET reaches
        // the network.
        return this;
    }

    /** Nothing is cached here, so there is no expiry to set. */
    public HttpUtils configDefaultHttpCacheExpiry(long expiryMillis) {
        return this;
    }

    public HttpUtils configTimeout(int timeoutMillis) {
        connectTimeout = timeoutMillis;
        return this;
    }

    public HttpUtils configSoTimeout(int timeoutMillis) {
        readTimeout = timeoutMillis;
        return this;
    }

    /** Takes effect when the first request starts the worker threads. */
    public HttpUtils configRequestThreadPoolSize(int size) {
        poolSize = size;
        return this;
    }

    /**
     * onStart, then onSuccess for a 2xx answer or onFailure for any other status or I/O error.
     * params may be null. A body entity is sent with POST only.
     */
    @SuppressWarnings("unchecked")
    public <T> HttpHandler<T> send(final HttpRequest.HttpMethod method, final String url,
            final RequestParams params, final RequestCallBack<T> callBack) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        executor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final String body = request(method, url, params);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(new ResponseInfo<T>((T) body));
                        }
                    });
                } catch (final HttpException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(e, e.getMessage());
                        }
                    });
                }
            }
        });
        // This handle holds no reference to the request started above, so cancelling through it
        // cannot stop that request; the xUtils 2 handle does stop its request.
        return new HttpHandler<T>();
    }

    /**
     * Each HttpUtils here gets its own pool; in xUtils 2 all instances share one static request
     * pool.
     */
    private synchronized ExecutorService executor() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(poolSize, r -> {
                Thread thread = new Thread(r, "HttpUtils");
                thread.setDaemon(true);
                return thread;
            });
        }
        return executor;
    }

    private String request(HttpRequest.HttpMethod method, String url, RequestParams params) throws HttpException {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(withQuery(url, params)).openConnection();
            conn.setRequestMethod(method.name());
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            HttpEntity entity = null;
            if (params != null) {
                for (NameValuePair header : params.getHeaders()) {
                    conn.addRequestProperty(header.getName(), header.getValue());
                }
                entity = params.getEntity();
            }
            if (entity != null && method == HttpRequest.HttpMethod.POST) {
                Header type = entity.getContentType();
                if (conn.getRequestProperty("Content-Type") == null && type != null) {
                    conn.setRequestProperty("Content-Type", type.getValue());
                }
                conn.setDoOutput(true);
                try (OutputStream out = conn.getOutputStream()) {
                    entity.writeTo(out);
                }
            }
            int status = conn.getResponseCode();
            if (status < 200 || status >= 300) {
                // The status is kept only in the message text; xUtils 2 gives it to the exception
                // as its code.
                throw new HttpException(status + " " + conn.getResponseMessage());
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, n);
                }
                return bytes.toString(charset(conn.getContentType()));
            }
        } catch (IOException e) {
            throw new HttpException(e.getMessage() != null ? e.getMessage() : e.toString(), e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String withQuery(String url, RequestParams params) throws IOException {
        if (params == null || params.getQueryStringParams().isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url).append(url.indexOf('?') < 0 ? '?' : '&');
        boolean first = true;
        for (NameValuePair pair : params.getQueryStringParams()) {
            sb.append(first ? "" : "&").append(URLEncoder.encode(pair.getName(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
            first = false;
        }
        return sb.toString();
    }

    /** The charset parameter of the Content-Type, UTF-8 when there is none. */
    private static String charset(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.regionMatches(true, 0, "charset=", 0, 8)) {
                    return part.substring(8).replace("\"", "").trim();
                }
            }
        }
        return "UTF-8";
    }
}

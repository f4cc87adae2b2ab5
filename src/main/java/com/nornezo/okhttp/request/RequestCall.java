/*
 * Wraps one okhttp Request. execute uses the shared client, or a copy with a per-call connect
 * timeout, enqueues the call and posts each callback through the shared main-looper handler. The
 * stored call lets cancel() stop it.
 */
package com.nornezo.okhttp.request;

import android.os.Handler;

import com.nornezo.okhttp.OkHttpUtils;
import com.nornezo.okhttp.callback.Callback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One request, sent by execute off the main thread (okhttp enqueue). The callback runs on the main
 * looper: onBefore first, then onResponse for a 2xx reply or onError for anything else (a non-2xx
 * status, an I/O failure, a parse exception), then onAfter. A cancelled call delivers nothing more.
 */
public class RequestCall {

    private final Request request;
    /**
     * 0, the default, or less keeps the shared client's connect timeout.
     */
    private long connTimeOut;
    private Call call;

    public RequestCall(Request request) {
        this.request = request;
    }

    /** Connect timeout in milliseconds for this call only. */
    public RequestCall connTimeOut(long connTimeOut) {
        this.connTimeOut = connTimeOut;
        return this;
    }

    public <T> void execute(final Callback<T> callback) {
        final int id = 0;
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        if (connTimeOut > 0) {
            // newBuilder shares the original client's dispatcher, so OkHttpUtils.cancelTag still
            // finds this call.
            client = client.newBuilder().connectTimeout(connTimeOut, TimeUnit.MILLISECONDS).build();
        }
        final Handler delivery = OkHttpUtils.getInstance().getDelivery();
        call = client.newCall(request);
        // Posted before enqueue, so on the main looper onBefore precedes any result posted later.
        delivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onBefore(request, id);
            }
        });
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(final Call c, IOException e) {
                sendError(delivery, callback, c, e, id);
            }

            @Override
            public void onResponse(final Call c, Response response) {
                try {
                    // For example, a 404 reply becomes an IOException naming code 404 and goes to
                    // onError without parsing the body.
                    if (!response.isSuccessful()) {
                        sendError(delivery, callback, c, new IOException("request failed, response code: " + response.code()), id);
                        return;
                    }
                    final T result = callback.parseNetworkResponse(response, id);
                    delivery.post(new Runnable() {
                        @Override
                        public void run() {
                            if (c.isCanceled()) {
                                return;
                            }
                            callback.onResponse(result, id);
                            callback.onAfter(id);
                        }
                    });
                } catch (Exception e) {
                    // Exceptions from parseNetworkResponse land here, so a bad body is reported
                    // like a network error.
                    sendError(delivery, callback, c, e, id);
                } finally {
                    // Runs after parsing in every case, so parseNetworkResponse must finish with
                    // the body before it returns.
                    response.close();
                }
            }
        });
    }

    private <T> void sendError(Handler delivery, final Callback<T> callback, final Call c, final Exception e, final int id) {
        delivery.post(new Runnable() {
            @Override
            public void run() {
                // A call cancelled before this post runs gets neither onError nor onAfter.
                if (c.isCanceled()) {
                    return;
                }
                callback.onError(c, e, id);
                callback.onAfter(id);
            }
        });
    }

    /**
     * Does nothing before execute has created the call.
     */
    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }
}

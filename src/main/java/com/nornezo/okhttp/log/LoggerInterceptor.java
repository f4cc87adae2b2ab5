package com.nornezo.okhttp.log;

import com.nornezo.sdk.utils.MyLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Logs each request's method and url and the reply's status through MyLog under the tag. */
public class LoggerInterceptor implements Interceptor {

    private final String tag;

    public LoggerInterceptor(String tag) {
        this.tag = tag;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        MyLog.Logd(tag, request.method() + " " + request.url());
        Response response = chain.proceed(request);
        MyLog.Logd(tag, response.code() + " " + request.url());
        return response;
    }
}

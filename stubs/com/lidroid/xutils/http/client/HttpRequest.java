/*
 * Stand-in for xUtils 2's HttpRequest, written from this project's callers: only its HttpMethod
 * enum is used, to pick the method for HttpUtils.send.
 */
package com.lidroid.xutils.http.client;

public final class HttpRequest {

    private HttpRequest() {
    }

    public enum HttpMethod {
        GET, POST
    }
}

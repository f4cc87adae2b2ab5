/*
 * Stand-in for xUtils 2's HttpHandler, written from this project's callers: the value
 * HttpUtils.send returns for a request; the callers only keep or return it.
 */
package com.lidroid.xutils.http;

public class HttpHandler<T> {
}

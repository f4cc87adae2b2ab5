/*
 * Stand-in for xUtils 2's ResponseInfo, written from this project's callers: carries the
 * response body (a String) as result to RequestCallBack.onSuccess.
 */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}

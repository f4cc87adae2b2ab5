/*
 * Stand-in for xUtils 2's RequestCallBack, written from this project's callers: the callbacks
 * of HttpUtils.send, all run on the main looper.
 */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    /** Runs before the request goes out. */
    public void onStart() {
    }

    /** Progress of the transfer; HttpUtils reports none, the callers override it empty. */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}

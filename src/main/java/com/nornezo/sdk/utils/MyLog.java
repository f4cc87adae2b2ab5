/*
 * Wraps android.util.Log so that output appears only while openlog is true, and prefixes each
 * message with the caller's file, line and method. The tag-taking methods skip the call when tag
 * or msg is null. The default-tag methods except v log a null message as the text null.
 */
package com.nornezo.sdk.utils;

import android.util.Log;

public class MyLog {

    /**
     * Starts false, so nothing is logged until some code sets it; each logging method reads it on
     * every call.
     */
    public static boolean openlog = false;
    private static final String DEFAULT_TAG = "WASU_LOG";

    private MyLog() {
    }


    /**
     * 以下方法可以指定任意的TAG,供开发人员直接调用
     */
    public static void Logd(String tag, String msg) {
        if (openlog && tag != null && msg != null)
            Log.d(tag, getFileLineMethod() + msg);
    }

    public static void Loge(String tag, String msg) {
        if (openlog && tag != null && msg != null)
            Log.e(tag, getFileLineMethod() + msg);
    }

    public static void Logi(String tag, String msg) {
        if (openlog && tag != null && msg != null)
            Log.i(tag, getFileLineMethod() + msg);
    }

    public static void Logv(String tag, String msg) {
        if (openlog && tag != null && msg != null)
            Log.v(tag, getFileLineMethod() + msg);
    }

    public static void Logw(String tag, String msg) {
        if (openlog && tag != null && msg != null)
            Log.w(tag, getFileLineMethod() + msg);
    }


    /**
     * 下面的函数使用默认TAG输出日志
     */
    public static void d(Object msg) {
        if (openlog)
            Log.d(DEFAULT_TAG, getFileLineMethod() + msg);
    }

    public static void e(Object msg) {
        if (openlog)
            Log.e(DEFAULT_TAG, getFileLineMethod() + msg);
    }

    public static void i(Object msg) {
        if (openlog)
            Log.i(DEFAULT_TAG, getFileLineMethod() + msg);
    }

    public static void v(Object msg) {
        if (openlog && msg != null)
            Log.v(DEFAULT_TAG, getFileLineMethod() + msg);
    }

    public static void w(Object msg) {
        if (openlog)
            Log.w(DEFAULT_TAG, getFileLineMethod() + msg);
    }

    /**
     * Ignores openlog: builds an Exception with tag as its message only to print the current stack
     * through printStackTrace.
     */
    public static void printStack(String tag) {
        try {
            throw new Exception(tag);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * 获取当前日志输出的文件名、行号、方法名。
     *
     * @return 日志输出行信息字符串
     */
    public static String getFileLineMethod() {
        // Frame 0 is this method and frame 1 the MyLog method that called it, so frame 2 is the
        // call site; calling this directly from other code reports that caller's caller.
        StackTraceElement traceElement = ((new Exception()).getStackTrace())[2];
        StringBuffer toStringBuffer = new StringBuffer("[")
                .append(traceElement.getFileName())
                .append(" | ").append(traceElement.getLineNumber())
                .append(" | ").append(traceElement.getMethodName()).append("]");
        return "-->>" + toStringBuffer.toString();
    }

}

package com.nornezo.platform.util;

import android.os.AsyncTask;

/**
 * Starts tasks side by side on the pool, so that one slow request does not hold the others.
 */
public class AsyncTaskUtil {

    public static <P> void startTask(AsyncTask<P, ?, ?> task, P param) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, param);
    }

    /** Runs a task that takes no parameters (whatever their declared type). */
    public static void startTaskWithString(AsyncTask<?, ?, ?> task) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static void startTaskWithInt(AsyncTask<Integer, ?, ?> task) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}

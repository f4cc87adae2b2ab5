/*
 * Implements the network-thread half of a download Callback. parseNetworkResponse streams the body
 * to disk in 8 KB chunks and posts a progress Runnable to the shared main-looper handler after
 * each chunk, so every inProgress call arrives, in order, before the onResponse that RequestCall
 * posts afterwards.
 */
package com.nornezo.okhttp.callback;

import com.nornezo.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;

/**
 * Saves the response body as destFileDir/destFileName (the directory is created when missing),
 * reports inProgress (fraction 0..1 of the content length) on the main looper while writing,
 * and delivers the saved file.
 */
public abstract class FileCallBack extends Callback<File> {

    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response, final int id) throws Exception {
        File dir = new File(destFileDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, destFileName);
        // contentLength is -1 when the length is unknown, and then progress stays 0.
        final long total = response.body().contentLength();
        long sum = 0;
        byte[] buf = new byte[8192];
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
                sum += len;
                // For example, 4096 of 16384 bytes gives 0.25; progress is a final local, so each
                // posted Runnable reports its own chunk's value.
                final float progress = total > 0 ? sum * 1.0f / total : 0f;
                OkHttpUtils.getInstance().getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        inProgress(progress, total, id);
                    }
                });
            }
            out.flush();
        }
        return file;
    }
}

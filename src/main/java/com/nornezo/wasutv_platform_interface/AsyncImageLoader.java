package com.nornezo.wasutv_platform_interface;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads pictures off the main thread and keeps them while memory allows.
 */
public class AsyncImageLoader {

    /** Told on the main thread when a picture has loaded. */
    public interface ImageCallback {
        void imageLoaded(Drawable imageDrawable, String imageUrl);
    }

    private final Map<String, SoftReference<Drawable>> mCache = new HashMap<String, SoftReference<Drawable>>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public AsyncImageLoader(Context context) {
    }

    /**
     * The picture when it is kept already; else null, and the callback gets it once loaded (or
     * null when it cannot be).
     */
    public Drawable loadDrawable(final String imageUrl, final ImageCallback callback) {
        synchronized (mCache) {
            SoftReference<Drawable> kept = mCache.get(imageUrl);
            Drawable cached = kept != null ? kept.get() : null;
            if (cached != null) {
                return cached;
            }
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Drawable drawable = load(imageUrl);
                if (drawable != null) {
                    synchronized (mCache) {
                        mCache.put(imageUrl, new SoftReference<Drawable>(drawable));
                    }
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.imageLoaded(drawable, imageUrl);
                    }
                });
            }
        }, "image-loader").start();
        return null;
    }

    private static Drawable load(String imageUrl) {
        try {
            InputStream in = new URL(imageUrl).openStream();
            try {
                return Drawable.createFromStream(in, imageUrl);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}

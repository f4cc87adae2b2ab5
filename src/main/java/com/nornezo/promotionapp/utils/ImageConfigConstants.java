/*
 * Builds Fresco's image pipeline configuration. Memory chunks and transcoding use the Java
 * implementations, with native code turned off. Decoded images are cached on disk in the app's
 * cache folder.
 */
package com.nornezo.promotionapp.utils;

import android.content.Context;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;

/**
 * Fresco's configuration: Java-only memory and transcoding (native code off), and the main disk
 * cache whose size the settings screen shows and clears.
 */
public class ImageConfigConstants {

    /**
     * 50 × 1024 × 1024 = 52,428,800 bytes, the most the image disk cache may grow to.
     */
    private static final long MAX_DISK_CACHE_SIZE = 50L * 1024 * 1024;

    public static ImagePipelineConfig getImagePipelineConfig(Context context) {
        // The cache lives in getCacheDir()/images, so clearing the app's cache also removes it.
        DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(context.getCacheDir())
                .setBaseDirectoryName("images")
                .setMaxCacheSize(MAX_DISK_CACHE_SIZE)
                .build();
        return ImagePipelineConfig.newBuilder(context)
                .setMainDiskCacheConfig(diskCacheConfig)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                .experiment().setNativeCodeDisabled(true)
                .build();
    }
}

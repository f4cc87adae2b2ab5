package com.nornezo.promotionapp.utils;

import android.os.Environment;

/**
 * Storage checks.
 */
public class MemoryMgr {

    /** True when external storage is mounted for reading and writing. */
    public static boolean checkSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}

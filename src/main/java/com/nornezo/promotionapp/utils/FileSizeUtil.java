package com.nornezo.promotionapp.utils;

import java.io.File;
import java.util.List;

/**
 * Sizes of downloaded files on disk.
 */
public class FileSizeUtil {

    /** The total size of the given files and folders (with all they hold), as KB or MB text. */
    public static String getAutoFilesSize(List<String> paths) {
        long total = 0;
        for (String path : paths) {
            if (path != null) {
                total += size(new File(path));
            }
        }
        return Util.LongToKB(total);
    }

    private static long size(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long total = 0;
        for (File child : children) {
            total += size(child);
        }
        return total;
    }
}

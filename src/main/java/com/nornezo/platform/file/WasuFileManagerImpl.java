package com.nornezo.platform.file;

import java.io.File;

/**
 * File operations on the device's storage.
 */
public class WasuFileManagerImpl {

    /**
     * Creates the directory name under parentPath, with any missing parents. True when it exists
     * afterwards.
     */
    public boolean createDirectory(String name, String parentPath) {
        File dir = new File(parentPath, name);
        return dir.isDirectory() || dir.mkdirs();
    }
}

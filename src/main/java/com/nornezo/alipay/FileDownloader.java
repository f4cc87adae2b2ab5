package com.nornezo.alipay;

import java.io.FileWriter;
import java.io.IOException;

/**
 * Downloads a file (the Alipay client) with a FileFetch. With progress shown it fetches a range
 * and keeps the fetch's position in a temp file beside the saved one, so that a later download
 * resumes there.
 */
final class FileDownloader {

    private final boolean mShowProgress;
    private final String mTempPath;
    private final FileFetch mFetch;

    FileDownloader(String url, String savePath, boolean showProgress) {
        mShowProgress = showProgress;
        mTempPath = savePath + ".tmp";
        mFetch = new FileFetch(url, savePath, this);
    }

    boolean showProgress() {
        return mShowProgress;
    }

    /** Writes the fetch's start and end ("start-end") to the temp file. */
    void writeTempFile() {
        try {
            FileWriter out = new FileWriter(mTempPath);
            try {
                out.write(mFetch.getFileStart() + "-" + mFetch.getFileEnd());
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

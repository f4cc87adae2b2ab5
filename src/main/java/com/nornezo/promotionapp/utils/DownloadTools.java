/*
 * Holds the process-wide list of downloads and switches their state through the mPause field,
 * where 0 means downloading, 1 stopped and 2 waiting. The getters and the doStart, doPasue and
 * doWait methods scan the list in order and act on the first match. The three do methods set
 * mPause before calling the matching Download method. A recursive helper deletes a directory tree.
 */
package com.nornezo.promotionapp.utils;

import android.os.Environment;

import com.nornezo.promotionapp.model.Download;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadTools {
	public static final int MSG_ADD_DOWNLOAD = 9999;
	/**
	 * Evaluated once when the class loads, giving the external storage root followed by
	 * /download/.
	 */
	public static String baseUrl = Environment.getExternalStorageDirectory().toString()+"/download/";
	public static List<Download> downloads =new ArrayList<Download>();
	// mPause: 0 下载中, 1 已停止, 2 等待中
	public static Download getCurDownload(){
		// Returns the first entry that is downloading, or null when there is none.
		for (Download download : downloads) {
			if(download.mPause == 0){
				return download;
			}
		}
		return null;	
	}
	public static Download getStopDownload(){
		for (Download download : downloads) {
			if(download.mPause == 1){
				return download;
			}
		}
		return null;
	}
	public static void stateDownload(){
		// Only the first waiting entry is resumed; resumeDownloading makes it the current one (mPause 0).
		for (Download download : downloads) {
			if(download.mPause == 2){
				download.isPause = false;
				download.resumeDownloading();
				break;
			}
		}
	}
	/*
     * 开始下载
     */
    public static void doStart(String id) {
    	for (Download download : downloads) {
			if(download.getId().equals(id)){
				download.mPause = 0;
				download.resumeDownloading();
				break;
			}
		}
		
    }

    /*
     * 停止下载
     */
    public static void doPasue(String id) {
    	for (Download download : downloads) {
			if(download.getId().equals(id)){
				download.mPause = 1;
				download.pauseDownloading();
				break;
			}
		}
		
    }
    
    /*
     * 等待下载
     */
    public static void doWait(String id) {
        for (Download download : downloads) {
            if(download.getId().equals(id)){
                download.mPause = 2;
                download.waitDownloading();
                break;
            }
        }

    }

    // 删除文件夹
    public static boolean deleteDir(File dir) {
        // Children are deleted depth first. The first failure stops the walk and returns false,
        // leaving the remaining entries in place. A plain file is deleted directly.
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }
}

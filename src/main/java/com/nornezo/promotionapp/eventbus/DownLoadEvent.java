/*
 * Pairs an integer flag with the Download job it concerns. Download posts this event with flag 2
 * once a job finishes.
 */
package com.nornezo.promotionapp.eventbus;

import com.nornezo.promotionapp.model.Download;

public class DownLoadEvent {

    public int flag = 0;

    public Download download = null;

    public DownLoadEvent(int flag, Download download) {
        this.flag = flag;
        this.download = download;
    }
}

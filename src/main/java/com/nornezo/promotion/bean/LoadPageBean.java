package com.nornezo.promotion.bean;

import com.nornezo.platform.bean.parse.FolderBean;

import java.io.Serializable;
import java.util.List;

/**
 * The startup page kept on the device (load.dat): its pictures, as the portal's links.
 */
public class LoadPageBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<FolderBean> folders;

    public List<FolderBean> getFolders() {
        return folders;
    }

    public void setFolders(List<FolderBean> folders) {
        this.folders = folders;
    }
}

/*
 * Groups downloading rows under one parent entry and caches their combined size as text in
 * storage.
 */
package com.nornezo.promotionapp.model;

import com.nornezo.promotionapp.utils.FileSizeUtil;

import java.util.ArrayList;
import java.util.List;

public class DownloadDO {
	public String pcid = "";
	public String cid = "";
	public String name = "";
	public String pic = "";
	public String storage = "";
	public List<DownloadingDO> list = new ArrayList<DownloadingDO>();

	/**
	 * Gathers each row's localUrl and stores FileSizeUtil's size text for them. storage changes
	 * only when this runs, so call it again after list changes.
	 */
	public void setStorage() {
		ArrayList<String> filePathes = new ArrayList<String>();
		for (DownloadingDO dlo : list) {
			filePathes.add(dlo.getLocalUrl());
		}
		storage = FileSizeUtil.getAutoFilesSize(filePathes);
	}
}

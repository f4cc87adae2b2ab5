package com.nornezo.promotionapp.model;

import com.lidroid.xutils.db.annotation.Table;

/**
 * Row of tb_downloading: one episode's download. curr is the next HLS segment (size of them in
 * all), process the text shown for it, pause 0 running, 1 paused, 2 waiting.
 */
@Table(name = "tb_downloading")
public class DownloadingDO {
	public int id = 0;
	public String pcid = "";
	public String cid = "";
	public String name = "";
	public int curr = 0;
	public int size = 0;
	public int pause = 0;
	public String process = "";
	public String localUrl = "";
	public String path = "";
	public String pic = "";
	public String episode = "";

	public String getCid() {
		return cid;
	}

	public String getName() {
		return name;
	}

	public String getLocalUrl() {
		return localUrl;
	}

	public void setProcess(String process) {
		this.process = process;
	}

	public void setCurr(int curr) {
		this.curr = curr;
	}

	public void setPause(int pause) {
		this.pause = pause;
	}

	public void setSize(int size) {
		this.size = size;
	}
}

/*
 * Row type for the tb_play_history table, holding nearly the same fields as CollectDO: item ids,
 * name, picture, folder codes, type and playback times. episode starts at -1 and the time fields
 * start at 0.
 */
package com.nornezo.promotionapp.model;

import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "tb_play_history")
public class PlayHistoryDO implements Serializable {
	public int id = 0;
	public String history_id = "";
	public String cid = "";
	public String name = "";
	public String pic = "";
	public int episode = -1;
	public String parent_folder_code;
	public String date_time = "";
	public String folder_code = "";
	public long current_time = 0L;
	public long duration = 0L;
	public long time = 0L;
	public String type = "";
}

/*
 * Row type for the tb_collects table, stored through xUtils DbUtils, holding an item's ids, name,
 * picture, folder codes, type and playback times. episode starts at -1 and the time fields start
 * at 0 until they are assigned.
 */
package com.nornezo.promotionapp.model;

import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "tb_collects")
public class CollectDO implements Serializable {
	public int id = 0;
	public String collection_id = "";
	public String cid = "";
	public String name = "";
	public String pic = "";
	public String parent_folder_code;
	public String folder_code = "";
	public String date_time = "";
	public String type = "";
	public int episode = -1;
	public long time = 0L;
	public long current_time = 0L;
	public long duration = 0L;
}

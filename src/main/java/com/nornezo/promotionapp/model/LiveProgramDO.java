/*
 * Row type for the tb_live_program table, holding a program's schedule, media and descriptive
 * fields, ordered by its start date and time strings. sortIndex defaults to "1" and isBooking
 * defaults to 0.
 */
package com.nornezo.promotionapp.model;

import com.lidroid.xutils.db.annotation.Table;

@Table(name="tb_live_program")
public class LiveProgramDO implements Comparable<Object> {
    public int id = 0;
    public int beginTime;
    public int beginDate;
    public String beginTimeString;
    public String beginDateString;
    public String code;
    public String description;
    public String duration;
    public String thumbnail;
    public String url;
    public String type;
    public String tags;
    public String actors;
    public String director;
    public String producedYear;
    public String originalCountry;
    public String updateItems;
    public String viewPoints;
    public String sortIndex = "1";
    public String folderID;
    public String nameSchedule;
    public String nameTVStation;
    public String source;
    public int isBooking = 0;
    public String createTime;
    public String imageFilesType;
    public String imageFilesUrl;

    /**
     * Joins beginDateString and beginTimeString into one number and returns the difference from
     * the other item. For example, "12"+"34" parses as 1234 and "12"+"40" as 1240, which gives -6,
     * so the first item sorts earlier. A null argument returns -1, and non-numeric or null strings
     * throw NumberFormatException.
     */
    public int compareTo(Object another) {
        if (another == null) {
            return -1;
        }
        LiveProgramDO lpdo = (LiveProgramDO) another;
        int tag = (int) (Long.parseLong(this.beginDateString + this.beginTimeString) - Long.parseLong(lpdo.beginDateString + lpdo.beginTimeString));
        return tag;
    }

}

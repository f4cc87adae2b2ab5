/*
 * Holds fixed, ordered tables of request entries, one table per channel type key such as "jx" or
 * "dsj", and answers lookups over them. Each table starts with an entry whose showType is -1 and
 * whose code appears in isBannerRequest; the banner methods read that first entry, while the
 * completion and category methods work on the rest of the table through subList views. Callers
 * step through a table by code with getCurrentAndNextRequestModel, mark each finished code with
 * setRequestCategory, and cheakRequestComplete turns true once every non-banner entry of that type
 * is flagged. The "vr" key is handled only by the two banner lookups. All tables and their
 * isComplete flags are static, so this state is shared by every caller for the life of the class.
 */
package com.nornezo.promotionapp.utils;

import com.nornezo.sdk.req.RequestCode;

import java.util.ArrayList;
import java.util.List;

public class CategoryTools {
	 /**
	  * Table for key "jx". The order of the add calls, not numeric order, decides what
	  * getNextRequestModel returns: codes 30 and 31 sit between 19 and 20, so the entry after 31
	  * is 20. Several entries share a showType, as codes 7 and 8 both carry 2.
	  */
	 private static final List<CategoryModel> operList = new ArrayList<CategoryModel>();
	    static {
	        operList.clear();
	        operList.add(new CategoryModel(4, "1001128", "5", -1));
	        operList.add(new CategoryModel(5, "1001185", "2", 0));
	        operList.add(new CategoryModel(6, "1001186", "4", 1));
	        operList.add(new CategoryModel(7, "1001187", "1", 2));
	          operList.add(new CategoryModel(8, "1001249", "4", 2));
	        operList.add(new CategoryModel(9, "1001188", "1", 3));
	          operList.add(new CategoryModel(10, "1001189", "4", 3));
	        operList.add(new CategoryModel(12, "1001190", "1", 5));
	          operList.add(new CategoryModel(13, "1001191", "4", 5));
	        operList.add(new CategoryModel(16, "1001193", "1", 7));
	          operList.add(new CategoryModel(17, "1001194", "4", 7));
	        operList.add(new CategoryModel(18, "1004097", "1", 8));
	          operList.add(new CategoryModel(19, "1004104", "4", 8));
	        operList.add(new CategoryModel(30, "1002609", "1", 9));
	          operList.add(new CategoryModel(31, "1002610", "4", 9));
	        operList.add(new CategoryModel(20, "1001195", "4", 10));
	        operList.add(new CategoryModel(21, "1001197", "1", 11));
	          operList.add(new CategoryModel(22, "1001198", "4", 11));
	        operList.add(new CategoryModel(27, "1001201", "1", 14));
	          operList.add(new CategoryModel(28, "1000970", "4", 14));
	    }
	    
	    /**
	     * Table for key "dsj". Code 105 is the only entry here built with a country value; every
	     * other entry keeps the default empty string.
	     */
	    private static final List<CategoryModel> seriesList = new ArrayList<CategoryModel>();
	    static {
	        seriesList.clear();
	        seriesList.add(new CategoryModel(101, "1001161", "2", -1));
	        seriesList.add(new CategoryModel(102, "1001162",  "2", 0));
	        seriesList.add(new CategoryModel(103, "1001163",  "4", 1));
	        seriesList.add(new CategoryModel(104, "1000950",  "4", 2));
	        seriesList.add(new CategoryModel(105, "1000951", "6", 3, "内地"));
	        seriesList.add(new CategoryModel(106, "1000991", "6", 4));
	        seriesList.add(new CategoryModel(108, "1000952", "6", 6));
	        seriesList.add(new CategoryModel(110, "1001123", "4", 8));
	    }
	    
	    /**
	     * Table for key "dy". Codes 205 and 207 share requestId 1000956 and differ in showType and
	     * country; lookups match on requestCode only, so they remain separate entries with
	     * separate isComplete flags.
	     */
	    private static final List<CategoryModel> movieList = new ArrayList<CategoryModel>();
	    static {
	        movieList.clear();
	        movieList.add(new CategoryModel(201, "1001152", "5", -1));
	        movieList.add(new CategoryModel(202, "1001153",  "2", 0));
	        movieList.add(new CategoryModel(203, "1001154",  "6", 1));
	        movieList.add(new CategoryModel(204, "1000955",  "4", 2));
	        movieList.add(new CategoryModel(205, "1000956", "6", 3, "内地"));
	        movieList.add(new CategoryModel(206, "1001250", "1", 4));
	        movieList.add(new CategoryModel(207, "1000956", "6", 4, "欧美"));
	        movieList.add(new CategoryModel(208, "1001183", "1", 5));
	        movieList.add(new CategoryModel(209, "1001202", "4", 5));
	        movieList.add(new CategoryModel(212, "1001158", "1", 7));
	        movieList.add(new CategoryModel(213, "1001251", "6", 7));
	    }
	    
	    /**
	     * Table for key "zy", whose banner entry is code 301; the codes after it run in numeric
	     * order, so stepping follows 302, 303, 305 and onward.
	     */
	    private static final List<CategoryModel> varietyList = new ArrayList<CategoryModel>();
	    static {
	        varietyList.clear();
	        varietyList.add(new CategoryModel(301, "1001167", "5", -1));
	        varietyList.add(new CategoryModel(302, "1001168",  "2", 0));
	        varietyList.add(new CategoryModel(303, "1001169",  "4", 1));
	        varietyList.add(new CategoryModel(305, "1001068",  "6", 3));
	        varietyList.add(new CategoryModel(306, "1001070", "6", 4));
	        varietyList.add(new CategoryModel(307, "1001069", "6", 5));
	        varietyList.add(new CategoryModel(308, "1001072", "6", 6));
	        varietyList.add(new CategoryModel(310, "1001237", "4", 8));
	    }
	    
	    /**
	     * Table for key "dm". Codes 407, 408 and 409 all use requestId 1000976 and are told apart
	     * by country, with 408 also taking requestSize 6 where the other two take 4.
	     */
	    private static final List<CategoryModel> childrenList = new ArrayList<CategoryModel>();
	    static {
	        childrenList.clear();
	        childrenList.add(new CategoryModel(401, "1001171", "5", -1));
	        childrenList.add(new CategoryModel(402, "1001172",  "2", 0));
	        childrenList.add(new CategoryModel(404, "1001269",  "4", 2));
	        childrenList.add(new CategoryModel(405, "1001272",  "4", 3));
	        childrenList.add(new CategoryModel(406, "1001270", "1", 4));
	        childrenList.add(new CategoryModel(407, "1000976", "4", 4, "韩日"));
	        childrenList.add(new CategoryModel(408, "1000976", "6", 5, "内地"));
	        childrenList.add(new CategoryModel(409, "1000976", "4", 6 ,"欧美"));
	        childrenList.add(new CategoryModel(410, "1001124", "6", 7));
	    }
	    
	    /**
	     * Table for key "cw". Its codes are added out of numeric order, so stepping with
	     * getNextRequestModel goes 1002, 1005, 1003, 1004, 1007, 1008, 1009 and ends at 1006.
	     */
	    private static final List<CategoryModel> cwList = new ArrayList<CategoryModel>();
	    static {
	    	cwList.clear();
	    	cwList.add(new CategoryModel(1001, "1002617", "5", -1));
	    	cwList.add(new CategoryModel(1002, "1002618",  "2", 0));
	    	cwList.add(new CategoryModel(1005, "1002621",  "4", 1));
	    	cwList.add(new CategoryModel(1003, "1002619",  "4", 2));
	    	cwList.add(new CategoryModel(1004, "1002620", "4", 3));
	    	cwList.add(new CategoryModel(1007, "1002613", "4", 4));
	    	cwList.add(new CategoryModel(1008, "1002614", "4", 5));
	    	cwList.add(new CategoryModel(1009, "1002615", "4", 6));
	    	cwList.add(new CategoryModel(1006, "1002622", "4", 7));
	    }
	    
	    
	    //新闻
	    private static final List<CategoryModel> newsList = new ArrayList<CategoryModel>();
	    static {
	        newsList.clear();
	        newsList.add(new CategoryModel(501, "1001174", "5", -1));
	        newsList.add(new CategoryModel(502, "1001175",  "2", 0));
	        newsList.add(new CategoryModel(505, "1000961",  "4", 2));
	        newsList.add(new CategoryModel(506, "1000963",  "4", 3));
	        newsList.add(new CategoryModel(507, "1000962", "4", 4));
	        newsList.add(new CategoryModel(509, "1000965", "4", 5));
	        newsList.add(new CategoryModel(504, "1000959", "4", 7));
	        newsList.add(new CategoryModel(510, "1001208", "4", 8));
	    }
	    
	    //小游戏
	    private static final List<CategoryModel> gamesList = new ArrayList<CategoryModel>();
	    static {
	        gamesList.clear();
	        // Codes 606 and 607 are added before 603, so they are stepped to first after the
	        // second entry 602.
	        gamesList.add(new CategoryModel(601, "1001182", "5", -1));
	        gamesList.add(new CategoryModel(602, "1001204", "2", 0));
	        gamesList.add(new CategoryModel(606, "1003925", "4", 1));
	        gamesList.add(new CategoryModel(607, "1003926", "4", 2));
	        gamesList.add(new CategoryModel(603, "1001239", "4", 3));
	        gamesList.add(new CategoryModel(604, "1003923", "4", 4));
	        gamesList.add(new CategoryModel(609, "1001126", "4", 5));
	        gamesList.add(new CategoryModel(605, "1003924", "4", 6));
	        gamesList.add(new CategoryModel(608, "1001240", "4", 7));
	    }
	    
	    //体育
	    private static final List<CategoryModel> sportList = new ArrayList<CategoryModel>();
	    static {
	        sportList.clear();
	        sportList.add(new CategoryModel(701, "1001178", "5", -1));
	        sportList.add(new CategoryModel(702, "1001179",  "2", 0));
	        // Code 703 uses requestId 1000970, the same id as code 28 in the "jx" table; they are
	        // distinct objects, so flagging one leaves the other unflagged.
	        sportList.add(new CategoryModel(707, "1000969",  "4", 1));
	        sportList.add(new CategoryModel(703, "1000970",  "4", 2));
	        sportList.add(new CategoryModel(706, "1004016", "4", 3));
	        sportList.add(new CategoryModel(704, "1000971", "4", 4));
	        sportList.add(new CategoryModel(705, "1001205", "4", 5));
	    }
	    
	    
	    //VR
	    private static final List<CategoryModel> vrList = new ArrayList<CategoryModel>();
	    static {
	    	vrList.clear();
	    	vrList.add(new CategoryModel(901, "1001680", "5", -1));
	    	// Entries 902, 904 and 907 share requestId 1001677 and the same largeItem, differing
	    	// only by showType and the comma-separated secondItem text.
	    	vrList.add(new CategoryModel(902, "1001677", "4", 0, "栏目", "时尚,人物,明星,舞蹈,选秀,音乐,MV欣赏"));
	    	vrList.add(new CategoryModel(903, "1001681", "1", 1));
	    	vrList.add(new CategoryModel(904, "1001677", "4", 1, "栏目", "惊悚,恐怖,冒险,游戏"));
	    	vrList.add(new CategoryModel(905, "1001682", "1", 2));
	    	vrList.add(new CategoryModel(906, "1001678", "4", 2));
	    	vrList.add(new CategoryModel(907, "1001677", "4", 3, "栏目", "旅游,探索,自然,人文"));
	    }
	    
	    //音乐
	    private static final List<CategoryModel> musicList = new ArrayList<CategoryModel>();
	    static {
	    	musicList.clear();
	    	// Table for key "yy"; after the banner entry every code here uses requestSize 4, with
	    	// no requestSize 2 entry at showType 0 as most other tables have.
	    	musicList.add(new CategoryModel(10001, "1002593", "5", -1));
	    	musicList.add(new CategoryModel(10002, "1000989", "4", 0));
	    	musicList.add(new CategoryModel(10003, "1000990", "4", 1));
	    	musicList.add(new CategoryModel(10004, "1002589", "4", 2));
	    	musicList.add(new CategoryModel(10005, "1002591", "4", 3));
	    	musicList.add(new CategoryModel(10006, "1002590", "4", 4));
	    }
	    
	    private static final List<CategoryModel> sxgList = new ArrayList<CategoryModel>();
	    static {
	    	sxgList.clear();
	    	// Table for key "sxg"; its banner code 7001 is one of the thirteen codes
	    	// isBannerRequest accepts.
	    	sxgList.add(new CategoryModel(7001, "1004150", "5", -1));
	    	sxgList.add(new CategoryModel(7002, "1004151", "2", 0));
	    	sxgList.add(new CategoryModel(7003, "1004062", "4", 1));
	    	sxgList.add(new CategoryModel(7004, "1004063", "4", 2));
	    	sxgList.add(new CategoryModel(7005, "1004064", "4", 3));
	    	sxgList.add(new CategoryModel(7006, "1004065", "4", 4));
	    	sxgList.add(new CategoryModel(7007, "1004066", "4", 5));
	    }
	    
	    //军事环球精选
	    private static final List<CategoryModel> jshqjxList = new ArrayList<CategoryModel>();
	    static {
	    	jshqjxList.clear();
	    	// Code 8007 is added after 8006, so it is stepped to last even though its requestId is
	    	// lower than that of 8006.
	    	jshqjxList.add(new CategoryModel(8001, "1004153", "5", -1));
	    	jshqjxList.add(new CategoryModel(8002, "1004154", "2", 0));
	    	jshqjxList.add(new CategoryModel(8003, "1004114", "4", 1));
	    	jshqjxList.add(new CategoryModel(8004, "1004115", "4", 2));
	    	jshqjxList.add(new CategoryModel(8005, "1004116", "4", 3));
	    	jshqjxList.add(new CategoryModel(8006, "1004118", "4", 4));
	    	jshqjxList.add(new CategoryModel(8007, "1004117", "4", 5));
	    }
	    
	    /**
	     * Returns the requestId of the first, banner entry of the table chosen by type_name, e.g.
	     * "dy" gives 1001152, and an empty string for any other key. Because equals is called on
	     * type_name itself, a null key throws NullPointerException, unlike getBannerRequestModel,
	     * which returns null for it.
	     */
	    public static String getBannerParentFolder(String type_name) {
	    	return type_name.equals("jx")?operList.get(0).requestId
	    			: type_name.equals("dsj")?seriesList.get(0).requestId
	    			: type_name.equals("dy")?movieList.get(0).requestId
	    			: type_name.equals("zy")?varietyList.get(0).requestId
	    			: type_name.equals("dm")?childrenList.get(0).requestId
	    			: type_name.equals("cw")?cwList.get(0).requestId
	    			: type_name.equals("yy")?musicList.get(0).requestId
	    			: type_name.equals("xw")?newsList.get(0).requestId
	    			: type_name.equals("ty")?sportList.get(0).requestId
	    			: type_name.equals("yx")?gamesList.get(0).requestId
	    			: type_name.equals("vr")?vrList.get(0).requestId
	    			: type_name.equals("sxg")?sxgList.get(0).requestId
	    			: type_name.equals("jshqjx")?jshqjxList.get(0).requestId
	    			: "";
	    }
	    
	    /**
	     * Hard-coded list of the thirteen banner codes, one for each table's first entry; it does
	     * not read the tables, so a changed first entry needs a matching change here.
	     */
	    public static boolean isBannerRequest(int requestCode) {
	    	return requestCode == 4
	    			|| requestCode == 101
	    			|| requestCode == 201
	    			|| requestCode == 301
	    			|| requestCode == 401
	    			|| requestCode == 501
	    			|| requestCode == 601
	    			|| requestCode == 701
	    			|| requestCode == 901
	    			|| requestCode == 1001
	    			|| requestCode == 10001
	    			|| requestCode == 7001
	    			|| requestCode == 8001;
	    }
	    
	    /**
	     * Checks a fixed set of codes without consulting the tables, so adding or moving a table
	     * entry does not change its answer. Codes such as 7, 206 and 406 belong to entries built
	     * with requestSize 1.
	     */
	    public static boolean isADRequest(int requestCode) {
	    	return requestCode == 7
	    			|| requestCode == 9
					|| requestCode == 12
	    			|| requestCode == 16
	    			|| requestCode == 21
	    			|| requestCode == 23
	    			|| requestCode == 25
	    			|| requestCode == 27
	    			|| requestCode == 206
	    			|| requestCode == 208
	    			|| requestCode == 212
	    			|| requestCode == 406
	    			|| requestCode == 30
	    			|| requestCode == 18;
	    }
	    
	    /**
	     * Returns a two-slot array: slot 0 holds the entry for currentRequestCode and slot 1 the
	     * entry that follows it in the same table. The table comes from the first RequestCode
	     * predicate that accepts the code, tried in the order written, and if none accepts it both
	     * slots stay null. Example: if the oper predicate selects the "jx" table for code 6, found
	     * at index 2, the result is the entries for 6 and 7; for 28, the last entry there, slot 1
	     * is null.
	     */
	    public static CategoryModel[] getCurrentAndNextRequestModel(int currentRequestCode) {
	    	CategoryModel[] requestModels = new CategoryModel[2];
	    	if (RequestCode.isOperRequest(currentRequestCode)) {
	    		requestModels[0] = getCurrentRequestModel(operList, currentRequestCode);
	    		requestModels[1] = getNextRequestModel(operList, currentRequestCode);
	    	} else if (RequestCode.isSeriesRequest(currentRequestCode)) {
	    		requestModels[0] = getCurrentRequestModel(seriesList, currentRequestCode);
	    		requestModels[1] = getNextRequestModel(seriesList, currentRequestCode);
	    	} else if (RequestCode.isMovieRequest(currentRequestCode)) {
	    		requestModels[0] = getCurrentRequestModel(movieList, currentRequestCode);
	    		requestModels[1] = getNextRequestModel(movieList, currentRequestCode);
	    	} else if (RequestCode.isVarietyRequest(currentRequestCode)) {
	    		requestModels[0] = getCurrentRequestModel(varietyList, currentRequestCode);
	    		requestModels[1] = getNextRequestModel(varietyList, currentRequestCode);
	    	} else if (RequestCode.isChildrenRequest(currentRequestCode)) {
	    		requestModels[0] = getCurrentRequestModel(childrenList, currentRequestCode);
	    		requestModels[1] = getNextRequestModel(childrenList, currentRequestCode);
	    	} else if (RequestCode.isCWRequest(currentRequestCode)) {
	    		requestModels[0] = getCurrentRequestModel(cwList, currentRequestCode);
	    		requestModels[1] = getNextRequestModel(cwList, currentRequestCode);
	    	} else if (RequestCode.isMusicRequest(currentRequestCode)) {
	    		requestModels[0] = getCurrentRequestModel(musicList, currentRequestCode);
	    		requestModels[1] = getNextRequestModel(musicList, currentRequestCode);
	    	} else if (RequestCode.isNewsRequest(currentRequestCode)) {
	    		requestModels[0] = getCurrentRequestModel(newsList, currentRequestCode);
	    		requestModels[1] = getNextRequestModel(newsList, currentRequestCode);
	    	} else if (RequestCode.isGamesRequest(currentRequestCode)) {
	    		requestModels[0] = getCurrentRequestModel(gamesList, currentRequestCode);
	    		requestModels[1] = getNextRequestModel(gamesList, currentRequestCode);
	    	} else if (RequestCode.isSportsRequest(currentRequestCode)) {
	    		requestModels[0] = getCurrentRequestModel(sportList, currentRequestCode);
	    		requestModels[1] = getNextRequestModel(sportList, currentRequestCode);
	    	} else if (RequestCode.isVRRequest(currentRequestCode)) {
	    		requestModels[0] = getCurrentRequestModel(vrList, currentRequestCode);
	    		requestModels[1] = getNextRequestModel(vrList, currentRequestCode);
	    	} else if (RequestCode.isSXGRequest(currentRequestCode)) {
	    		requestModels[0] = getCurrentRequestModel(sxgList, currentRequestCode);
	    		requestModels[1] = getNextRequestModel(sxgList, currentRequestCode);
	    	} else if (RequestCode.isJSHQRequest(currentRequestCode)) {
	    		requestModels[0] = getCurrentRequestModel(jshqjxList, currentRequestCode);
	    		requestModels[1] = getNextRequestModel(jshqjxList, currentRequestCode);
	    	}
	    	return requestModels;
	    }
	    /**
	     * 根据 list, 获取下一个请求
	     * @param list
	     * @param currentRequestCode
	     * @return
	     */
	    private static CategoryModel getNextRequestModel(List<CategoryModel> list, int currentRequestCode) {
	    	// indexOf relies on CategoryModel.equals, which compares requestCode only, so a bare
	    	// key built from the code finds the full stored entry.
	    	int index = list.indexOf(new CategoryModel(currentRequestCode));
	    	// The last entry has no successor and gives null; otherwise the entry at index+1 is
	    	// returned, e.g. index 2 in the 20-entry "jx" table gives index 3.
	    	return index==list.size()-1?null:list.get(index+1);
	    }
	    
	    private static CategoryModel getCurrentRequestModel(List<CategoryModel> list, int currentRequestCode) {
	    	int index = list.indexOf(new CategoryModel(currentRequestCode));
	    	// An index of -1 from indexOf means the code is absent from this table, which yields
	    	// null.
	    	return index>-1?list.get(index):null;
	    }
	    
	    /**
	     * Uses the same key-to-table mapping as getBannerParentFolder but returns the whole banner
	     * entry and puts the literal on the left of equals, so null or unknown keys yield null
	     * instead of throwing.
	     */
	    public static CategoryModel getBannerRequestModel(String type_name) {
	    	return "jx".equals(type_name)?operList.get(0)
	    			: "dsj".equals(type_name)?seriesList.get(0)
	    			: "dy".equals(type_name)?movieList.get(0)
	    			: "zy".equals(type_name)?varietyList.get(0)
	    			: "dm".equals(type_name)?childrenList.get(0)
	    			: "cw".equals(type_name)?cwList.get(0)
	    			: "yy".equals(type_name)?musicList.get(0)
	    			: "xw".equals(type_name)?newsList.get(0)
	    			: "yx".equals(type_name)?gamesList.get(0)
	    			: "ty".equals(type_name)?sportList.get(0)
	    			: "vr".equals(type_name)?vrList.get(0)
	    			: "sxg".equals(type_name)?sxgList.get(0)
	    			: "jshqjx".equals(type_name)?jshqjxList.get(0)
	    			: null;
	    }
	    
	    /**
	     * Returns false at the first model whose isComplete is unset and true otherwise, so an
	     * empty list gives true.
	     */
	    private static boolean cheakRequestComplete(List<CategoryModel> list) {
	    	for (CategoryModel model : list) {
	    		if (!model.isComplete) return false;
	    	}
	    	return true;
	    }
	    /**
	     * 判断请求是否完毕
	     * @param type_name
	     * @return
	     */
	    public static boolean cheakRequestComplete(String type_name) {
	    	// Keys with no branch below, including "vr" and null, leave this at true.
	    	boolean isComplete = true;
	    	if ("jx".equals(type_name)) {
	    		// subList(1, size) skips the banner entry at index 0, so only content entries must
	    		// be flagged: "jx" holds 20 entries and 19 are checked.
	    		isComplete = cheakRequestComplete(operList.subList(1, operList.size()));
	    	} else if ("dsj".equals(type_name)) {
	    		isComplete = cheakRequestComplete(seriesList.subList(1, seriesList.size()));
	    	} else if ("dy".equals(type_name)) {
	    		isComplete = cheakRequestComplete(movieList.subList(1, movieList.size()));
	    	} else if ("zy".equals(type_name)) {
	    		isComplete = cheakRequestComplete(varietyList.subList(1, varietyList.size()));
	    	} else if ("dm".equals(type_name)) {
	    		isComplete = cheakRequestComplete(childrenList.subList(1, childrenList.size()));
	    	} else if ("cw".equals(type_name)) {
	    		isComplete = cheakRequestComplete(cwList.subList(1, cwList.size()));
	    	} else if ("yy".equals(type_name)) {
	    		isComplete = cheakRequestComplete(musicList.subList(1, musicList.size()));
	    	} else if ("xw".equals(type_name)) {
	    		isComplete = cheakRequestComplete(newsList.subList(1, newsList.size()));
	    	} else if ("yx".equals(type_name)) {
	    		isComplete = cheakRequestComplete(gamesList.subList(1, gamesList.size()));
	    	} else if ("ty".equals(type_name)) {
	    		isComplete = cheakRequestComplete(sportList.subList(1, sportList.size()));
	    	} else if ("sxg".equals(type_name)) {
	    		isComplete = cheakRequestComplete(sxgList.subList(1, sxgList.size()));
	    	} else if ("jshqjx".equals(type_name)) {
	    		isComplete = cheakRequestComplete(jshqjxList.subList(1, jshqjxList.size()));
	    	}
	    	return isComplete;
	    }
	    
	    /**
	     * 获取model集合
	     * @param type_name
	     * @return
	     */
	    public static List<CategoryModel> getRequestCategory(String type_name) {
	    	// Each result is a subList view over the static table, not a copy: setting isComplete
	    	// through it changes the shared entries, and adding or removing through it would
	    	// change the table itself. The view never includes the banner entry, and unknown keys,
	    	// "vr" and null give null.
	    	return "jx".equals(type_name)?operList.subList(1, operList.size())
	    			: "dsj".equals(type_name)?seriesList.subList(1, seriesList.size())
	    			: "dy".equals(type_name)?movieList.subList(1, movieList.size())
	    			: "zy".equals(type_name)?varietyList.subList(1, varietyList.size())
	    			: "dm".equals(type_name)?childrenList.subList(1, childrenList.size())
	    			: "cw".equals(type_name)?cwList.subList(1, cwList.size())
	    			: "yy".equals(type_name)?musicList.subList(1, musicList.size())
	    			: "xw".equals(type_name)?newsList.subList(1, newsList.size())
	    			: "yx".equals(type_name)?gamesList.subList(1, gamesList.size())
	    			: "ty".equals(type_name)?sportList.subList(1, sportList.size())
	    			: "sxg".equals(type_name)?sxgList.subList(1, sxgList.size())
	    			: "jshqjx".equals(type_name)?jshqjxList.subList(1, jshqjxList.size())
	    			: null;
	    }
	    /**
	     * 请求完毕
	     * @param type_name
	     * @param currentRequestCode
	     */
	    public static void setRequestCategory(String type_name, int currentRequestCode) {
	    	// Flags the entry for currentRequestCode as complete in the table named by type_name
	    	// only, so a code from another table or an unknown key changes nothing. A banner code
	    	// can be flagged too, but cheakRequestComplete ignores that entry, and nothing in this
	    	// class clears a flag again.
	    	if ("jx".equals(type_name)) {
	    		int index = operList.indexOf(new CategoryModel(currentRequestCode));
	    		if (index>-1) operList.get(index).isComplete = true;
	    	} else if ("dsj".equals(type_name)) {
	    		int index = seriesList.indexOf(new CategoryModel(currentRequestCode));
	    		if (index>-1) seriesList.get(index).isComplete = true;
	    	} else if ("dy".equals(type_name)) {
	    		int index = movieList.indexOf(new CategoryModel(currentRequestCode));
	    		if (index>-1) movieList.get(index).isComplete = true;
	    	} else if ("zy".equals(type_name)) {
	    		int index = varietyList.indexOf(new CategoryModel(currentRequestCode));
	    		if (index>-1) varietyList.get(index).isComplete = true;
	    	} else if ("dm".equals(type_name)) {
	    		int index = childrenList.indexOf(new CategoryModel(currentRequestCode));
	    		if (index>-1) childrenList.get(index).isComplete = true;
	    	} else if ("cw".equals(type_name)) {
	    		int index = cwList.indexOf(new CategoryModel(currentRequestCode));
	    		if (index>-1) cwList.get(index).isComplete = true;
	    	} else if ("yy".equals(type_name)) {
	    		int index = musicList.indexOf(new CategoryModel(currentRequestCode));
	    		if (index>-1) musicList.get(index).isComplete = true;
	    	} else if ("xw".equals(type_name)) {
	    		int index = newsList.indexOf(new CategoryModel(currentRequestCode));
	    		if (index>-1) newsList.get(index).isComplete = true;
	    	} else if ("yx".equals(type_name)) {
	    		int index = gamesList.indexOf(new CategoryModel(currentRequestCode));
	    		if (index>-1) gamesList.get(index).isComplete = true;
	    	} else if ("ty".equals(type_name)) {
	    		int index = sportList.indexOf(new CategoryModel(currentRequestCode));
	    		if (index>-1) sportList.get(index).isComplete = true;
	    	} else if ("sxg".equals(type_name)) {
	    		int index = sxgList.indexOf(new CategoryModel(currentRequestCode));
	    		if (index>-1) sxgList.get(index).isComplete = true;
	    	} else if ("jshqjx".equals(type_name)) {
	    		int index = jshqjxList.indexOf(new CategoryModel(currentRequestCode));
	    		if (index>-1) jshqjxList.get(index).isComplete = true;
	    	}
	    }
	    
	    
	    /**
	     * A request entry: requestCode is the lookup key, requestId, requestSize and showType are
	     * fixed at construction, and isComplete is the only field this class changes afterwards.
	     * All fields are public and mutable.
	     */
	    public static class CategoryModel {
	    	public String requestId;
	    	public String requestSize;
	    	public int requestCode;
	    	public int showType;
	    	/**
	    	 * country, largeItem and secondItem default to empty strings, so entries built with
	    	 * the shorter constructors never hold null in them.
	    	 */
	    	public String country = "";
	    	/** 大类 */
	    	public String largeItem = "";
	    	/** 小类 */
	    	public String secondItem = "";
	    	
	    	public boolean isComplete = false;
	    	
	    	/**
	    	 * Builds a key carrying only requestCode, with requestId and requestSize left null;
	    	 * this class uses it only as the argument to indexOf.
	    	 */
	    	public CategoryModel(int requestCode) {
	    		this.requestCode = requestCode;
	    	}
	    	
	    	public CategoryModel(int requestCode, String requestId, String requestSize, int showType) {
	    		this.requestCode = requestCode;
	    		this.requestId = requestId;
	    		this.requestSize = requestSize;
	    		this.showType = showType;
	    	}
	    	
	    	/**
	    	 * Package-private, like the six-argument form, so entries with country or category
	    	 * text can be created only from within this package.
	    	 */
	    	CategoryModel(int requestCode, String requestId, String requestSize, int showType, String country) {
	    		this.requestCode = requestCode;
	    		this.requestId = requestId;
	    		this.requestSize = requestSize;
	    		this.showType = showType;
	    		this.country = country;
	    	}
	    	
	    	CategoryModel(int requestCode, String requestId, String requestSize, int showType, String largeItem, String secondItem) {
	    		this.requestCode = requestCode;
	    		this.requestId = requestId;
	    		this.requestSize = requestSize;
	    		this.showType = showType;
	    		this.largeItem = largeItem;
	    		this.secondItem = secondItem;
	    	}
	    	
	    	// models are equal when their request codes match, so lists can be searched by code
	    	@Override
	    	public boolean equals(Object o) {
	    		// Other fields are ignored, so indexOf returns the first entry in list order whose
	    		// code matches.
	    		return o!=null && o instanceof CategoryModel && ((CategoryModel)o).requestCode == this.requestCode;
	    	}
	    }
}

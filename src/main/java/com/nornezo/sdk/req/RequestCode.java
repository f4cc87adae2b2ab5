/*
 * Defines the integer codes that identify request kinds, laid out in numeric blocks: account and
 * library commands from 5000, order and charging codes from 4000, price and product codes from
 * 6000, check and image modes from 0, category codes from 1000 and 2000, and per-section modes in
 * blocks such as 101, 201 or 7001. The static is*Request predicates sort a mode into a section by
 * testing whether it lies within one block's inclusive bounds, with no shared state and no
 * required call order. Each test compares only against its block's first and last codes, so an
 * unassigned value inside the bounds passes and a code added beyond them fails. The tested ranges
 * do not overlap, so at most one predicate returns true for any mode.
 */
package com.nornezo.sdk.req;

public class RequestCode {

    /**
     * The only negative code, below every tested range, so every is*Request predicate returns
     * false for it.
     */
    public static final int Response_Failure = -1;
    /**
     * Command codes run without gaps from 5000 to 5016. No predicate in this class covers this
     * block.
     */
    public static final int COMMAND_USER_SEND_SMS_CODE = 5000;
    public static final int COMMAND_USER_ONE_LOGIN = 5001;
    public static final int COMMAND_ADD_COLLECTION = 5002;
    public static final int COMMAND_FETCH_COLLECTION = 5003;
    public static final int COMMAND_DELETE_COLLECTION = 5004;
    public static final int COMMAND_CHECK_COLLECTION = 5005;
    public static final int COMMAND_ADD_HISTORY = 5006;
    public static final int COMMAND_FETCH_HISTORY = 5007;
    public static final int COMMAND_DELETE_HISTORY = 5008;
    public static final int COMMAND_CHECK_HISTORY = 5009;
    public static final int COMMAND_MODIFY_HISTORY = 5010;
    public static final int COMMAND_ADD_DOWNLOAD = 5011;
    public static final int COMMAND_DELETE_DOWNLOAD = 5012;
    public static final int COMMAND_MODIFY_DOWNLOAD = 5013;
    public static final int COMMAND_IDENTIFICATION_DOWNLOAD = 5014;
    public static final int COMMAND_PRODUCT_LIST = 5015;
    public static final int COMMAND_PRODUCT_DETAIL = 5016;

    /**
     * Order and charging codes use 4000 to 4006 and then 4009, leaving 4007 and 4008 unassigned.
     * No predicate tests this block.
     */
    public static final int CHANGSHI_ORDER_AUTH = 4000;
    public static final int CHANGSHI_PAY_DISPATCH = 4001;
    public static final int CHANGSHI_PAY_DISPATCH_CONFIRM = 4002;
    public static final int CHANGSHI_PAY_CHARGE = 4003;
    public static final int CHARGE_PRODUCT = 4004;
    public static final int CHARGE_PRO_UNSUBCRIBE = 4005;
    public static final int CHARGE_PRO_PAY = 4006;
    public static final int MIGU_ORDER = 4009;


    /**
     * Price, subscription and product codes 6000 to 6003 also lie outside every predicate range.
     */
    public static final int COMMAND_CHECKPRICE = 6000;
    public static final int COMMAND_GETSUBSCRIPTION = 6001;
    public static final int COMMAND_GETPRODUCT = 6002;
    public static final int COMMAND_ORDERPRODUCTHN = 6003;

    /**
     * 检查版本和重要数据操作
     */
    public static final int MODE_CHECK_ORDER = 1;
    public static final int MODE_CHECK_VER = 2;
    public static final int MODE_GET_IMAGE = 0;
    public static final int MODE_GET_LOGO_IMAGE = 3;

    /**
     * 分类
     */
    public static final int MODE_GET_CATEGORY_CATEGORY = 1000;
    /**
     * Values 1001 to 1009 in this block equal MODE_GET_PEG_BANNER through
     * MODE_GET_PEG_THEATRE_CHAIN, so isCWRequest also returns true for these category codes. For
     * example, MODE_GET_CATEGORY_LIVE (1001) passes, while MODE_GET_CATEGORY_CATEGORY (1000) and
     * the codes from 1010 to 1018 fail.
     */
    public static final int MODE_GET_CATEGORY_LIVE = 1001;
    public static final int MODE_GET_CATEGORY_SERIES = 1002;
    public static final int MODE_GET_CATEGORY_MOVE = 1003;
    public static final int MODE_GET_CATEGORY_NEW = 1004;
    public static final int MODE_GET_CATEGORY_DOCUMENTARY = 1005;
    public static final int MODE_GET_CATEGORY_SPORT = 1006;
    public static final int MODE_GET_CATEGORY_CHILDREN = 1007;
    public static final int MODE_GET_CATEGORY_VARIETY = 1008;
    public static final int MODE_GET_CATEGORY_GAME = 1009;
    public static final int MODE_GET_CATEGORY_EDUCATION = 1010;
    public static final int MODE_GET_CATEGORY_AMUSE = 1011;
    public static final int MODE_GET_CATEGORY_MUSIC = 1012;
    public static final int MODE_GET_CATEGORY_ORIGINAL = 1013;
    public static final int MODE_GET_CATEGORY_SPOOF = 1014;
    public static final int MODE_GET_CATEGORY_3D = 1015;
    public static final int MODE_GET_CATEGORY_4K = 1016;
    public static final int MODE_GET_CATEGORY_VR = 1017;
    public static final int MODE_GET_CATEGORY_FASHION = 1018;

    /**
     * The query codes 2001 to 2004, together with MODE_GET_CATEGORY_DIRECTORY (2000) declared
     * below them, have no predicate.
     */
    public static final int MODE_GET_CATEGORY_QUERY_2X = 2001;
    public static final int MODE_GET_CATEGORY_QUERY_3X = 2002;
    public static final int MODE_GET_CATEGORY_QUERY_1X = 2003;
    public static final int MODE_GET_CATEGORY_QUERY_BANNER = 2004;

    public static final int MODE_GET_CATEGORY_DIRECTORY = 2000;

    /**
     * Declaration order here does not follow numeric order. Only the numeric value decides whether
     * isOperRequest accepts a code.
     */
    public static final int MODE_GET_OPER_BANNER = 4;
    public static final int MODE_GET_OPER_LIVE = 5;
    public static final int MODE_GET_OPER_HOT = 6;
    public static final int MODE_GET_OPER_SERIES_AVD = 7;
    public static final int MODE_GET_OPER_SERIES = 8;
    public static final int MODE_GET_OPER_VARIETY_AVD = 9;
    public static final int MODE_GET_OPER_VARIETY = 10;
    public static final int MODE_GET_OPER_MOVE_AVD = 12;
    public static final int MODE_GET_OPER_MOVE = 13;
    public static final int MODE_GET_OPER_CHILDREN_AVD = 16;
    public static final int MODE_GET_OPER_CHILDREN_CATEGORY = 15;
    public static final int MODE_GET_OPER_CHILDREN = 17;
    public static final int MODE_GET_OPER_DOCUMENTARY_AVD = 21;
    public static final int MODE_GET_OPER_DOCUMENTARY = 22;
    public static final int MODE_GET_OPER_BEAUTY_AVD = 23;
    public static final int MODE_GET_OPER_BEAUTY = 24;
    public static final int MODE_GET_OPER_SPOOF_AVD = 25;
    public static final int MODE_GET_OPER_SPOOF = 26;
    public static final int MODE_GET_OPER_SPOOT_AVD = 27;
    /**
     * MODE_GET_PEG (31) is the upper bound of isOperRequest, so a new oper code above 31 is not
     * recognised unless that bound moves.
     */
    public static final int MODE_GET_OPER_SPOOT = 28;
    public static final int MODE_GET_OPER_TASTE = 20;
    public static final int MODE_GET_Electronic = 19;
    public static final int MODE_GET_Electronic_AVD = 18;
    public static final int MODE_GET_PEG_AVD = 30;
    public static final int MODE_GET_PEG = 31;
    public static final int MODE_GET_LIVE = 29;
    public static final int MODE_GET_Collection_History = 32;

    /**
     * Series codes are declared with 106 before 105, but together they fill 101 to 110 with no
     * gaps, so isSeriesRequest accepts every series code and nothing else.
     */
    public static final int MODE_GET_SERIES_BANNER = 101;
    public static final int MODE_GET_SERIES_LIVE = 102;
    public static final int MODE_GET_SERIES_SYN = 103;
    public static final int MODE_GET_SERIES_TRAILERS = 104;
    public static final int MODE_GET_SERIES_NET = 106;
    public static final int MODE_GET_SERIES_INTERIOR = 105;
    public static final int MODE_GET_SERIES_TVB = 107;
    public static final int MODE_GET_SERIES_AMERICAN = 108;
    public static final int MODE_GET_SERIES_KOREAN = 109;
    public static final int MODE_GET_SERIES_HATCHED = 110;


    /**
     * 电影
     */
    public static final int MODE_GET_MOVE_BANNER = 201;
    public static final int MODE_GET_MOVE_LIVE = 202;
    public static final int MODE_GET_MOVE_FOCUS = 203;
    public static final int MODE_GET_MOVE_FLOWER = 204;
    public static final int MODE_GET_MOVE_CHINA = 205;
    public static final int MODE_GET_MOVE_AMERICA_ADV = 206;
    public static final int MODE_GET_MOVE_AMERICA = 207;
    public static final int MODE_GET_MOVE_GUIDE_ADV = 208;
    public static final int MODE_GET_MOVE_GUIDE = 209;
    /**
     * MODE_GET_MOVE_HUAYI (211), declared after this pair, sits between 209 and 212. Value 210 has
     * no constant, yet it still lies inside isMovieRequest's bounds.
     */
    public static final int MODE_GET_MOVE_BIG_ADV = 212;
    public static final int MODE_GET_MOVE_BIG = 213;
    public static final int MODE_GET_MOVE_HUAYI = 211;

    /**
     * Variety codes fill 301 to 310 exactly, matching the bounds isVarietyRequest checks.
     */
    public static final int MODE_GET_VARIETY_BANNER = 301;
    public static final int MODE_GET_VARIETY_LIVE = 302;
    public static final int MODE_GET_VARIETY_HOT = 303;
    public static final int MODE_GET_VARIETY_NET = 304;
    public static final int MODE_GET_VARIETY_PEOPLE = 305;
    public static final int MODE_GET_VARIETY_SHOW = 306;
    public static final int MODE_GET_VARIETY_COMEDY = 307;
    public static final int MODE_GET_VARIETY_Fashion = 308;
    public static final int MODE_GET_VARIETY_ACCOMP = 309;
    public static final int MODE_GET_VARIETY_HATCH = 310;

    /**
     * Children codes fill 401 to 410. MODE_GET_CHILDREN_CATEGORY (403) is a different value from
     * MODE_GET_OPER_CHILDREN_CATEGORY (15), and each falls in its own predicate's range.
     */
    public static final int MODE_GET_CHILDREN_BANNER = 401;
    public static final int MODE_GET_CHILDREN_LIVE = 402;
    public static final int MODE_GET_CHILDREN_CATEGORY = 403;
    public static final int MODE_GET_CHILDREN_SERIAL = 404;
    public static final int MODE_GET_CHILDREN_SNQE = 405;
    public static final int MODE_GET_CHILDREN_JAPAN_ADV = 406;
    public static final int MODE_GET_CHILDREN_JAPAN = 407;
    public static final int MODE_GET_CHILDREN_CHINA = 408;
    public static final int MODE_GET_CHILDREN_AMERICA = 409;
    public static final int MODE_GET_CHILDREN_MOVE = 410;

    /**
     * This block reuses the numbers 1001 to 1009 already taken by the MODE_GET_CATEGORY_* codes,
     * so a mode value alone cannot tell the two apart.
     */
    public static final int MODE_GET_PEG_BANNER = 1001;
    public static final int MODE_GET_PEG_LIVE = 1002;
    public static final int MODE_GET_PEG_DOG = 1003;
    public static final int MODE_GET_PEG_CAT = 1004;
    public static final int MODE_GET_PEG_DUNG = 1005;
    public static final int MODE_GET_PEG_HATCHED = 1006;
    public static final int MODE_GET_PEG_MOE = 1007;
    public static final int MODE_GET_PEG_ENCYCLOPEDIA = 1008;
    public static final int MODE_GET_PEG_THEATRE_CHAIN = 1009;

    /**
     * Sport codes 701 to 707 are the bounds of isSportsRequest.
     */
    public static final int MODE_GET_SPORT_BANNER = 701;
    public static final int MODE_GET_SPORT_LIVE = 702;
    public static final int MODE_GET_SPORT_CENTER = 703;
    public static final int MODE_GET_SPORT_BROCADDE = 704;
    public static final int MODE_GET_SPORT_STRATEGY = 705;
    public static final int MODE_GET_SPORT_Match = 706;
    public static final int MODE_GET_SPORT_CATE = 707;

    /**
     * Game codes 601 to 609 are the bounds of isGamesRequest.
     */
    public static final int MODE_GET_GAME_BANNER = 601;
    public static final int MODE_GET_GAME_LIVE = 602;
    public static final int MODE_GET_GAME_HOT = 603;
    public static final int MODE_GET_GAME_program = 604;
    public static final int MODE_GET_GAME_MY = 605;
    public static final int MODE_GET_GAME_King = 606;
    public static final int MODE_GET_GAME_Corp = 607;
    public static final int MODE_GET_GAME_Match = 608;
    public static final int MODE_GET_GAME_ANCHOR = 609;

    /**
     * News codes 501 to 510 are the bounds of isNewsRequest.
     */
    public static final int MODE_GET_NEW_BANNER = 501;
    public static final int MODE_GET_NEW_LIVE = 502;
    public static final int MODE_GET_NEW_SPEAK = 503;
    public static final int MODE_GET_NEW_CATEGORY = 504;
    public static final int MODE_GET_NEW_INTERNAL = 505;
    public static final int MODE_GET_NEW_INTERNATIONAL = 506;
    public static final int MODE_GET_NEW_SOCIETY = 507;
    public static final int MODE_GET_NEW_ECONOMICS = 508;
    public static final int MODE_GET_NEW_PARAMILITARY = 509;
    public static final int MODE_GET_NEW_HATCH = 510;

    /**
     * VR codes 901 to 907 are the bounds of isVRRequest.
     */
    public static final int MODE_GET_VR_BANNER = 901;
    public static final int MODE_GET_VR_GODDESS = 902;
    public static final int MODE_GET_VR_GAME_ADV = 903;
    public static final int MODE_GET_VR_GAME = 904;
    public static final int MODE_GET_VR_3D_ADV = 905;
    public static final int MODE_GET_VR_3D = 906;
    public static final int MODE_GET_VR_BEAUTIFUL = 907;

    /**
     * SXG codes 7001 to 7007 and the JSHQJX codes 8001 to 8007 below each form a separate block
     * with its own predicate.
     */
    public static final int MODE_GET_SXG_BANNER = 7001;
    public static final int MODE_GET_SXG_LIVE = 7002;
    public static final int MODE_GET_SXG_ZTTJ = 7003;
    public static final int MODE_GET_SXG_SHJJ = 7004;
    public static final int MODE_GET_SXG_SMDS = 7005;
    public static final int MODE_GET_SXG_MZCD = 7006;
    public static final int MODE_GET_SXG_SPJK = 7007;

    public static final int MODE_GET_JSHQJX_BANNER = 8001;
    public static final int MODE_GET_JSHQJX_LIVE = 8002;
    public static final int MODE_GET_JSHQJX_ZTTJ = 8003;
    public static final int MODE_GET_JSHQJX_SHJJ = 8004;
    public static final int MODE_GET_JSHQJX_SMJD = 8005;
    public static final int MODE_GET_JSHQJX_MZCD = 8006;
    public static final int MODE_GET_JSHQJX_SPJK = 8007;

    /**
     * Music codes 10001 to 10006 are the highest mode block and the bounds of isMusicRequest.
     */
    public static final int MODE_GET_Music_BANNER = 10001;
    public static final int MODE_GET_Music_HOT = 10002;
    public static final int MODE_GET_Music_vocal = 10003;
    public static final int MODE_GET_Music_Mandarin = 10004;
    public static final int MODE_GET_Music_Cantonese = 10005;
    public static final int MODE_GET_Music_America = 10006;


    /**
     * Codes 85 to 90 lie above the oper upper bound of 31, so isOperRequest returns false for
     * them, and no other predicate covers them.
     */
    public static final int MODE_GET_RELAIVE = 88;
    public static final int MODE_GET_TOPIC = 85;
    public static final int MODE_GET_LIVE_BANNER = 86;
    public static final int MODE_GET_CHANNEL = 90;
    public static final int MODE_GET_LIVE_CHANNEL = 89;

    public static final int MODE_GET_FILTER = 87;


    /**
     * Search codes 801 to 803 fall between the sport block (ending at 707) and the VR block
     * (starting at 901), so every predicate returns false for them.
     */
    public static final int MODE_GET_HOTWORD = 801;
    public static final int MODE_GET_SEARCH = 802;
    public static final int MODE_GET_SEARCH_RESULT = 803;

    /**
     * Message codes 3000 and 3001 sit between the category query codes and the order codes,
     * outside every predicate range.
     */
    public static final int MSG_GET_CONTENT_DETAIL = 3000;
    public static final int MSG_GET_FOLDER = 3001;


    public static boolean isOperRequest(int mode) {
        // This is the inclusive range 4 to 31, so the 精选 codes MODE_GET_PEG_AVD (30) and
        // MODE_GET_PEG (31) count. It also accepts MODE_GET_Electronic_AVD (18),
        // MODE_GET_Electronic (19), MODE_GET_OPER_TASTE (20), MODE_GET_LIVE (29) and the
        // unassigned 11 and 14. MODE_GET_Collection_History (32) lies above the bound and returns
        // false. Codes 0 to 3 lie below it.
        if (mode >= RequestCode.MODE_GET_OPER_BANNER && mode <= RequestCode.MODE_GET_PEG) {
            return true;
        }
        return false;
    }

    public static boolean isSeriesRequest(int mode) {
        // Both ends are inclusive: 101 and 110 return true, while 100 and 111 return false.
        if (mode >= RequestCode.MODE_GET_SERIES_BANNER && mode <= RequestCode.MODE_GET_SERIES_HATCHED) {
            return true;
        }
        return false;
    }

    public static boolean isMovieRequest(int mode) {
        // The upper bound is MODE_GET_MOVE_BIG (213), not the last declared code
        // MODE_GET_MOVE_HUAYI (211). So 210 returns true even though no constant names it, and 214
        // returns false.
        if (mode >= RequestCode.MODE_GET_MOVE_BANNER && mode <= MODE_GET_MOVE_BIG) {
            return true;
        }
        return false;
    }

    public static boolean isVarietyRequest(int mode) {
        // An inclusive test from 301 to 310, so a new variety code above 310 is rejected until
        // MODE_GET_VARIETY_HATCH stops being the highest code.
        if (mode >= RequestCode.MODE_GET_VARIETY_BANNER && mode <= RequestCode.MODE_GET_VARIETY_HATCH) {
            return true;
        }
        return false;
    }

    public static boolean isChildrenRequest(int mode) {
        // Accepts 401 to 410 inclusive. For example, 410 (MODE_GET_CHILDREN_MOVE) returns true and
        // 411 returns false.
        if (mode >= RequestCode.MODE_GET_CHILDREN_BANNER && mode <= RequestCode.MODE_GET_CHILDREN_MOVE) {
            return true;
        }
        return false;
    }

    public static boolean isCWRequest(int mode) {
        // Because the MODE_GET_CATEGORY_* codes share these numbers, this returns true for
        // MODE_GET_CATEGORY_SERIES (1002) as well as for MODE_GET_PEG_LIVE (1002).
        if (mode >= RequestCode.MODE_GET_PEG_BANNER && mode <= RequestCode.MODE_GET_PEG_THEATRE_CHAIN) {
            return true;
        }
        return false;
    }

    public static boolean isNewsRequest(int mode) {
        // Accepts 501 to 510 inclusive. The end codes MODE_GET_NEW_BANNER and MODE_GET_NEW_HATCH
        // themselves pass.
        if (mode >= RequestCode.MODE_GET_NEW_BANNER && mode <= RequestCode.MODE_GET_NEW_HATCH) {
            return true;
        }
        return false;
    }

    public static boolean isGamesRequest(int mode) {
        // Accepts 601 to 609 inclusive, so 609 (MODE_GET_GAME_ANCHOR) passes and 610 fails.
        if (mode >= RequestCode.MODE_GET_GAME_BANNER && mode <= RequestCode.MODE_GET_GAME_ANCHOR) {
            return true;
        }
        return false;
    }

    public static boolean isSportsRequest(int mode) {
        // Accepts 701 to 707 inclusive. The search code 801 lies above this range and fails.
        if (mode >= RequestCode.MODE_GET_SPORT_BANNER && mode <= RequestCode.MODE_GET_SPORT_CATE) {
            return true;
        }
        return false;
    }

    public static boolean isVRRequest(int mode) {
        // Accepts 901 to 907 inclusive, covering both the ADV codes (903 and 905) and their paired
        // codes (904 and 906).
        if (mode >= RequestCode.MODE_GET_VR_BANNER && mode <= RequestCode.MODE_GET_VR_BEAUTIFUL) {
            return true;
        }
        return false;
    }

    public static boolean isSXGRequest(int mode) {
        // Accepts 7001 to 7007 inclusive. For example, 7007 returns true and 7008 returns false.
        if (mode >= RequestCode.MODE_GET_SXG_BANNER && mode <= RequestCode.MODE_GET_SXG_SPJK) {
            return true;
        }
        return false;
    }

    public static boolean isJSHQRequest(int mode) {
        // Accepts 8001 to 8007 inclusive, which is the same span as the SXG block shifted up by
        // 1000.
        if (mode >= RequestCode.MODE_GET_JSHQJX_BANNER && mode <= RequestCode.MODE_GET_JSHQJX_SPJK) {
            return true;
        }
        return false;
    }

    public static boolean isMusicRequest(int mode) {
        // Accepts 10001 to 10006 inclusive. Because the bounds are fixed constants, no int value
        // can overflow the comparison.
        if (mode >= RequestCode.MODE_GET_Music_BANNER && mode <= RequestCode.MODE_GET_Music_America) {
            return true;
        }
        return false;
    }


}

/*
 * Holds the string folder codes for each launcher tab and for the sections within it, plus static
 * predicates that test whether a code belongs to a tab's group. Every predicate calls equals on
 * the constant with the argument, so a null or unknown code gives false, or 0 from checkMovieMore,
 * and never throws. Matching is by value, not by constant name. Several constants share one value,
 * so a test on one name also accepts every other name with that value. The class holds no mutable
 * state, and its methods can be called in any order.
 */
package com.nornezo.sdk.utils;

/**
 * @des 当前列表的配置
 */

public class IDsDefine {

    //首页
    public static final String LAUNCHER_ROOT = "1000889"; //首页根节点
    /**
     * Aliases the root code, so an equals test on LAUNCHER_CATEGORY matches exactly the folder
     * code LAUNCHER_ROOT does.
     */
    public static final String LAUNCHER_CATEGORY = LAUNCHER_ROOT; //最新
    public static final String LAUNCHER_CATEGORY_SERIES = "1000930"; //电视剧
    public static final String LAUNCHER_CATEGORY_MOVE = "1000931";  //电影
    public static final String LAUNCHER_CATEGORY_NEW = "1000933";  //新闻
    public static final String LAUNCHER_CATEGORY_DOCUMENTARY = "1000934";  //纪录
    public static final String LAUNCHER_CATEGORY_SPORT = "1000935";  //体育
    public static final String LAUNCHER_CATEGORY_CHILDREN = "1000937";  //少儿
    public static final String LAUNCHER_CATEGORY_GAME = "1000938";  //游戏
    public static final String LAUNCHER_CATEGORY_EDUCATION = "1000939";  //教育
    public static final String LAUNCHER_CATEGORY_AMUSE = "1000940";  //娱乐
    public static final String LAUNCHER_CATEGORY_MUSIC = "1000941";  //音乐
    public static final String LAUNCHER_CATEGORY_ORIGINAL = "1001111";  //自制
    public static final String LAUNCHER_CATEGORY_VARIETY = "1001067";  //综艺
    public static final String LAUNCHER_CATEGORY_4K = "1001120";  //4K
    public static final String LAUNCHER_CATEGORY_3D = "1001122";  //3D
    public static final String LAUNCHER_CATEGORY_SPOOF = "1001113";  //人妖
    public static final String LAUNCHER_CATEGORY_FASHION = "1000949";//时尚
    public static final String LAUNCHER_CATEGORY_LIVE = "1000994";     //直播
    public static final String LAUNCHER_CATEGORY_SXG = "1004061";     //上线购直播tab
    public static final String LAUNCHER_CATEGORY_JSHQJX = "1004113";     //金山后期剧像直播tab
    public static final String LAUNCHER_CATEGORY_VR = "1001676";     //VR直播tab
    public static final String LAUNCHER_CATEGORY_PEG = "1002611";     //csl资源tab
    /**
     * Shares its value with LAUNCHER_BEAUTY further down, so the two names refer to one folder
     * code.
     */
    public static final String LAUNCHER_CATEGORY_BEAUTY = "1001115";     //美女

    public static final String LAUNCHER_LIVE_BANNER = "1001210";     //直播banner
    public static final String LAUNCHER_LIVE_BASE = "1000995";     //直播-基础频道
    public static final String LAUNCHER_LIVE_HDTV = "1000996";     //直播-高清频道
    public static final String LAUNCHER_LIVE_OPER = "1001209";     //直播-运营

    /**
     * isVarietyMore accepts the hot list and the category lists below, but not this banner, the
     * focus code or the hatch code.
     */
    public static final String LAUNCHER_VARIETY_BANNER = "1001167";  // 综艺banner
    public static final String LAUNCHER_VARIETY_LIVE = "1001168";     // 综艺焦点图
    public static final String LAUNCHER_VARIETY_HOT = "1001169";     // 热门综艺
    public static final String LAUNCHER_VARIETY_HATCH = "1001237";     // 孵化专区
    //    热门综艺
    public static final String LAUNCHER_VARIETY_SHOW = "1001070";       //搞笑综艺
    public static final String LAUNCHER_VARIETY_PEOPLE = "1001068";       //情感真人秀
    /**
     * Same value as LAUNCHER_OPER_NET, so isVarietyMore also returns true for that operations
     * code.
     */
    public static final String LAUNCHER_VARIETY_NET = "1001071";       //网络综艺
    public static final String LAUNCHER_VARIETY_ACCOMP = "1001073";       //综艺伴侣

    public static final String LAUNCHER_VARIETY_COMEDY = "1001069";       //喜剧综艺
    public static final String LAUNCHER_VARIETY_LIFE = "1001072";       //生活综艺
    //    分类列表
    public static final String LAUNCHER_VARIETY_Fashion = "1001072";       //搞笑综艺

    //    电影首页
    public static final String LAUNCHER_MOVE_BANNER = "1001152";   //电影头部图片
    public static final String LAUNCHER_MOVE_LIVE = "1001153";   //电影-焦点图
    public static final String LAUNCHER_MOVE_FOCUS = "1001154";   //影人  电影人物集合未使用
    /**
     * LAUNCHER_MOVE_AMERICA, LAUNCHER_MOVE_CHINA and LAUNCHER_FILTER_MOVE all hold one value, so
     * no equals check can tell them apart, and checkMovieMore returns 2 for any of them.
     */
    public static final String LAUNCHER_MOVE_AMERICA = "1000956";   //院线电影-欧美大片
    public static final String LAUNCHER_MOVE_CHINA = "1000956";   //院线电影-国内精品
    /**
     * This code, LAUNCHER_MOVE_HUAYI, LAUNCHER_MOVE_BIG and LAUNCHER_MOVE_GUIDE are the four codes
     * for which checkMovieMore returns 1.
     */
    public static final String LAUNCHER_MOVE_FLOWER = "1000955"; //弹花列表赋值未0
    public static final String LAUNCHER_MOVE_HUAYI = "1000992"; //华剧集合停用
    public static final String LAUNCHER_MOVE_BIG = "1001251"; //院线、大片专区  页面展示请务必请求另一个字段值。
    public static final String LAUNCHER_MOVE_BIG_ADV = "1001158"; //院线、大片专区广告
    public static final String LAUNCHER_MOVE_AMERICA_ADV = "1001250"; //电影-欧美大片广告
    public static final String LAUNCHER_MOVE_GUIDE_ADV = "1001183"; //电影导航页广告
    public static final String LAUNCHER_MOVE_GUIDE = "1001202"; //电影导航页


    public static final String LAUNCHER_SERIES_BANNER = "1001161"; //电视剧头部图片banner
    public static final String LAUNCHER_SERIES_LIVE = "1001162"; //电视剧焦点图五个
    public static final String LAUNCHER_SERIES_SYN = "1001163"; //电视剧头部图片
    public static final String LAUNCHER_SERIES_HATCHED = "1001123"; //孵化专区，孵化明星节点
    public static final String LAUNCHER_SERIES_INTERIOR = "1000951"; //国内剧热词
    public static final String LAUNCHER_SERIES_TVB = "1000954"; //港台剧热词
    public static final String LAUNCHER_SERIES_KOREAN = "1000953"; //韩剧热词
    public static final String LAUNCHER_SERIES_AMERICAN = "1000952"; //欧美剧热词
    public static final String LAUNCHER_SERIES_NET = "1000991"; //网络剧热词
    public static final String LAUNCHER_SERIES_TRAILERS = "1000950"; //预告片热词

    public static final String LAUNCHER_IMAGE = "1001207"; //头部图标

    public static final String LAUNCHER_FILTER_MOVE = "1000956"; //电影筛选热词，与列表中的字段保持一致
    /**
     * Same value as LAUNCHER_SERIES_INTERIOR, so the series filter and the domestic series list
     * resolve to one folder code.
     */
    public static final String LAUNCHER_FILTER_SERIES = "1000951"; //2电视剧筛选热词

    /**
     * isJSHQJXMore accepts these five section codes, and the banner and focus codes at the end of
     * the group give false there.
     */
    public static final String LAUNCHER_JSHQJX_ZTTJ = "1004114"; //专题推荐
    public static final String LAUNCHER_JSHQJX_SHJJ = "1004115"; //刷新解剖
    public static final String LAUNCHER_JSHQJX_SMDS = "1004116"; //声脉档案
    public static final String LAUNCHER_JSHQJX_MZCD = "1004118"; //明星潮单
    public static final String LAUNCHER_JSHQJX_SPJK = "1004117"; //视频解析
    public static final String LAUNCHER_JSHQJX_BANNER = "1004153"; //金山后期剧像直播banner图
    public static final String LAUNCHER_JSHQJX_LIVE = "1004154"; //金山后期剧像直播焦点图

    /**
     * Same layout as the group above but with its own codes; isSXGMore accepts these five and
     * rejects the banner and focus codes.
     */
    public static final String LAUNCHER_SXG_ZTTJ = "1004062"; //上线购专题推荐
    public static final String LAUNCHER_SXG_SHJJ = "1004063"; //上线购刷新解剖
    public static final String LAUNCHER_SXG_SMDS = "1004064"; //上线购声脉档案
    public static final String LAUNCHER_SXG_MZCD = "1004065"; //上线购明星潮单
    public static final String LAUNCHER_SXG_SPJK = "1004066"; //上线购视频解析
    public static final String LAUNCHER_SXG_BANNER = "1004150"; //上线购直播banner图
    public static final String LAUNCHER_SXG_LIVE = "1004151"; //上线购直播焦点图

    /**
     * isNewsMore accepts all seven codes from here to LAUNCHER_NEW_PARAMILITARY, and the banner,
     * focus and hatch codes below them give false.
     */
    public static final String LAUNCHER_NEW_CATEGORY = "1000959";       //新闻分类
    public static final String LAUNCHER_NEW_SPEAK = "1000960";       //两会聚焦
    public static final String LAUNCHER_NEW_INTERNAL = "1000961";       //国内资讯
    public static final String LAUNCHER_NEW_SOCIETY = "1000962";       //法治社会
    public static final String LAUNCHER_NEW_INTERNATIONAL = "1000963";       //国际资讯
    public static final String LAUNCHER_NEW_ECONOMICS = "1000964";       //经济财经
    public static final String LAUNCHER_NEW_PARAMILITARY = "1000965";       //军事长城
    public static final String LAUNCHER_NEW_BANNER = "1001174";              //新闻头部图片
    public static final String LAUNCHER_NEW_LIVE = "1001175";              //焦点图
    public static final String LAUNCHER_NEW_HATCH = "1001208";              //孵化明星焦点图

    public static final String LAUNCHER_CHILDREN_BANNER = "1001171";              //儿童头部图片
    public static final String LAUNCHER_CHILDREN_LIVE = "1001172";              //儿童焦点图
    /**
     * Same value as LAUNCHER_OPER_CHILDREN_CATE, so isChildrenMore also returns true for that
     * operations code.
     */
    public static final String LAUNCHER_CHILDREN_CATEGORY = "1000977";       //儿童动漫分类
    public static final String LAUNCHER_CHILDREN_SERIAL = "1001269";       //儿童动漫分类
    public static final String LAUNCHER_CHILDREN_SNQE = "1001272";       //幼儿教育
    /**
     * The three animation constants hold one value, so callers cannot tell them apart by code, and
     * isChildrenMore's three checks on them test a single value.
     */
    public static final String LAUNCHER_CHILDREN_CHINA = "1000976";       //国产动漫
    public static final String LAUNCHER_CHILDREN_JAPAN = "1000976";       //日本动漫
    public static final String LAUNCHER_CHILDREN_AMERICA = "1000976";       //美国动画
    /**
     * The Japan ad code is not among the codes isChildrenMore accepts, and neither are the banner
     * and focus codes above.
     */
    public static final String LAUNCHER_CHILDREN_JAPAN_ADV = "1001270";       //儿童日本动漫广告
    public static final String LAUNCHER_CHILDREN_MOVE = "1001124";       //儿童电影

    public static final String LAUNCHER_DOCUMENTARY_SEARCH = "1001230";       //纪录片检索热词
    public static final String LAUNCHER_DOCUMENTARY_DOCUMENTARY = "1002629";       //纪录片排行
    public static final String LAUNCHER_EDUCATION_SCHOOL = "1000984";       //在校成长相关VOD
    public static final String LAUNCHER_EDUCATION_JOB = "1001242";       //择业求职相关VOD
    public static final String LAUNCHER_EDUCATION_HEALTH = "1001241";       //健康魅力相关VOD
    public static final String LAUNCHER_EDUCATION_CHILD = "1001243";       //生活亲子相关VOD
    public static final String LAUNCHER_EDUCATION_CLASS = "1001271";       //亲子课堂

    /**
     * Each of these five values reappears in the LAUNCHER_Music_ group below, which isMusicMore
     * tests, so all five pass that check; matched pairs carry different trailing labels, as with
     * 1000990 here and LAUNCHER_Music_vocal.
     */
    public static final String LAUNCHER_MUSIC_CONCERT = "1000990";       //独播
    public static final String LAUNCHER_MUSIC_OUMEI = "1002590";       //眼界大开
    public static final String LAUNCHER_MUSIC_CHINESE = "1002589";       //唱作才华
    public static final String LAUNCHER_MUSIC_YUEYU = "1002591";       //经典导向
    public static final String LAUNCHER_MUSIC_BANNER = "1002593";       //音乐banner

    public static final String LAUNCHER_SPORT_LIVE = "1001179";              //体育焦点图
    public static final String LAUNCHER_SPORT_BANNER = "1001178";              //体育头部图片
    public static final String LAUNCHER_SPORT_Match = "1004016";              //体育赛事直播
    public static final String LAUNCHER_SPORT_BROCADDE = "1000971";              //竞技锦绣
    /**
     * Same value as LAUNCHER_OPER_SPOOT, so isSportMore also accepts that operations code.
     */
    public static final String LAUNCHER_SPORT_CENTER = "1000970";              //竞技中心
    public static final String LAUNCHER_SPORT_CATE      = "1000969";//体育分类
    public static final String LAUNCHER_SPORT_STRATEGY = "1001205";              //体育攻略

    public static final String LAUNCHER_GAME_LIVE = "1001204";              //游戏焦点
    public static final String LAUNCHER_GAME_BANNER = "1001182";              //游戏banner
    public static final String LAUNCHER_GAME_HOT = "1001239";              //游戏-热门游戏
    public static final String LAUNCHER_GAME_ANCHOR = "1001126";              //游戏--主播
    /**
     * These two entries carry the same label but distinct codes, and isGamesMore accepts both.
     */
    public static final String LAUNCHER_GAME_MY = "1003924";              //游戏--一起玩游戏
    public static final String LAUNCHER_GAME_Corp = "1003926";              //游戏--一起玩游戏
    public static final String LAUNCHER_GAME_program = "1003923";              //游戏--游戏解说
    public static final String LAUNCHER_GAME_King = "1003925";              //游戏-王者栏目热词
    public static final String LAUNCHER_GAME_Match = "1001240";              //游戏-赛事点播

    public static final String LAUNCHER_Music_BANNER = "1002593";              //音乐头部banner图片
    /**
     * The only LAUNCHER_Music_ code with no twin in the upper music group, which gives isMusicMore
     * six distinct accepted codes.
     */
    public static final String LAUNCHER_Music_HOT = "1000989";              //独播
    public static final String LAUNCHER_Music_vocal = "1000990";              //唱作才华
    public static final String LAUNCHER_Music_America = "1002590";              //眼界大开
    public static final String LAUNCHER_Music_Mandarin = "1002589";              //经典导向
    public static final String LAUNCHER_Music_Cantonese = "1002591";              //独播

    /**
     * isFashion accepts these three codes and the banner below.
     */
    public static final String LAUNCHER_SHOP_1 = "1000973";              //上衣
    public static final String LAUNCHER_SHOP_2 = "1000974";              //裤子
    public static final String LAUNCHER_SHOP_3 = "1000975";              //鞋
    public static final String LAUNCHER_SHOP_BANNER = "1001236";              //时尚banner

    /**
     * Several operations codes repeat values from the tab groups above, so those tabs' predicates
     * accept them too; LAUNCHER_OPER_Electronic and LAUNCHER_OPER_PEG are named directly, in
     * isGamesMore and isCwMore.
     */
    public static final String LAUNCHER_OPER_HOT = "1001186";              //运营-热门网络大电影
    public static final String LAUNCHER_OPER_LIVE = "1001185";              //运营-焦点图
    public static final String LAUNCHER_OPER_BANNER = "1001128";              //运营-banner图
    public static final String LAUNCHER_OPER_SERIES = "1001249";              //运营-人气电视剧
    public static final String LAUNCHER_OPER_CHILDREN = "1001194";              //运营-儿童动漫栏目（列表）
    public static final String LAUNCHER_OPER_MOVE = "1001191";              //运营-电影推荐栏目（列表）
    public static final String LAUNCHER_OPER_VARIETY = "1001189";              //运营-当季热播综艺（列表）
    public static final String LAUNCHER_OPER_TASTE = "1001195";              //运营-品味
    public static final String LAUNCHER_OPER_SPOOT = "1000970";              //运营-竞技中心
    public static final String LAUNCHER_OPER_PEG = "1002610";              //运营-樂多多
    public static final String LAUNCHER_OPER_NET = "1001071";              //运营-网络综艺
    /**
     * Same value as LAUNCHER_CATEGORY_SPOOF, so this operations entry and the tab entry are one
     * folder code.
     */
    public static final String LAUNCHER_OPER_SPOOF = "1001113";              //运营-人妖电影

    public static final String LAUNCHER_BEAUTY = "1001115";              //美女图片
    public static final String LAUNCHER_BEAUTY_AVD = "1001199";              //美女图片广告位

    /**
     * None of the ad-slot codes ending in AVD in this group is accepted by any predicate in this
     * class.
     */
    public static final String LAUNCHER_OPER_DOCUMENTARY_AVD = "1001197";              //运营-纪录片广告位
    public static final String LAUNCHER_OPER_SERIES_AVD = "1001187";              //运营-人气电视剧广告位
    public static final String LAUNCHER_OPER_CHILDREN_AVD = "1001193";              //运营-儿童动漫广告位
    public static final String LAUNCHER_OPER_MOVE_AVD = "1001190";              //运营-电影推荐广告位
    public static final String LAUNCHER_OPER_VARIETY_AVD = "1001188";              //运营-综艺广告位
    public static final String LAUNCHER_OPER_SPOOT_AVD = "1001201";              //运营-竞技中心广告位
    public static final String LAUNCHER_OPER_PEG_AVD = "1002609";              //运营-樂多多广告位
    public static final String LAUNCHER_OPER_ElectronicAVD = "1004097";              //运营-电竞广告位
    public static final String LAUNCHER_OPER_SPOOF_AVD = "1001200";              //运营-人妖电影广告位
    public static final String LAUNCHER_OPER_DOCUMENTARY = "1001198";              //运营-纪录片
    public static final String LAUNCHER_OPER_Electronic = "1004104";              //运营-电竞
    public static final String LAUNCHER_OPER_CHILDREN_CATE = "1000977";              //运营-儿童动漫分类

    /**
     * Only some of these pass isCwMore: this banner and PEG_1, PEG_4 and PEG_5 give false there.
     */
    public static final String LAUNCHER_PEG_BANNER = "1002617";              //csl----banner图
    public static final String LAUNCHER_PEG_1 = "1002618";              //csl----justfor儿童
    public static final String LAUNCHER_PEG_2 = "1002619";              //csl----美育艺术
    public static final String LAUNCHER_PEG_3 = "1002620";              //csl----学前乐园
    public static final String LAUNCHER_PEG_4 = "1002621";              //csl----科学文化
    public static final String LAUNCHER_PEG_5 = "1002622";              //csl----健康生活
    public static final String LAUNCHER_PEG_6 = "1002612";              //csl----益智游戏
    public static final String LAUNCHER_PEG_7 = "1002613";              //csl----安全实训
    public static final String LAUNCHER_PEG_8 = "1002614";              //csl----成长之路
    public static final String LAUNCHER_PEG_9 = "1002615";              //csl----生活课堂

    public static final String LAUNCHER_VR_BANNER = "1001680";              //VR直播头部广告
    public static final String LAUNCHER_VR_3D = "1001678";              //VR直播3D国内长片
    public static final String LAUNCHER_VR_GAME = "1001677";              //VR直播VR游戏
    /**
     * LAUNCHER_VR_GAME, LAUNCHER_VR_BEAUTIFUL and LAUNCHER_VR_GODDESS share one value, so a check
     * on any of them matches all three.
     */
    public static final String LAUNCHER_VR_BEAUTIFUL = "1001677";              //VR直播美女美图
    public static final String LAUNCHER_VR_GODDESS = "1001677";              //VR直播女神
    public static final String LAUNCHER_VR_GAME_ADV = "1001681";              //VR直播VR游戏广告
    public static final String LAUNCHER_VR_3D_ADV = "1001682";              //VR直播3D国内长片广告

    /**
     * Since these values equal the LAUNCHER_MUSIC_ codes pairwise, passing LAUNCHER_MUSIC_CONCERT
     * or LAUNCHER_MUSIC_BANNER also returns true; a null argument gives false.
     */
    public static boolean isMusicMore(String folderCode) {
        return LAUNCHER_Music_BANNER.equals(folderCode) || LAUNCHER_Music_HOT.equals(folderCode) || LAUNCHER_Music_vocal.equals(folderCode)
                || LAUNCHER_Music_Mandarin.equals(folderCode) || LAUNCHER_Music_Cantonese.equals(folderCode) || LAUNCHER_Music_America.equals(folderCode);
    }

    /**
     * Its four tests cover only two values, the shared game value and LAUNCHER_VR_3D; the VR
     * banner and both VR ad codes return false.
     */
    public static boolean isVRMore(String folderCode) {
        return LAUNCHER_VR_GAME.equals(folderCode) || LAUNCHER_VR_GAME.equals(folderCode) || LAUNCHER_VR_3D.equals(folderCode)
                || LAUNCHER_VR_GAME.equals(folderCode);
    }

    public static boolean isSXGMore(String folderCode) {
        return LAUNCHER_SXG_ZTTJ.equals(folderCode) || LAUNCHER_SXG_SHJJ.equals(folderCode) || LAUNCHER_SXG_SMDS.equals(folderCode)
                || LAUNCHER_SXG_MZCD.equals(folderCode) || LAUNCHER_SXG_SPJK.equals(folderCode);
    }

    public static boolean isJSHQJXMore(String folderCode) {
        return LAUNCHER_JSHQJX_ZTTJ.equals(folderCode) || LAUNCHER_JSHQJX_SHJJ.equals(folderCode) || LAUNCHER_JSHQJX_SMDS.equals(folderCode)
                || LAUNCHER_JSHQJX_MZCD.equals(folderCode) || LAUNCHER_JSHQJX_SPJK.equals(folderCode);
    }

    /**
     * Returns 1 for the four codes in the first test, 2 for the LAUNCHER_MOVE_AMERICA value and 0
     * for anything else, including null. For example, ("1001251", null) gives 1, ("1000956", null)
     * gives 2, and (null, "1001250") gives 0.
     */
    public static int checkMovieMore(String folderCode, String folderCodeAdv) {
        if (LAUNCHER_MOVE_FLOWER.equals(folderCode)|| LAUNCHER_MOVE_GUIDE.equals(folderCode)|| LAUNCHER_MOVE_HUAYI.equals(folderCode)|| LAUNCHER_MOVE_BIG.equals(folderCode)) {
            return 1;
        } else if (LAUNCHER_MOVE_AMERICA_ADV.equals(folderCodeAdv) && LAUNCHER_MOVE_AMERICA.equals(folderCode)) {
            return 2;
        } else if (LAUNCHER_MOVE_AMERICA.equals(folderCode)) {
            return 2;
        } else {
            return 0;
        }
    }

    /**
     * Beyond the names listed, shared values make this also accept LAUNCHER_VARIETY_LIFE and
     * LAUNCHER_OPER_NET.
     */
    public static boolean isVarietyMore(String folderCode) {
        return LAUNCHER_VARIETY_HOT.equals(folderCode) || LAUNCHER_VARIETY_NET.equals(folderCode) || LAUNCHER_VARIETY_PEOPLE.equals(folderCode)
                || LAUNCHER_VARIETY_SHOW.equals(folderCode) || LAUNCHER_VARIETY_COMEDY.equals(folderCode) || LAUNCHER_VARIETY_Fashion.equals(folderCode)
                || LAUNCHER_VARIETY_ACCOMP.equals(folderCode);
    }

    /**
     * Seven checks over five distinct values, because the three animation constants share one;
     * this also accepts LAUNCHER_OPER_CHILDREN_CATE.
     */
    public static boolean isChildrenMore(String folderCode) {
        return LAUNCHER_CHILDREN_CATEGORY.equals(folderCode) || LAUNCHER_CHILDREN_SERIAL.equals(folderCode) || LAUNCHER_CHILDREN_SNQE.equals(folderCode)
                || LAUNCHER_CHILDREN_AMERICA.equals(folderCode) || LAUNCHER_CHILDREN_CHINA.equals(folderCode) || LAUNCHER_CHILDREN_JAPAN.equals(folderCode)
                || LAUNCHER_CHILDREN_MOVE.equals(folderCode);
    }

    public static boolean isNewsMore(String folderCode) {
        return LAUNCHER_NEW_SPEAK.equals(folderCode) || LAUNCHER_NEW_CATEGORY.equals(folderCode) || LAUNCHER_NEW_INTERNAL.equals(folderCode)
                || LAUNCHER_NEW_INTERNATIONAL.equals(folderCode) || LAUNCHER_NEW_SOCIETY.equals(folderCode) || LAUNCHER_NEW_ECONOMICS.equals(folderCode)
                || LAUNCHER_NEW_PARAMILITARY.equals(folderCode);
    }

    /**
     * Besides the game-tab codes it accepts LAUNCHER_OPER_Electronic from the operations group,
     * while the game banner and focus codes give false.
     */
    public static boolean isGamesMore(String folderCode) {
        return LAUNCHER_GAME_HOT.equals(folderCode) || LAUNCHER_GAME_program.equals(folderCode) || LAUNCHER_GAME_MY.equals(folderCode)
                 || LAUNCHER_GAME_King.equals(folderCode) || LAUNCHER_GAME_Corp.equals(folderCode) || LAUNCHER_GAME_ANCHOR.equals(folderCode) || LAUNCHER_GAME_Match.equals(folderCode)
                 || LAUNCHER_OPER_Electronic.equals(folderCode);
    }

    /**
     * LAUNCHER_SPORT_LIVE, LAUNCHER_SPORT_BANNER and LAUNCHER_SPORT_STRATEGY give false here,
     * while LAUNCHER_OPER_SPOOT passes through its shared value.
     */
    public static boolean isSportMore(String folderCode) {
        return LAUNCHER_SPORT_BROCADDE.equals(folderCode) || LAUNCHER_SPORT_CATE.equals(folderCode) || LAUNCHER_SPORT_CENTER.equals(folderCode) || LAUNCHER_SPORT_Match.equals(folderCode);
    }

    /**
     * Accepts the banner code along with the three item codes, so a banner folder gives true here.
     */
    public static boolean isFashion(String folderCode) {
        return LAUNCHER_SHOP_BANNER.equals(folderCode) || LAUNCHER_SHOP_1.equals(folderCode) || LAUNCHER_SHOP_2.equals(folderCode)
                || LAUNCHER_SHOP_3.equals(folderCode);
    }

    /**
     * Covers PEG_2, PEG_3 and PEG_6 to PEG_9, plus LAUNCHER_OPER_PEG, which comes from the
     * operations group rather than the PEG group.
     */
    public static boolean isCwMore(String folderCode) {
        return IDsDefine.LAUNCHER_PEG_2.equals(folderCode) || IDsDefine.LAUNCHER_PEG_3.equals(folderCode) || IDsDefine.LAUNCHER_PEG_6.equals(folderCode)
                || IDsDefine.LAUNCHER_PEG_7.equals(folderCode) || IDsDefine.LAUNCHER_PEG_8.equals(folderCode)
                || IDsDefine.LAUNCHER_PEG_9.equals(folderCode) || IDsDefine.LAUNCHER_OPER_PEG.equals(folderCode);
    }
}

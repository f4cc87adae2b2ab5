/*
 * Holds app-wide static state: the home category list, device and user details, subscription and
 * product results, and lists of folder codes used for ordering checks. Static initializers fill
 * the category list and the province, order-folder and live-channel code lists when the class
 * loads. The helpers only read this state: getCategory returns a clone of the first matching
 * category, and the check methods test the current province or a comma-separated folder code
 * against those lists. The tip getters read the first subscription or product entry, and
 * showLoginDialog shows a modal two-button dialog that can push the login view through
 * PanelManage.
 */
package com.nornezo.promotionapp.sys;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nornezo.promotionapp.R;
import com.nornezo.promotionapp.model.CategoryDO;
import com.nornezo.promotionapp.panel.PanelManage;
import com.nornezo.promotionapp.utils.ExtraDialog;
import com.nornezo.sdk.models.catalog.ContentDetail;
import com.nornezo.sdk.models.product.ProductInfo;
import com.nornezo.sdk.models.product.SubInfo;
import com.nornezo.sdk.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class Constants {

    /** 按两次退出时的提示文本 */
    public static final String EXITING_TXT = "再按一次退出";

    public static final String KEY_Preference = "wasu_player_key";

    /** 底部样式首页 */
    public static final String platform_code = "1000889";

    /** 每页显示数量 */
    public static final String PAGE_SIZE_1X = "10";
    /**
     * Page sizes are held as strings, not ints, so they must be parsed before any arithmetic.
     */
    public static final String PAGE_SIZE_2X = "14";
    public static final String PAGE_SIZE_3X = "15";

    public static final int TRANSFER_KEYWORD_FROM_RECORDING_VIEW = 1000;

    public static final String api_key_1 = "YOUR_API_KEY_1";

    public static final String api_key_3 = "YOUR_API_KEY_3";

    /** 播控平台授权 */
    public static final String api_key_4 = "YOUR_API_KEY_4";
    /**
     * Shared mutable statics that start empty; a write from anywhere is seen by every later reader
     * in the process.
     */
    public static String channelId = "";
    public static String channelName = "";
    /** 预览播放超时（毫秒） */
    public static final long PREVIEW = 10 * 60 * 1000;
    /** 软件更新KEY */
    public static final String Updata_KEY = "wasu";

    /**
     * All four switches start off and are plain static fields, so they keep a value only for the
     * life of the process unless other code saves and restores it.
     */
    public static boolean isSwitchOn_lixian = false;// 离线支持
    public static boolean isSwitchOn_zidong = false;// 自动缓存
    public static boolean isSwitchOn_tongzhi = false;// 消息通知
    public static boolean isSwitchOn_tuisong = false;// 推送消息

    /**
     * Starts at zero, which gives no lead time until something assigns it.
     */
    public static long bookingTime = 0;// 预约提前提醒时间（毫秒）

    public static String PROVINCE_CHANNEL = "wasu20001";

    public static boolean isOpenPreview = true;// 展示预览提示

    /**
     * Filled once by the static block below; getCategory searches it in insertion order, so an
     * earlier entry wins when more than one could match.
     */
    public static List<CategoryDO> categoryHomeList = new ArrayList<CategoryDO>();

    static {
        // Seventeen entries are added, each with platform_code as its parent id, a cid, a short
        // type_name and a drawable icon; their add order is the order getCategory searches them.
        CategoryDO cd = new CategoryDO();
        cd.name = "直播";
        cd.pcid = platform_code;
        cd.cid = "1000994";
        cd.type_name = "zb";
        cd.ico = R.drawable.category_zb;
        categoryHomeList.add(cd);

        CategoryDO cd1 = new CategoryDO();
        cd1.name = "电视剧";
        cd1.pcid = platform_code;
        cd1.cid = "1000930";
        cd1.type_name = "dsj";
        cd1.ico = R.drawable.category_dsj;
        categoryHomeList.add(cd1);

        CategoryDO cd2 = new CategoryDO();
        cd2.name = "电影";
        cd2.pcid = platform_code;
        cd2.cid = "1000931";
        cd2.type_name = "dy";
        cd2.ico = R.drawable.category_dy;
        categoryHomeList.add(cd2);

        CategoryDO cd3 = new CategoryDO();
        cd3.name = "综艺";
        cd3.pcid = platform_code;
        cd3.cid = "1001067";
        cd3.type_name = "zy";
        cd3.ico = R.drawable.category_zy;
        categoryHomeList.add(cd3);

        CategoryDO cd4 = new CategoryDO();
        cd4.name = "动漫";
        cd4.pcid = platform_code;
        cd4.cid = "1000937";
        cd4.type_name = "dm";
        cd4.ico = R.drawable.category_se;
        categoryHomeList.add(cd4);

        CategoryDO cd5 = new CategoryDO();
        cd5.name = "宠物";
        cd5.pcid = platform_code;
        cd5.cid = "1002611";
        cd5.type_name = "cw";
        cd5.ico = R.drawable.category_cw;
        categoryHomeList.add(cd5);

        CategoryDO cd6 = new CategoryDO();
        cd6.name = "纪录片";
        cd6.pcid = platform_code;
        cd6.cid = "1000934";
        cd6.type_name = "jlp";
        cd6.ico = R.drawable.category_jlp;
        categoryHomeList.add(cd6);

        CategoryDO cd7 = new CategoryDO();
        cd7.name = "新闻";
        cd7.pcid = platform_code;
        cd7.cid = "1000933";
        cd7.type_name = "xw";
        cd7.ico = R.drawable.category_xw;
        categoryHomeList.add(cd7);

        CategoryDO cd8 = new CategoryDO();
        cd8.name = "随心购";
        cd8.pcid = platform_code;
        cd8.cid = "1004061";
        cd8.type_name = "sxg";
        cd8.ico = R.drawable.category_sxg;
        categoryHomeList.add(cd8);

        CategoryDO cd9 = new CategoryDO();
        cd9.name = "聚鯊购";
        cd9.pcid = platform_code;
        cd9.cid = "1004113";
        cd9.type_name = "jshqjx";
        cd9.ico = R.drawable.category_jshqjx;
        categoryHomeList.add(cd9);

        CategoryDO cd10 = new CategoryDO();
        cd10.name = "电竞";
        cd10.pcid = platform_code;
        cd10.cid = "1000938";
        cd10.type_name = "yx";
        cd10.ico = R.drawable.category_yx;
        categoryHomeList.add(cd10);

        CategoryDO cd11 = new CategoryDO();
        cd11.name = "教育";
        cd11.pcid = platform_code;
        cd11.cid = "1000939";
        cd11.type_name = "jy";
        cd11.ico = R.drawable.category_jy;
        categoryHomeList.add(cd11);

        CategoryDO cd12 = new CategoryDO();
        cd12.name = "娱乐";
        cd12.pcid = platform_code;
        cd12.cid = "1000940";
        cd12.type_name = "yl";
        cd12.ico = R.drawable.category_yl;
        categoryHomeList.add(cd12);

        CategoryDO cd13 = new CategoryDO();
        cd13.name = "音乐";
        cd13.pcid = platform_code;
        cd13.cid = "1000941";
        cd13.type_name = "yy";
        cd13.ico = R.drawable.category_yy;
        categoryHomeList.add(cd13);

        CategoryDO cd14 = new CategoryDO();
        cd14.name = "原创";
        cd14.pcid = platform_code;
        cd14.cid = "1001111";
        cd14.type_name = "yc";
        cd14.ico = R.drawable.category_yc;
        categoryHomeList.add(cd14);

        CategoryDO cd15 = new CategoryDO();
        cd15.name = "体育";
        cd15.pcid = platform_code;
        cd15.cid = "1000935";
        cd15.type_name = "ty";
        cd15.ico = R.drawable.category_ty;
        categoryHomeList.add(cd15);

        CategoryDO cd16 = new CategoryDO();
        cd16.name = "4K";
        cd16.pcid = platform_code;
        cd16.cid = "1001120";
        cd16.type_name = "4k";
        cd16.ico = R.drawable.category_4k;
        categoryHomeList.add(cd16);
    }

    public static boolean isAppOpening = false;// 是否在本应用

    /**
     * Checks name, then cid, then type_name on each item and stops at the first item where any one
     * matches, so an earlier item matching only by type_name beats a later one matching by name.
     * Null arguments are skipped. For example, getCategory(null, "1000930", null) passes over the
     * first entry and returns a clone of the second. Returns null when nothing matches.
     */
    public static CategoryDO getCategory(String name, String cid, String type_name) {
        CategoryDO c = null;
        try {
            for (CategoryDO item : categoryHomeList) {
                if (name != null && name.equals(item.name)) {
                    c = item.clone();
                    break;
                } else if (cid != null && cid.equals(item.cid)) {
                    c = item.clone();
                    break;
                } else if (type_name != null && type_name.equals(item.type_name)) {
                    c = item.clone();
                    break;
                }
            }
        } catch (CloneNotSupportedException e) {
            // If clone throws, the error is printed and null is returned.
            e.printStackTrace();
        }
        return c;
    }

    /** 版本号 */
    public static int versionCode = 0;
    /** 版本名字 */
    public static String versionName = "";

    /** 设备唯一码 */
    public static String androidId = "";
    /** 手机唯一码 */
    public static String imei = "";
    /** IMSI */
    public static String imsi = "";
    /** 手机MAC */
    public static String mac = "";
    /** 浙江版 用户账号 */
    public static String phone;
    /** 是否已登录 */
    public static boolean needLogin = true;
    /** 开放平台 用户openId */
    public static String openId;
    public static String phone_brand;
    /** 设备屏幕宽度 */
    public static int screen_width = 0;
    /** 设备屏幕高度 */
    public static int screen_height = 0;
    /** 设备屏幕密度 */
    public static float density = 0;
    /** 设备放大像素 */
    public static float scaledDensity = 0;

    /** 需要订购的省份 */
    public static List<String> OrderProvinces = new ArrayList<String>();
    static {
        // checkOrderProvinces returns true only when Province equals one of these strings exactly.
        OrderProvinces.add("浙江");
        OrderProvinces.add("上海");
    }

    /** 当前用户所在的省份 */
    public static String Province = "";

    /** 用户所属分身号 */
    public static String SiteCode = platform_code;

    /** 当前用户设备信息中的字段sitename值（分公司的名字） */
    public static String SiteName = "华数";

    /** 用户的手机号或者FTTH账号 */
    public static String SequenceNumber = "100000";

    /** 当前用户的订购状态（有无会员操作） */
    public static int GetSubscriptionNo = 0;
    /**
     * 当前用户未订购状态下，获取到的产品信息
     */
    public static int GetProductNo = 0;

    /** GetProcuct接口获取的产品信息 */
    public static List<ProductInfo> productInfos = new ArrayList<ProductInfo>();

    /** GetSubscripyion接口获取的用户已订产品信息 */
    public static List<SubInfo> subInfos = new ArrayList<SubInfo>();

    /** 需要进行订购判断的栏目 */
    public static List<String> OrderFolderCode = new ArrayList<String>();
    static {
        // Folder codes that checkOrderFolder compares with each comma-separated piece of a folder
        // code.
        OrderFolderCode.add("1000951"); // 宠物
        OrderFolderCode.add("1000953"); // 动画
        OrderFolderCode.add("1000952"); // 纪实
        OrderFolderCode.add("1000954"); // 电影
        OrderFolderCode.add("1000956"); // 音乐
        OrderFolderCode.add("1000992"); // 电竞
        OrderFolderCode.add("1001068"); // 真人秀
        OrderFolderCode.add("1001069"); // 情感
        OrderFolderCode.add("1001070"); // 脱口秀
        OrderFolderCode.add("1001072"); // 韩流
        OrderFolderCode.add("1000959"); // 体育
        OrderFolderCode.add("1002629"); // 教育
        OrderFolderCode.add("1001230"); // 福利社
        OrderFolderCode.add("1000969"); // 电视剧
        OrderFolderCode.add("1000971"); // 少儿动画
        OrderFolderCode.add("1001124"); // 华数原创
        OrderFolderCode.add("1000977"); // 动漫
        OrderFolderCode.add("1000976"); // 纪录片
        OrderFolderCode.add("1000984"); // 综艺
        OrderFolderCode.add("1001242"); // 华数剧场
        OrderFolderCode.add("1001243"); // 华数动画
        OrderFolderCode.add("1000990"); // 电影院线
        OrderFolderCode.add("1001678"); // 动漫馆
    }

    /** 直播包直播频道栏目 */
    public static List<String> OrderCategory_LIVE = new ArrayList<String>();

    static {
        // Folder codes that isLivePayChannel compares with each comma-separated piece of a folder
        // code.
        OrderCategory_LIVE.add("1001210"); // 广西少数民族台
        OrderCategory_LIVE.add("1000995"); // 直播页卫视
        OrderCategory_LIVE.add("1000996"); // 直播页地区
    }

    /** 播放视频时，判断机顶盒用户是否已经订购 */
    public static boolean isVIPOrder = false;

    /** 产品是否订购 */
    public static boolean isProductOrder = false;

    /** 未登录或未订购状态时，定购页屏幕下方显示内容（从GetProduct接口获取） */
    public static String noOrderShengFenTint = "";
    /** 登录且已订购状态下，订购页屏幕下方显示内容（从GetSubScription接口获取） */
    public static String orderShengFenTint = "";

    /**
     * 浙江 maps to "1", 上海 to "2", and any other value, including the empty default, maps to "0";
     * the comparison is exact string equality.
     */
    public static String getProvinceID() {
        if ("浙江".equals(Province)) {
            return "1";
        } else if ("上海".equals(Province)) {
            return "2";
        } else
            return "0";
    }

    /**
     * 判断当前用户所属省份是否需要进行订购的选择
     *
     * @return
     */
    public static boolean checkOrderProvinces() {
        // An empty or null Province returns false without scanning the list.
        boolean bol = false;
        if(!TextUtils.isEmpty(Province)) {
            for (String item : OrderProvinces) {
                if (item.equals(Province)) {
                    bol = true;
                    break;
                }
            }
        }
        return bol;
    }

    public static boolean isLivePayChannel(String folder_code){
        boolean bol = false;
        // Splits folder_code on commas and returns true as soon as one piece equals an entry of
        // OrderCategory_LIVE; for example "1000994,1000995" is true through its second piece, and
        // an empty or null input is false.
        if(!TextUtils.isEmpty(folder_code)){
            for(String str1:StringUtil.splitStringBySymbol(folder_code,",")){
                for (String item : OrderCategory_LIVE) {
                    if (item.equals(str1)) {
                        bol = true;
                        break;
                    }
                }
                // The inner break only leaves the list scan; this check also ends the outer loop
                // once a match is found.
                if(bol) break;
            }
        }
        return bol;
    }

    /**
     * 是否在订购栏目（未配置订购栏目时返回true）
     *
     * @return
     */
    public static boolean checkOrderFolder(@Nullable ContentDetail contentDetail, @Nullable String folder_code) {
        // Starts true when OrderFolderCode is empty, so an empty list treats every folder as an
        // order folder and skips both scans.
        boolean bol = OrderFolderCode.isEmpty();
        if (!OrderFolderCode.isEmpty()) {
            // The folder_code passed in is checked first, with the same piece-by-piece matching as
            // isLivePayChannel.
            if(!TextUtils.isEmpty(folder_code)){
                for(String str1:StringUtil.splitStringBySymbol(folder_code,",")){
                    for (String item : OrderFolderCode) {
                        if (item.equals(str1)) {
                            bol = true;
                            break;
                        }
                    }
                    if(bol) break;
                }
            }
            // The content's own folder_codes is checked only when folder_code found no match, so a
            // passed folder_code of "1000994" with folder_codes "1000969" still gives true. A null
            // contentDetail or empty folder_codes leaves the result false.
            if(!bol && contentDetail != null && !TextUtils.isEmpty(contentDetail.folder_codes)){
                for(String str1:StringUtil.splitStringBySymbol(contentDetail.folder_codes,",")){
                    for (String item : OrderFolderCode) {
                        if (item.equals(str1)) {
                            bol = true;
                            break;
                        }
                    }
                    if(bol) break;
                }
            }
        }
        return bol;
    }

    /**
     * True when subInfos is non-null and holds at least one entry; the entries themselves are not
     * inspected.
     */
    public static boolean checkOrder() {
        boolean bol = false;
        if (Constants.subInfos != null && Constants.subInfos.size() > 0) {
            bol = true;
        }
        return bol;
    }

    /**
     * 获取已经订购的提示
     *
     * @return
     */
    public static String getOrderTips() {
        String tips = "";
        // [用户已订产品 SSubInfo 数组，成员为 : productCode,productName,price,subscribeTime,subscribeTip,OrderCategory,OrderCategoryNames,orderproperty,orderTips]
        // OrderCategory 表示订购的栏目 ID（多个栏目以逗号分隔）
        if (subInfos != null && !subInfos.isEmpty()) {
            // Only the first subscription's orderTips is returned; with no subscriptions the
            // result is an empty string.
            tips = subInfos.get(0).orderTips;
        }
        return tips;
    }

    /**
     * 获取没有订购的提示
     *
     * @return
     */
    public static String getNoOrderTips() {
        String tips = "";
        if (productInfos != null && !productInfos.isEmpty()) {
            // Only the first product's noOrderTips is returned; with no products the result is an
            // empty string.
            tips = productInfos.get(0).noOrderTips;
        }
        return tips;
    }

    /**
     * 显示登录提示框
     *
     * @param context
     * @param isFinish
     */
    public static void showLoginDialog(Context context, final boolean isFinish) {
        // Builds the dialog from the two-button layout. Confirm pushes view 5 through PanelManage,
        // dismisses the dialog and, when isFinish is true, then calls PopView; cancel only
        // dismisses. isFinish is final so the anonymous listener can capture it.
        ExtraDialog extraDialog = new ExtraDialog.Builder(context, R.layout.extra_dialog_two_btn)
                .setMessage(R.string.login_message).setPositiveButton(R.string.login_ok, new DialogInterface.OnClickListener() { // 确定
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 5: 登录页
                        PanelManage.getInstance().PushView(5, null);
                        dialog.dismiss();
                        if (isFinish)
                            PanelManage.getInstance().PopView(null);
                    }
                }).setNegativeButton(R.string.login_cancel, new DialogInterface.OnClickListener() { // 取消
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        // Neither the back key nor a touch outside can close the dialog, so the user has to press
        // one of the two buttons.
        extraDialog.setCancelable(false);
        extraDialog.setCanceledOnTouchOutside(false);
        extraDialog.show();
    }
}

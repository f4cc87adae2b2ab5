package com.nornezo.promotionapp.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.nornezo.promotionapp.model.CollectDO;
import com.nornezo.promotionapp.model.LiveProgramDO;
import com.nornezo.promotionapp.model.PlayHistoryDO;
import com.nornezo.promotionapp.sys.Constants;
import com.nornezo.sdk.models.catalog.Content;
import com.nornezo.sdk.models.catalog.ImageFile;
import com.nornezo.sdk.models.catalog.MediaFile;
import com.nornezo.sdk.models.catalog.ScheduleItem;
import com.nornezo.sdk.models.catalog.TopicItem;
import com.nornezo.sdk.models.userCenter.UCJsonObj;
import com.nornezo.sdk.models.userCenter.Verification;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Helpers shared by the screens: device and app facts, picking images and media files, folder
 * codes, play URLs, conversions between the catalog, booking and user-centre records, and the
 * serial numbers of the order requests.
 */
public class Tools {

    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/su/bin/su", "/system/app/Superuser.apk"};

    /** True when an su binary (or the superuser app) is on the device. */
    public static boolean isRoot() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /** The application's manifest meta-data value for key, as text; null when absent. */
    public static String getMetaValue(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The display name of a distribution channel id (UMENG_CHANNEL); an unknown id names itself. */
    public static String getChannelName(String channelId) {
        if (channelId == null) {
            return "";
        }
        return "official".equals(channelId) ? "官方" : channelId;
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** A mainland mobile number: 11 digits starting 13 to 19. */
    public static boolean isMobileNO(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /**
     * The first image whose type is the first of types present, so types are given in order of
     * preference, e.g. ("5", "3", "4"). Null when none of them is there.
     */
    public static ImageFile getImageUrl(List<ImageFile> imageFiles, String... types) {
        if (imageFiles == null) {
            return null;
        }
        for (String type : types) {
            for (ImageFile imageFile : imageFiles) {
                if (type.equals(imageFile.type) && !TextUtils.isEmpty(imageFile.url)) {
                    return imageFile;
                }
            }
        }
        return null;
    }

    /** The media file to play or fetch: the first one; null when there is none. */
    public static MediaFile findMediaFile(List<MediaFile> mediaFiles) {
        return mediaFiles == null || mediaFiles.isEmpty() ? null : mediaFiles.get(0);
    }

    /**
     * The folder a content is opened under: the first code of a comma-separated list, e.g.
     * "1000001,1000996" gives "1000001". Null or empty is returned as it is.
     */
    public static String getFolderCode(String folderCodes) {
        if (TextUtils.isEmpty(folderCodes)) {
            return folderCodes;
        }
        int comma = folderCodes.indexOf(',');
        return (comma < 0 ? folderCodes : folderCodes.substring(0, comma)).trim();
    }

    /** The play URL with the folder, the play ticket and the content and item codes as query. */
    public static String getRealPlayUrl(String url, String channelId, String ticket, String contentId, String subcontentId) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return Uri.parse(url).buildUpon()
                .appendQueryParameter("channel_id", channelId == null ? "" : channelId)
                .appendQueryParameter("ticket", ticket == null ? "" : ticket)
                .appendQueryParameter("content_id", contentId == null ? "" : contentId)
                .appendQueryParameter("subcontent_id", subcontentId == null ? "" : subcontentId)
                .build().toString();
    }

    public static Content changeToContent(TopicItem item) {
        return item.toContent();
    }

    /** The live channel of a booking (the fields the booking took from it). */
    public static Content changeToContent(LiveProgramDO program) {
        Content content = new Content();
        content.code = program.code;
        content.name = program.nameTVStation;
        content.type = program.type;
        content.create_time = program.createTime;
        content.thumbnail = program.thumbnail;
        content.tags = program.tags;
        content.original_country = program.originalCountry;
        content.folder_code = program.folderID;
        return content;
    }

    /** The programme of a booking. */
    public static ScheduleItem changeToSchedule(LiveProgramDO program) {
        ScheduleItem schedule = new ScheduleItem();
        schedule.begin_date = program.beginDateString;
        schedule.begin_time = program.beginTimeString;
        schedule.name = program.nameSchedule;
        schedule.duration = program.duration;
        schedule.descrition = program.description;
        return schedule;
    }

    /**
     * The alarm request code of a programme, from its channel's code and its start (date and
     * time): the programme and its booking give the same code.
     */
    public static int createID(ScheduleItem item, String channelCode) {
        return createID(channelCode, item.begin_date, item.begin_time);
    }

    public static int createID(LiveProgramDO program) {
        return createID(program.code, program.beginDateString, program.beginTimeString);
    }

    private static int createID(String channelCode, String beginDate, String beginTime) {
        return (channelCode + beginDate + beginTime).hashCode();
    }

    /** -1 when the booked programme has ended, 0 while it is on air, 1 before it starts. */
    public static int getPlayState(LiveProgramDO program) {
        long start;
        try {
            start = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US)
                    .parse(program.beginDateString + program.beginTimeString).getTime();
        } catch (ParseException e) {
            return 1;
        }
        long duration = 0;
        try {
            duration = Long.parseLong(program.duration) * 1000;
        } catch (NumberFormatException e) {
            // no duration: the programme counts as ended once it has started
        }
        long now = System.currentTimeMillis();
        if (now < start) {
            return 1;
        }
        return now < start + duration ? 0 : -1;
    }

    /** The user-centre history records as the history screen lists them. */
    public static List<PlayHistoryDO> changePlayHistoryList(List<UCJsonObj> list) {
        List<PlayHistoryDO> result = new ArrayList<PlayHistoryDO>();
        for (UCJsonObj obj : list) {
            PlayHistoryDO history = new PlayHistoryDO();
            history.history_id = obj.history_id;
            history.date_time = obj.create_date;
            history.duration = obj.content_duration;
            history.cid = obj.content_id;
            history.name = recordName(obj);
            history.pic = obj.icon;
            history.episode = episode(obj.content_sequence);
            history.parent_folder_code = obj.parent_content_id;
            history.folder_code = obj.column_id;
            history.type = obj.content_type;
            history.current_time = obj.content_progress;
            result.add(history);
        }
        return result;
    }

    /** The user-centre collection records as the collection screen lists them. */
    public static List<CollectDO> changeCollectionList(List<UCJsonObj> list) {
        List<CollectDO> result = new ArrayList<CollectDO>();
        for (UCJsonObj obj : list) {
            CollectDO collect = new CollectDO();
            collect.collection_id = obj.collection_id;
            collect.date_time = obj.create_date;
            collect.duration = obj.content_duration;
            collect.cid = obj.content_id;
            collect.name = recordName(obj);
            collect.pic = obj.icon;
            collect.episode = episode(obj.content_sequence);
            collect.parent_folder_code = obj.parent_content_id;
            collect.folder_code = obj.column_id;
            collect.type = obj.content_type;
            collect.current_time = obj.content_progress;
            result.add(collect);
        }
        return result;
    }

    /** The content's name, or the item's when the record has none for its content. */
    private static String recordName(UCJsonObj obj) {
        return TextUtils.isEmpty(obj.parent_content_name) ? obj.content_name : obj.parent_content_name;
    }

    private static int episode(String sequence) {
        try {
            return Integer.parseInt(sequence);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The signature of a user-centre request for this user, stamped now. */
    public static Verification getVerification(String openId) {
        Verification verification = new Verification();
        verification.timestamp = System.currentTimeMillis();
        verification.openId = openId;
        return verification;
    }

    /** Serial number of a subscription query: the time and a counter of its own. */
    public static String getSubscriptionNo() {
        return serialNo(++Constants.GetSubscriptionNo);
    }

    /** Serial number of a product list query. */
    public static String getProductNo() {
        return serialNo(++Constants.GetProductNo);
    }

    /** Serial number of a price check (order or cancel): the time and the user's account. */
    public static String getSequenceNumber() {
        return now() + Constants.SequenceNumber;
    }

    private static String serialNo(int counter) {
        return now() + String.format(Locale.US, "%06d", counter % 1000000);
    }

    private static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }
}

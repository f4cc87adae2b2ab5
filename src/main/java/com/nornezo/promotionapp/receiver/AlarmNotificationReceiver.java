/*
 * Turns an alarm broadcast for a booked live program into notifications and then removes the
 * matching bookings from the local database. onReceive parses the JSON under the "schedule" extra
 * into a ScheduleItem and requires a "content" extra to be present. It then loads every
 * LiveProgramDO row whose begin date and time strings equal the schedule's. For each row it
 * rebuilds a Content and ScheduleItem, posts a notification that opens IJKPlayActivity with that
 * content, and starts a background thread that deletes the row.
 */
package com.nornezo.promotionapp.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.nornezo.promotionapp.R;
import com.nornezo.promotionapp.model.LiveProgramDO;
import com.nornezo.promotionapp.sys.MyApplication;
import com.nornezo.promotionapp.ui.activity.IJKPlayActivity;
import com.nornezo.promotionapp.utils.DataBaseHelper;
import com.nornezo.promotionapp.utils.Tools;
import com.nornezo.sdk.models.catalog.Content;
import com.nornezo.sdk.models.catalog.ScheduleItem;
import com.nornezo.sdk.utils.ParseUtil;

import java.util.List;
import java.util.Random;

public class AlarmNotificationReceiver extends BroadcastReceiver {

    public static final String KEY_NOTIFICATION_ID = "notificationID";
    public static final String KEY_SCHEDULE_WRAPPER = "scheduleWrapper";

    /**
     * Database handle fetched on the first broadcast this receiver instance handles and reused
     * after that; the deletion thread fetches its own through DataBaseHelper instead of using this
     * field.
     */
    private DbUtils mDbUtils;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast with no extras is ignored entirely.
        Bundle bundle = intent.getExtras();
        if(bundle != null) {
            String scheduleString = bundle.getString("schedule");
            try{
                // A parse failure, or any other exception in this block, is caught by the outer
                // handler and only printed, so a malformed broadcast posts nothing.
                ScheduleItem schedule = ParseUtil.JsonToBean(scheduleString, ScheduleItem.class);
                // Only the presence of the "content" extra is checked; the Content shown in the
                // notification is rebuilt from each database row below, not read from the intent.
                if (schedule != null && intent.hasExtra("content")) {
                    if(mDbUtils == null) {
                        // Uses the application context from MyApplication rather than the
                        // broadcast context.
                        mDbUtils = DataBaseHelper.getInstance(MyApplication.context);
                    }
                    try{
                        // Matches on the begin_date and begin_time strings, so every booking
                        // starting at the same moment is found; two programs booked for the same
                        // date and time yield two notifications and two deletions.
                        List<LiveProgramDO> programs = mDbUtils.findAll(
                                Selector.from(LiveProgramDO.class)
                            .where("beginDateString", "=", schedule.begin_date)
                            .and("beginTimeString", "=", schedule.begin_time)
                        );
                        if(programs != null && programs.size() > 0) {
                            for(LiveProgramDO program : programs) {
                                // The parsed schedule is replaced by one built from each row, so
                                // the notification text and the deletion key both come from the
                                // stored booking.
                                schedule = Tools.changeToSchedule(program);
                                //创建通知
                                setNotification(context, Tools.changeToContent(program), schedule, createID());
                                //更新数据库
                                updateRecordInDB(context, schedule);
                            }
                        }
                    } catch (DbException e) {
                        // A failed query is printed and nothing is posted or deleted.
                        e.printStackTrace();
                    }
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }

    /**
     * 通知栏显示的数据
     * @param context
     * @param content 显示要播放的直播节目
     * @param schedule
     */
    private void setNotification(Context context, Content content, ScheduleItem schedule, int notificationID) {
        // A null content posts nothing.
        if(content!=null){
            // Tapping dismisses the notification; the title is the content name and the body
            // embeds the schedule name in quotes.
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(context)
                            .setWhen(System.currentTimeMillis())
                            .setAutoCancel(true)//点击通知后自动取消
                            .setSmallIcon(R.drawable.logo)//设置通知小ICON
                            .setContentTitle(content.name)
                            .setDefaults(Notification.DEFAULT_SOUND)
                            .setContentText("主人^_^，您预约的节目"+"\""+schedule.name+"\""+"即将开播，赶紧摆好姿势、擦亮双眼，农垦TV为您无广告超清超流畅呈现");

            // The same text is set as big text so the expanded notification shows it in full
            // rather than one truncated line.
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle(mBuilder)
                    .bigText("主人^_^，您预约的节目"+"\""+schedule.name+"\""+"即将开播，赶紧摆好姿势、擦亮双眼，农垦TV为您无广告超清超流畅呈现");

            Intent resultIntent = new Intent(context, IJKPlayActivity.class);
            Bundle bd = new Bundle();
            // The player gets a fixed parent_code and the Content, which must be Serializable for
            // putSerializable to accept it.
            bd.putString("parent_code","1000995");
            bd.putSerializable("content",content);
            resultIntent.putExtras(bd);

            // Going through TaskStackBuilder adds the parent activities declared for
            // IJKPlayActivity in the manifest, so back from the player leads to them.
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addParentStack(IJKPlayActivity.class);
            stackBuilder.addNextIntent(resultIntent);
            // The notification ID doubles as the request code, giving each notification its own
            // PendingIntent; with FLAG_UPDATE_CURRENT an equal code would overwrite the earlier
            // one's extras.
            PendingIntent resultPendingIntent =
                    stackBuilder.getPendingIntent(
                            notificationID,
                            PendingIntent.FLAG_UPDATE_CURRENT
                    );
            mBuilder.setContentIntent(resultPendingIntent);
            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // A later notify with an equal ID would replace this notification.
            mNotificationManager.notify(notificationID, bigTextStyle.build());
        }
    }

    /**
     * 在后台线程中删除数据库中此条预约纪录
     * @param context
     */
    private void updateRecordInDB(final Context context, ScheduleItem schedule) {
        // A null context or schedule skips the deletion.
        if(context != null && schedule != null) {
            // begin_date and begin_time must be numeric strings; otherwise NumberFormatException
            // is thrown on the caller's thread, caught by onReceive's outer handler, and the
            // remaining rows are skipped.
            final int beginDate = Integer.parseInt(schedule.begin_date);
            final int beginTime = Integer.parseInt(schedule.begin_time);
            final String nameSchedule = schedule.name;

            // The delete runs on a new thread so onReceive returns without waiting; its outcome is
            // neither awaited nor reported.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        DbUtils dbUtils = DataBaseHelper.getInstance(context);
                        dbUtils.delete(LiveProgramDO.class,
                                WhereBuilder.b("beginDate", "=", beginDate)
                                        .and("beginTime", "=", beginTime)
                                        .and("nameSchedule", "=", nameSchedule));
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * 随机产生ID
     */
    private int createID() {
        // Returns a value from 0 to Integer.MAX_VALUE minus one, using a new Random on each call.
        return new Random().nextInt(Integer.MAX_VALUE);
    }
}

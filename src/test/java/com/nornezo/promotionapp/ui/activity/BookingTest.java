/*
 * Drives a live channel's programme guide, opened through panel 4, through booking, cancelling,
 * the reminder alarm and its notification, and the bookings list on panel 18. Before each test the
 * default time zone is shifted so the device clock reads 12:10 on the last day of a month; this
 * makes the three-day guide cross the month's end. The same setup turns login off and sets a
 * five-minute reminder lead. Each booking is checked in three places: the row's state text, the
 * LiveProgramDO rows in the database and the alarms ShadowAlarmManager holds. After each test
 * every stored booking is deleted and the zone and Constants are restored.
 */
package com.nornezo.promotionapp.ui.activity;

import static com.nornezo.promotionapp.ui.activity.PlayTestSupport.await;
import static com.nornezo.promotionapp.ui.activity.PlayTestSupport.awaitText;
import static com.nornezo.promotionapp.ui.activity.PlayTestSupport.findText;
import static com.nornezo.promotionapp.ui.activity.PlayTestSupport.holding;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.nornezo.promotionapp.R;
import com.nornezo.promotionapp.model.LiveProgramDO;
import com.nornezo.promotionapp.sys.Constants;
import com.nornezo.promotionapp.utils.DataBaseHelper;
import com.nornezo.sdk.models.catalog.Content;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * The programme guide of a live channel on panel 4, booking, the reminder and the bookings screen (18).
 * The device's clock reads 12:10 on the last day of a month: the default time zone is shifted so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class BookingTest {

    /**
     * The zone, login flag and reminder lead in force before the test; restore() puts them back.
     */
    private TimeZone zone;
    private boolean needLogin;
    private long bookingTime;

    @BeforeClass
    public static void startServer() throws Exception {
        PlayTestSupport.startServer();
    }

    @Before
    public void monthsEndAndLoggedIn() {
        zone = TimeZone.getDefault();
        long now = System.currentTimeMillis();
        // The calendar works in UTC, so end minus now below is exactly the offset that makes local
        // time read the target.
        Calendar end = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        end.setTimeInMillis(now);
        // Before the 15th, the previous month's end is used, which keeps the offset small. On the
        // 3rd, the coming month's end would be about 28 days away, or about 2.4e9 ms, which is
        // more than an int can hold (about 24.8 days); the previous month's end is only about 3
        // days back.
        if (end.get(Calendar.DAY_OF_MONTH) < 15) {
            end.add(Calendar.MONTH, -1);
        }
        end.set(Calendar.DAY_OF_MONTH, end.getActualMaximum(Calendar.DAY_OF_MONTH));
        end.set(Calendar.HOUR_OF_DAY, 12);
        end.set(Calendar.MINUTE, 10);
        // Local time is UTC now plus the offset, which equals 12:10 UTC on the month's last day.
        // Because the offset stays under about 16 days, the int cast cannot overflow.
        TimeZone.setDefault(new SimpleTimeZone((int) (end.getTimeInMillis() - now), "MonthEnd"));
        needLogin = Constants.needLogin;
        bookingTime = Constants.bookingTime;
        Constants.needLogin = false;
        // 5 × 60 × 1000 = 300000 ms; reminderSecond subtracts the same five minutes.
        Constants.bookingTime = 5 * 60 * 1000;
    }

    /**
     * Deleting every row with a positive id clears all bookings, so no test sees another test's
     * rows.
     */
    @After
    public void restore() throws Exception {
        // The database stays open across tests (DataBaseHelper keeps one for the process).
        DataBaseHelper.getInstance(app()).delete(LiveProgramDO.class, WhereBuilder.b("id", ">", 0));
        TimeZone.setDefault(zone);
        Constants.needLogin = needLogin;
        Constants.bookingTime = bookingTime;
    }

    /**
     * On the shifted clock, today is the month's last day, so 明天 and 后天 fall in the next month.
     */
    @Test
    public void theGuideShowsThreeDaysAcrossTheMonthsEndAndMarksTodaysProgrammes() throws Exception {
        View programme = openChannel();
        ViewGroup tabs = programme.findViewById(R.id.detail_filter);
        Calendar day = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        String[] labels = {"今天", "明天", "后天"};
        assertEquals(3, tabs.getChildCount());
        // Each tab reads its label, a CR LF, then the yyyy/MM/dd date, counting up one day from
        // today.
        for (int i = 0; i < 3; i++, day.add(Calendar.DAY_OF_YEAR, 1)) {
            assertEquals(labels[i] + "\r\n" + sdf.format(day.getTime()), ((TextView) tabs.getChildAt(i)).getText().toString());
        }
        // At 12:10, 朝闻天下 has aired, 午间新闻 is on air and 欢乐周末 is still to come, so they show three
        // different states.
        assertEquals("已播出", state(programme, "朝闻天下").getText().toString());
        assertEquals("正在播出", state(programme, "午间新闻").getText().toString());
        assertEquals("预约", state(programme, "欢乐周末").getText().toString());

        tabs.getChildAt(2).performClick();
        // On the third day nothing has aired yet, so even the morning's 朝闻天下 becomes bookable.
        await("the day after", () -> tabs.getChildAt(2).isSelected() && "预约".equals(state(programme, "朝闻天下").getText().toString()));
    }

    @Test
    public void anAiredProgrammeTakesNoTapAfterTheGuideSwitchesDays() throws Exception {
        // 23:10: the evening's rows, aired today, are rebound from tomorrow's bookable ones.
        TimeZone.setDefault(new SimpleTimeZone(TimeZone.getDefault().getRawOffset() + 11 * 3600 * 1000, "Late"));
        View programme = openChannel();
        ViewGroup tabs = programme.findViewById(R.id.detail_filter);
        tabs.getChildAt(1).performClick();
        // Tomorrow's tab binds these rows as bookable first, so the rebinding on today's tab must
        // replace their 预约 state.
        await("tomorrow", () -> "预约".equals(state(programme, "星海漫游").getText().toString()));
        tabs.getChildAt(0).performClick();
        await("today", () -> "已播出".equals(state(programme, "星海漫游").getText().toString()));
        // None of these rows may store a booking when tapped, even though the same views showed 预约
        // a moment before.
        for (String aired : new String[] {"欢乐周末", "城市猎手", "新闻联播", "星海漫游"}) {
            state(programme, aired).performClick();
            PanelSupport.run(100);
            assertTrue(aired, rows(aired).isEmpty());
        }
        // Aired rows also schedule no alarm.
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    /**
     * A booking stores the channel and start time, and schedules an alarm at the reminder second.
     * Cancelling one of two bookings removes only its own row and alarm.
     */
    @Test
    public void bookingStoresTheProgrammeAndSetsItsReminderAndCancellingDropsBoth() throws Exception {
        View programme = openChannel();
        book(programme, "欢乐周末");
        LiveProgramDO row = rows("欢乐周末").get(0);
        assertEquals("综合频道", row.nameTVStation);
        // beginTimeString is HHmmss, so 133000 is 13:30:00.
        assertEquals("133000", row.beginTimeString);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        // Compared in whole seconds, because reminderSecond works in seconds.
        assertEquals(reminderSecond(row), alarm.triggerAtTime / 1000);
        // fire() later uses the LIVE_TIMER action to find the receiver that handles this alarm.
        assertEquals("LIVE_TIMER", shadowOf(alarm.operation).getSavedIntent().getAction());
        // A second booking is needed to show that cancelling removes only the matching alarm.
        book(programme, "城市猎手");

        state(programme, "欢乐周末").performClick();
        await("the cancelled booking", () -> "预约".equals(state(programme, "欢乐周末").getText().toString()));
        assertTrue(rows("欢乐周末").isEmpty());
        assertEquals(1, alarms().getScheduledAlarms().size());
        assertEquals(reminderSecond(rows("城市猎手").get(0)), alarms().peekNextScheduledAlarm().triggerAtTime / 1000);
    }

    @Test
    public void twoChannelsBookedAtOneTimeEachKeepTheirReminder() throws Exception {
        View programme = openChannel();
        // fl_detail holds the channel list. Tapping the parent of a channel's name switches the
        // guide to that channel.
        View live = ((Activity) programme.getContext()).findViewById(R.id.fl_detail);
        book(programme, "新闻联播");
        ((View) awaitText(live, "新闻频道").getParent()).performClick();
        awaitText(programme, "新闻直播间");
        // The same programme at the same time on another channel must add a second alarm rather
        // than replace the first.
        book(programme, "新闻联播");
        assertEquals(2, alarms().getScheduledAlarms().size());

        ((View) awaitText(live, "综合频道").getParent()).performClick();
        awaitText(programme, "欢乐周末");
        state(programme, "新闻联播").performClick();
        await("the cancelled booking", () -> "预约".equals(state(programme, "新闻联播").getText().toString()));
        assertEquals(1, alarms().getScheduledAlarms().size());
        Intent left = shadowOf(alarms().peekNextScheduledAlarm().operation).getSavedIntent();
        // The remaining alarm's content extra names 新闻频道, so cancelling on 综合频道 removed only that
        // channel's alarm.
        assertTrue(String.valueOf(left.getExtras().get("content")).contains("新闻频道"));
    }

    @Test
    public void theReminderPostsANotificationThatOpensTheChannelAndRemovesTheBooking() throws Exception {
        book(openChannel(), "欢乐周末");
        fire(alarms().peekNextScheduledAlarm());
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The receiver may post the notification after onReceive returns, so the test polls for
        // it.
        await("the notification", () -> shadowOf(nm).getAllNotifications().size() == 1);
        Notification notification = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("综合频道", shadowOf(notification).getContentTitle());
        assertTrue(shadowOf(notification).getContentText().toString().contains("\"欢乐周末\""));
        await("the booking removed", () -> rows("欢乐周末").isEmpty());

        // The notification's content intent can hold several intents; the last one opens the
        // channel, and its extras must start the player on channel 6501's hls path.
        Intent[] opens = shadowOf(notification.contentIntent).getSavedIntents();
        IJKPlayActivity play = PlayTestSupport.open(opens[opens.length - 1].getExtras());
        assertTrue(play.playUrl, play.playUrl.contains("/hls/6501/"));
    }

    @Test
    public void theBookingsScreenListsTheBookingsByDayCancelsOneAndOpensTheChannel() throws Exception {
        View programme = openChannel();
        book(programme, "欢乐周末");
        book(programme, "城市猎手");
        // A booking on tomorrow's tab gives the bookings list a second day group.
        View tomorrow = ((ViewGroup) programme.findViewById(R.id.detail_filter)).getChildAt(1);
        tomorrow.performClick();
        await("tomorrow", tomorrow::isSelected);
        book(programme, "晚间新闻");

        BookingActivity booking = (BookingActivity) PanelSupport.push(18, null);
        View list = booking.findViewById(R.id.pullrecyclerview);
        awaitText(list, "城市猎手");
        assertNotNull(findText(list, "晚间新闻"));
        // Today's group is headed 今天, and later days by their yyyy-MM-dd date.
        assertNotNull(findText(list, "今天"));
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        assertNotNull(findText(list, new SimpleDateFormat("yyyy-MM-dd").format(day.getTime())));
        assertEquals("取消预约", state(list, "城市猎手").getText().toString());
        state(list, "欢乐周末").performClick();
        await("the cancelled booking", () -> findText(list, "欢乐周末") == null);
        assertTrue(rows("欢乐周末").isEmpty());
        // Cancelling 欢乐周末 leaves the alarms of the two other bookings.
        assertEquals(2, alarms().getScheduledAlarms().size());

        ((View) findText(list, "城市猎手").getParent().getParent()).performClick();
        // Tapping a row opens the player with the channel's code and its parent code.
        Intent pushed = PanelSupport.started(IJKPlayActivity.class);
        Content channel = (Content) pushed.getSerializableExtra("content");
        assertEquals("6501", channel.code);
        assertEquals("1000995", pushed.getStringExtra("parent_code"));
    }

    @Test
    public void bookingWithoutLoginAsksForItAndBooksNothing() throws Exception {
        // With login required, tapping 预约 must show the login dialog and store nothing.
        Constants.needLogin = true;
        View programme = openChannel();
        state(programme, "欢乐周末").performClick();
        await("the login dialog", () -> ShadowDialog.getLatestDialog() != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app().getString(R.string.login_message)));
        assertEquals("预约", state(programme, "欢乐周末").getText().toString());
        assertTrue(rows("欢乐周末").isEmpty());
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    /** Opens 综合频道 as the Live tab pushes it and returns its programme guide once it shows. */
    private static View openChannel() throws Exception {
        // Opens the channel PlayTestSupport.liveChannel gives, then waits for 欢乐周末, a sign the
        // guide has bound its programmes.
        View programme = PlayTestSupport.open(PlayTestSupport.liveChannel()).findViewById(R.id.fl_programme);
        awaitText(programme, "欢乐周末");
        return programme;
    }

    /** Taps 预约 on the programme's row and waits until it reads 取消预约. */
    private static void book(View programme, String name) throws Exception {
        TextView state = state(programme, name);
        // Failing here rather than tapping avoids cancelling a booking that already exists.
        assertEquals("预约", state.getText().toString());
        state.performClick();
        await(name + " booked", () -> "取消预约".equals(state(programme, name).getText().toString()));
    }

    /**
     * What Android does at the alarm's time: hands its intent to the receiver the manifest declares
     * for the intent's action (Robolectric registers no manifest receivers from a binary manifest).
     */
    private static void fire(ShadowAlarmManager.ScheduledAlarm alarm) throws Exception {
        // Builds an intent with only the action and the package, so the package manager resolves
        // the receiver the manifest declares.
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        Intent byAction = new Intent(intent.getAction()).setPackage(app().getPackageName());
        List<ResolveInfo> declared = app().getPackageManager().queryBroadcastReceivers(byAction, 0);
        // The receiver found must be the class the alarm's intent names. It is then created by
        // reflection, and onReceive is called directly with the original intent.
        assertEquals(intent.getComponent().getClassName(), declared.get(0).activityInfo.name);
        ((BroadcastReceiver) Class.forName(declared.get(0).activityInfo.name).newInstance()).onReceive(app(), intent);
    }

    /** The state button of the row that shows the name. */
    private static TextView state(View root, String name) {
        // holding finds the tv_state view of the row that contains the name's text view.
        return (TextView) holding(findText(root, name), R.id.tv_state);
    }

    private static List<LiveProgramDO> rows(String name) throws Exception {
        List<LiveProgramDO> rows = DataBaseHelper.getInstance(app()).findAll(
                Selector.from(LiveProgramDO.class).where("nameSchedule", "=", name));
        // A null result counts as no rows, so callers can test isEmpty.
        return rows == null ? Collections.<LiveProgramDO>emptyList() : rows;
    }

    /** Five minutes (the setting) before the programme's start on the device's clock, in seconds. */
    private static long reminderSecond(LiveProgramDO row) throws Exception {
        // The date and time are parsed in the shifted default zone. For example, a begin time of
        // 133000 gives 13:30:00, and the reminder second is 13:25:00 as epoch seconds.
        return new SimpleDateFormat("yyyyMMddHHmmss").parse(row.beginDateString + row.beginTimeString).getTime() / 1000 - 5 * 60;
    }

    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }
}

/*
 * Shows one channel's programme schedule for today, tomorrow and the day after, and lets the user
 * book or unbook upcoming programmes. requestData posts an XML request, and handleMessage parses
 * the reply; setScheduleData then groups the items by date into non-empty day buckets.
 * initIndicator builds one tab per bucket, and doScheduleChange copies the selected bucket into
 * mData, the list the adapter renders. Bookings live in the database and are mirrored in
 * mLiveProgramList; a row click toggles the booking and its alarm together. While today's list is
 * shown, updateNextProgram posts a delayed task for the next programme's start that redraws the
 * rows and notifies the host activity, which must implement IProgramUpdate.
 */
package com.nornezo.promotionapp.ui.fragemnt;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nornezo.okhttp.request.RequestCall;
import com.nornezo.promotionapp.R;
import com.nornezo.promotionapp.model.LiveProgramDO;
import com.nornezo.promotionapp.panel.PanelManage;
import com.nornezo.promotionapp.receiver.AlarmNotificationReceiver;
import com.nornezo.promotionapp.sys.Constants;
import com.nornezo.promotionapp.sys.MyApplication;
import com.nornezo.promotionapp.ui.components.recyclerrefreshlayout.BaseRecyclerViewAdapter;
import com.nornezo.promotionapp.ui.components.recyclerrefreshlayout.PullRecyclerView;
import com.nornezo.promotionapp.utils.DataBaseHelper;
import com.nornezo.promotionapp.utils.ExtraDialog;
import com.nornezo.promotionapp.utils.TimeTools;
import com.nornezo.promotionapp.utils.Tools;
import com.nornezo.sdk.https.OkHttpHelper;
import com.nornezo.sdk.models.catalog.Content;
import com.nornezo.sdk.models.catalog.ScheduleItem;
import com.nornezo.sdk.models.catalog.ScheduleResponse;
import com.nornezo.sdk.req.RequestParserXml;
import com.nornezo.sdk.req.ResponseResult;
import com.nornezo.sdk.utils.ParseUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * description: 节目单fragment
 */
public class PlayDetailProgrammeFragtment extends PlayDetailBaseFragment {

    @ViewInject(R.id.pullrecyclerview)
    PullRecyclerView pullrecyclerview;
    /**
     * Holds one tab TextView per non-empty day bucket; each child's id equals its index in
     * mScheduleList.
     */
    @ViewInject(R.id.detail_filter)
    LinearLayout detail_filter;

    /**
     * Index into mScheduleList and into the tabs in detail_filter, not a day offset: when today
     * has no items, index 0 is tomorrow's bucket. mDayOffsets.get(day) gives the real offset.
     */
    private int day = 0;                                            //今天、明天、后天
    /**
     * The adapter is built on this same list object, so it is always cleared and refilled in
     * place, never reassigned.
     */
    private List<ScheduleItem> mData = new ArrayList<>();           //显示数据集
    /**
     * Holds only the non-empty buckets, in date order; it is rebuilt by setScheduleData and kept
     * the same length as mDayOffsets.
     */
    private List<List<ScheduleItem>> mScheduleList = new ArrayList<>(); //数据集 总
    /**
     * Day offset (0 today, 1 tomorrow, 2 the day after) of each entry in mScheduleList.
     */
    private List<Integer> mDayOffsets = new ArrayList<>();

    private DbUtils mDbUtils;
    private Content content;
    /**
     * In-memory mirror of the stored bookings for this station that have not started yet.
     * checkBooking scans it for every upcoming row, so queryBookingList always leaves it non-null.
     */
    private List<LiveProgramDO> mLiveProgramList;
    private boolean compul;
    /**
     * The single pending next-programme task; it is posted on the RecyclerView and removed from it
     * before any new one is posted, and again on destroy.
     */
    private Runnable mUpdateProgramRunnable;
    private IProgramUpdate iProgramUpdate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so it is not attached here; the fragment machinery attaches the
        // returned view.
        View view = inflater.inflate(R.layout.layout_play_detail_programme, null);
        ViewUtils.inject(this, view);

        mDbUtils = DataBaseHelper.getInstance(mContext);
		return view;
	}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // content comes only from these arguments, and iniData dereferences it, so loading runs
        // only when newInstance-style arguments were set.
        if (getArguments() != null) {
            content = (Content) getArguments().getSerializable("content");
            compul = getArguments().getBoolean("compul");
            iniData();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity receives the next-programme callback, so attaching to any activity
        // that lacks the interface fails at once with a clear message.
        try {
            iProgramUpdate = (IProgramUpdate) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement IProgramUpdate");
        }
    }

    @Override
    public void onDestroy() {
        if (mUpdateProgramRunnable != null) {
            // Stops a pending next-programme task from touching the list and the activity after
            // the fragment is gone.
            pullrecyclerview.getRecyclerView().removeCallbacks(mUpdateProgramRunnable);
        }
        super.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Acts only when the base class handled the message. It always returns false whatever the
        // outcome.
        if (super.handleMessage(msg)) {
            switch (ResponseResult.valueOf(msg.arg1)) {
                case SUCCESS:
                    try {
                        String result = msg.obj.toString();
                        ScheduleResponse response = ParseUtil.XmlToBean(result, ScheduleResponse.class);
                        ArrayList<ScheduleItem> schedules = response.getScheduleItems();
                        // An empty reply is turned into an exception so it takes the same path as
                        // a parse failure: buckets cleared and the empty-data view shown.
                        if (schedules.isEmpty()) {
                            throw new Exception("数据请求失败");
                        }
                        setScheduleData(schedules);
                        pullrecyclerview.requestComplete();
                    } catch (Exception e) {
                        // Any failure, including a parse error or a null response, clears the
                        // buckets so stale days and tabs are not left on screen.
                        setScheduleData(new ArrayList<ScheduleItem>());
                        pullrecyclerview.requestFailure(R.drawable.empty_data, "数据请求失败");
                    }
                    break;
                case NOTNEWWORK:
                    setScheduleData(new ArrayList<ScheduleItem>());
                    pullrecyclerview.requestFailure(R.drawable.empty_net, "网络访问失败");
                    break;
                case FAILURE:
                    setScheduleData(new ArrayList<ScheduleItem>());
                    pullrecyclerview.requestFailure(R.drawable.empty_data, "数据请求失败");
                    break;
                default:
                    break;
            }
        }
        return false;
    }

    private void iniData() {
        // Pull-to-refresh is off; new data arrives only through reFreshData.
        pullrecyclerview.setAllowPullToRefresh(false);
        pullrecyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter must exist before the reply arrives, because setScheduleData and
        // doScheduleChange notify it.
        pullrecyclerview.setRecyclerViewAdapter(initAdapter());
        requestData(content.tags);
        queryBookingList();
    }

    /**
     * 初始化指示器
     */
    private void initIndicator() {
        // Rebuilt from scratch each time the buckets change, so old tabs never outlive their
        // bucket.
        detail_filter.removeAllViews();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        Calendar calendar = Calendar.getInstance();
        List<String> mTitle = new ArrayList<>();
        // Titles are indexed by day offset, so mTitle.get(mDayOffsets.get(i)) labels each tab with
        // its real day even when a day is skipped.
        mTitle.add("今天\r\n" + sdf.format(calendar.getTime()));
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        mTitle.add("明天\r\n" + sdf.format(calendar.getTime()));
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        mTitle.add("后天\r\n" + sdf.format(calendar.getTime()));

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        for (int i = 0; i < mScheduleList.size(); i++) {
            TextView tv = new TextView(mContext);
            // The view id doubles as the bucket index, which the click listener reads back into
            // day.
            tv.setId(i);
            tv.setText(mTitle.get(mDayOffsets.get(i)));
            tv.setTextColor(getResources().getColorStateList(R.color.selector_red_gray));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.VDP_15));
            tv.setGravity(Gravity.CENTER);
            // Matches the reset of day to 0 in setScheduleData before this is called.
            tv.setSelected(i==0);
            detail_filter.addView(tv, layoutParams);

            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    day = v.getId();
                    doScheduleChange();
                }
            });
        }
    }

    /**
     * 赋值改变数据集
     * @param schedules 全部节目单
     */
    private void setScheduleData(ArrayList<ScheduleItem> schedules) {
        // Items are matched on begin_date as a yyyyMMdd string against the next three calendar
        // days; items dated outside that window are dropped.
        mScheduleList.clear();
        mDayOffsets.clear();
        List<ScheduleItem> schedules1 = new ArrayList<>();
        List<ScheduleItem> schedules2 = new ArrayList<>();
        List<ScheduleItem> schedules3 = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

        String date1 = sdf.format(new Date());
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        Date d2 = calendar.getTime();
        String date2 = sdf.format(d2);
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        Date d3 = calendar.getTime();
        String date3 = sdf.format(d3);

        for (int i = 0; i < schedules.size(); i++) {
            String date = schedules.get(i).begin_date;
            if (date.equals(date1)) {
                schedules1.add(schedules.get(i));
            } else if (date.equals(date2)){
                schedules2.add(schedules.get(i));
            } else if (date.equals(date3)) {
                schedules3.add(schedules.get(i));
            }
        }

        // Only non-empty buckets are kept, each with its offset. For example, if nothing airs
        // today but tomorrow and the day after have items, mScheduleList has two entries and
        // mDayOffsets holds 1 and 2, so tab 0 reads tomorrow.
        if (!schedules1.isEmpty()) {
            mScheduleList.add(schedules1);
            mDayOffsets.add(0);
        }

        if (!schedules2.isEmpty()) {
            mScheduleList.add(schedules2);
            mDayOffsets.add(1);
        }

        if (!schedules3.isEmpty()) {
            mScheduleList.add(schedules3);
            mDayOffsets.add(2);
        }

        if (mScheduleList.isEmpty()) {
            // updateNextProgram must run with mData already empty: it then cancels any pending
            // task and returns before reading mDayOffsets, which is empty here.
            mData.clear();
            updateNextProgram();
            detail_filter.removeAllViews();
            pullrecyclerview.requestFailure(R.drawable.empty_data, "数据请求失败");
        } else {
            // Every rebuild jumps back to the first non-empty day, because the old index may no
            // longer exist.
            day = 0;
            initIndicator();
            doScheduleChange();
        }
    }

    /**
     * 数据变换
     */
    private void doScheduleChange() {
        // Only the tab at index day is marked selected, which switches its colour through the
        // selector.
        for (int i = 0; i < detail_filter.getChildCount(); i++) {
            detail_filter.getChildAt(i).setSelected(i==day);
        }

        mData.clear();
        // Buckets are never empty, so this check passes for any day that has a tab.
        mData.addAll(mScheduleList.get(day));
        if (mData.size() > 0) {
            // For a future day getCurPosition returns 0, so the list scrolls to the top; for today
            // it scrolls to the programme now on air.
            pullrecyclerview.getRecyclerView().scrollToPosition(getCurPosition());
            updateNextProgram();

            pullrecyclerview.getBaseRecyclerViewAdapter().notifyDataSetChanged();
        }
    }

    /**
     * 初始化 adapter
     */
    private BaseRecyclerViewAdapter initAdapter() {
        return new BaseRecyclerViewAdapter<ScheduleItem>(mData, getItemListener(), R.layout.item_live_detail) {
            @Override
            public ArrayList<Integer> bindDataToView(VH viewHolder, int position) {
                ScheduleItem model = mData.get(position);
                ArrayList<Integer> mIds = new ArrayList<Integer>();

                TextView tv_time = viewHolder.get(R.id.tv_time);
                TextView tv_name = viewHolder.get(R.id.tv_name);
                TextView tv_state = viewHolder.get(R.id.tv_state);

                String old = model.begin_time;
                // begin_time is read as HHmmss; only its first four digits are shown, so "203000"
                // displays as 20:30.
                String hours = old.substring(0, 2);
                String minute = old.substring(2, 4);
                tv_time.setText(hours + ":" + minute);
                tv_name.setText(model.name);

                // State is recomputed on every bind from the clock, so a notifyDataSetChanged is
                // enough to move rows from upcoming to on air to aired.
                int state = getPlayState(model);
                if (state == -1) { //播出过
                    tv_state.setText("已播出");

                    tv_time.setTextColor(getResources().getColorStateList(R.color.text_9e9e9e));
                    tv_name.setTextColor(getResources().getColorStateList(R.color.text_9e9e9e));
                    tv_state.setTextColor(getResources().getColorStateList(R.color.text_9e9e9e));
                    tv_state.setBackgroundResource(R.color.transparent);
                } else if (state == 0) { //正在播出
                    tv_state.setText("正在播出");

                    tv_time.setTextColor(getResources().getColorStateList(R.color.text_FF9800));
                    tv_name.setTextColor(getResources().getColorStateList(R.color.text_FF9800));
                    tv_state.setTextColor(getResources().getColorStateList(R.color.text_FF9800));
                    tv_state.setBackgroundResource(R.color.transparent);
                } else { //未播出
                    // Upcoming rows show cancel or book depending on whether a matching booking is
                    // in mLiveProgramList.
                    boolean isAppointment = checkBooking(model);
                    if (isAppointment) {
                        tv_state.setText("取消预约");
                        tv_state.setTextColor(getResources().getColorStateList(R.color.text_424242));
                        tv_state.setBackgroundResource(R.drawable.shape_corner);
                    } else {
                        tv_state.setText("预约");
                        tv_state.setTextColor(getResources().getColorStateList(R.color.white));
                        tv_state.setBackgroundResource(R.drawable.shape_corner_filter);
                    }
                    tv_time.setTextColor(getResources().getColorStateList(R.color.text_424242));
                    tv_name.setTextColor(getResources().getColorStateList(R.color.text_424242));

                    //添加预约点击事件
                    mIds.add(R.id.tv_state);
                }

                // Only the upcoming branch adds an id, so rows that have aired or are on air
                // return an empty list.
                return mIds;
            }

        };
    }

    /**
     * adapter 点击事件
     */
    private BaseRecyclerViewAdapter.OnItemClick<ScheduleItem> getItemListener() {
        return new BaseRecyclerViewAdapter.OnItemClick<ScheduleItem>() {
            @Override
            public void onItemClick(View v, int position, ScheduleItem item) {
                // When a login is required, the click opens the login prompt and leaves bookings
                // and alarms untouched.
                if (Constants.needLogin) {
                    showLoginDialog();
                } else {
                    // The current booking state decides the toggle: the database row and the alarm
                    // are removed or added together.
                    boolean isAppointment = checkBooking(item);
                    if (isAppointment) {
                        addOrDeleBooking(item, false);
                        cancelAlarm(item);
                    } else {
                        addOrDeleBooking(item, true);
                        startAlarm(item);
                    }
                    // Redraws the rows so the button flips between book and cancel.
                    pullrecyclerview.getBaseRecyclerViewAdapter().notifyDataSetChanged();
                }
            }
        };
    }

    /**
     * 定时更新下一个播出节目
     */
    private void updateNextProgram() {
        // Keeps at most one task pending by removing the previous one before any early return.
        if (mUpdateProgramRunnable != null) {
            pullrecyclerview.getRecyclerView().removeCallbacks(mUpdateProgramRunnable);
        }
        if (mData.size() == 0) return;
        // Nothing is scheduled when today's last programme is on air or when the selected bucket
        // is not today.
        if (getCurPosition() == mData.size() - 1 || mDayOffsets.get(day) != 0) return;

        final int nextpos = getCurPosition() + 1;
        if (nextpos < mData.size()) {
            // The clock value is treated as an HHmmss number, which loses leading zeros, so it is
            // padded back to six digits before slicing.
            String curTime = String.valueOf(TimeTools.getTimeinInt(System.currentTimeMillis()));
            // 补齐为 HHmmss 六位
            while (curTime.length() < 6) {
                curTime = "0" + curTime;
            }
            // Both times become seconds since midnight. For example, next start 100000 gives
            // 36000, now 095930 gives 35970, so nextSecond is 30.
            int begin_time = Integer.parseInt(mData.get(nextpos).begin_time.substring(0, 2)) * 3600 +
                    Integer.parseInt(mData.get(nextpos).begin_time.substring(2, 4)) * 60 +
                    Integer.parseInt(mData.get(nextpos).begin_time.substring(4, 6));
            int cur_time = Integer.parseInt(curTime.substring(0, 2)) * 3600 +
                    Integer.parseInt(curTime.substring(2, 4)) * 60 +
                    Integer.parseInt(curTime.substring(4, 6));
            int nextSecond = begin_time - cur_time;

            // If the next start is not in the future, nothing is posted.
            if (nextSecond > 0) {
                final ScheduleItem nextItem = mData.get(nextpos);
                mUpdateProgramRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // The extra second in the delay below puts the clock past the start, so on
                        // redraw getCurPosition moves to the new programme. The task then
                        // reschedules itself for the one after.
                        pullrecyclerview.getBaseRecyclerViewAdapter().notifyDataSetChanged();
                        iProgramUpdate.updateProgram(nextItem);
                        updateNextProgram();
                    }
                };
                pullrecyclerview.getRecyclerView().postDelayed(mUpdateProgramRunnable, (nextSecond + 1) * 1000L);
            }
        }
    }

    private void showLoginDialog () {
        // Modal two-button prompt: neither the back key nor a touch outside closes it, so the user
        // must pick one of the buttons.
        ExtraDialog extraDialog = new ExtraDialog.Builder(getActivity(), R.layout.extra_dialog_two_btn)
                .setMessage(R.string.login_message)
                .setPositiveButton(R.string.login_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //启动登陆页面
                        PanelManage.getInstance().PushView(5, null);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.login_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        extraDialog.setCancelable(false);
        extraDialog.setCanceledOnTouchOutside(false);
        extraDialog.show();
    }

    /**
     * 检查是否已经预约了
     */
    private boolean checkBooking(ScheduleItem model) {
        boolean result = false;
        for (LiveProgramDO obj: mLiveProgramList) {
            // A booking matches on begin time, name, begin date and duration, all compared as
            // strings.
            if (model.begin_time.equals(obj.beginTimeString) && model.name.equals(obj.nameSchedule) && model.begin_date.equals(obj.beginDateString) && model.duration.equals(obj.duration)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * 查询预约列表
     */
    private void queryBookingList() {
        try {
            DbUtils dbUtils = DataBaseHelper.getInstance(getActivity());
            // Fetches this station's bookings that start later today or on any later date;
            // bookings already started are left out of the mirror.
            mLiveProgramList = dbUtils.findAll(Selector.from(LiveProgramDO.class).where("nameTVStation", "=", content.name)
                    .and(WhereBuilder.b("beginDate", "=", TimeTools.getDateLong(System.currentTimeMillis()))
                        .and("beginTime", ">", TimeTools.getTimeinInt(System.currentTimeMillis()))
                        .or("beginDate", ">", TimeTools.getDateLong(System.currentTimeMillis()))));
            // findAll can return null, for example when no rows match; an empty list keeps
            // checkBooking's loop valid.
            if (mLiveProgramList == null) {
                mLiveProgramList = new ArrayList<>();
            }
        } catch (DbException e) {
            mLiveProgramList = new ArrayList<>();
            e.printStackTrace();
        }
    }

    /**
     * 保存、删除数据库中的预约数据并同步预约列表
     * @param item 节目
     * @param isAdd true 添加预约，false 取消预约
     */
    private void addOrDeleBooking(ScheduleItem item, boolean isAdd) {
        if (isAdd) {
            LiveProgramDO temp = new LiveProgramDO();
            // begin_date and begin_time are stored both as numbers, used by the database queries,
            // and as strings, used by checkBooking.
            temp.beginDate = Integer.parseInt(item.begin_date);
            temp.beginDateString = item.begin_date;
            temp.beginTime = Integer.parseInt(item.begin_time);
            temp.beginTimeString = item.begin_time;
            temp.duration = item.duration;
            temp.nameSchedule = item.name;
            temp.description = item.descrition;
            temp.code = content.code;
            temp.nameTVStation = content.name;
            temp.type = content.type;
            temp.createTime = content.create_time;
            temp.thumbnail = content.thumbnail;
            temp.tags = content.tags;
            temp.originalCountry = content.original_country;
            temp.folderID = content.folder_code;
            try {
                mDbUtils.save(temp);
                // The mirror is updated only after the save succeeds, so the list and the table
                // stay in step.
                mLiveProgramList.add(temp);
            } catch (DbException e) {
                e.printStackTrace();
            }
        } else {
            try {
                // Deletion matches date, time, name, channel code and station name, without
                // duration; the mirror loop below uses the same five keys and removes only the
                // first match.
                mDbUtils.delete(LiveProgramDO.class, WhereBuilder.b("beginDate", "=", Integer.parseInt(item.begin_date))
                        .and("beginTime", "=", Integer.parseInt(item.begin_time))
                        .and("nameSchedule", "=", item.name)
                        .and("code", "=", content.code)
                        .and("nameTVStation", "=", content.name));
                for (int i = 0; i < mLiveProgramList.size(); i++) {
                    if (mLiveProgramList.get(i).beginDateString.equals(item.begin_date)
                            && mLiveProgramList.get(i).beginTimeString.equals(item.begin_time)
                            && mLiveProgramList.get(i).nameSchedule.equals(item.name)
                            && mLiveProgramList.get(i).code.equals(content.code)
                            && mLiveProgramList.get(i).nameTVStation.equals(content.name)) {
                        mLiveProgramList.remove(i);
                        break;
                    }
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 启动alarm
     */
    private void startAlarm(ScheduleItem item) {
        Intent intent = new Intent(MyApplication.context, AlarmNotificationReceiver.class);
        // The action and the request code form the alarm's identity; cancelAlarm rebuilds both.
        intent.setAction("LIVE_TIMER");

        Bundle extras = new Bundle();
        try {
            // The extras carry content and schedule as JSON strings; if serialising fails, the
            // exception is swallowed and the alarm is still set.
            extras.putSerializable("content", ParseUtil.BeanToJson(content));
            extras.putSerializable("schedule", ParseUtil.BeanToJson(item));
        } catch (Exception e){}
        // The same item and channel code always give the same id, so FLAG_UPDATE_CURRENT replaces
        // an existing alarm's extras instead of creating a second entry.
        int id = Tools.createID(item, content.code);
        extras.putInt("notificationID", id);
        intent.putExtras(extras);
        //发送广播，将id传递出去
        PendingIntent sender = PendingIntent.getBroadcast(MyApplication.context, id,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, hence the -1. begin_time "203000" sets 20:30:00 on
        // begin_date.
        calendar.set(Integer.parseInt(item.begin_date.substring(0, 4)),
                Integer.parseInt(item.begin_date.substring(4, 6)) - 1,
                Integer.parseInt(item.begin_date.substring(6, 8)),
                Integer.parseInt(item.begin_time.substring(0, 2)),
                Integer.parseInt(item.begin_time.substring(2, 4)),
                Integer.parseInt(item.begin_time.substring(4, 6)));

        AlarmManager alarm = (AlarmManager) MyApplication.context.getSystemService(Context.ALARM_SERVICE);
        // Fires Constants.bookingTime milliseconds before the start and wakes the device if it is
        // asleep.
        alarm.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() - Constants.bookingTime, sender);
    }

    /**
     * 取消闹钟
     */
    private void cancelAlarm(ScheduleItem item) {
        // Intent extras are not part of PendingIntent matching, so this bare intent still finds
        // the alarm that startAlarm set.
        Intent intent = new Intent(getActivity(), AlarmNotificationReceiver.class);
        intent.setAction("LIVE_TIMER");
        // The action and the request code (Tools.createID(item, content.code)) are those startAlarm used.
        PendingIntent sender = PendingIntent.getBroadcast( getActivity(), Tools.createID(item, content.code), intent,
                PendingIntent.FLAG_UPDATE_CURRENT );
        AlarmManager manager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
        manager.cancel(sender);
    }

    /**
     * getPlayState
     * @return  -1 播出过 0 正在播出 1 未播出
     */
    private int getPlayState(ScheduleItem schedule) {
        int state = 1;
        // Every programme on a future day counts as not yet aired.
        if (mDayOffsets.get(day) > 0) return state;
        int playPos = getCurPosition();
        // The item comes from mData, so indexOf finds its row, and state follows from its position
        // relative to the one on air.
        int pos = mData.indexOf(schedule);
        if (pos == playPos) { //正在播出
            state = 0;
        } else if (pos < playPos) { //播出过
            state = -1;
        }
        return state;
    }

    /**
     * 获取当前播放到的位置
     */
    private int getCurPosition() {
        // On a future day the first programme is treated as current.
        if (mDayOffsets.get(day) > 0) return 0;
        int curTime = TimeTools.getTimeinInt(System.currentTimeMillis());
        int returnPos = 0;
        // Returns the first i with begin[i] <= now <= begin[i+1], or else the last index. For
        // starts 080000, 093000 and 120000: at 100000 it returns 1, and at 130000 it returns 2.
        for (int i = 0; i < mData.size(); i++) {
            int startTime = Integer.valueOf(mData.get(i).begin_time);
            if (i == mData.size() - 1) {
                returnPos = mData.size() - 1;
            } else {
                int nextTime = Integer.valueOf(mData.get(i + 1).begin_time);
                if (curTime >= startTime  && nextTime >= curTime) {
                    returnPos = i;
                    break;
                }
            }
        }
        return returnPos;
    }

    /**
     * 刷新页面
     */
    @Override
    public void reFreshData(Content content, boolean compul, String parent_live_code) {
        super.reFreshData(content, compul, parent_live_code);
        this.content = content;
        this.compul = compul;
        // Without compul only content is stored; with it, bookings are reloaded first, then the
        // schedule is requested again.
        if (compul) {
            queryBookingList();
            requestData(content.tags);
        }
    }

    /**
     * 获取实例
     */
    public static PlayDetailProgrammeFragtment newInstance(Content content, boolean compul) {
        PlayDetailProgrammeFragtment fragment = new PlayDetailProgrammeFragtment();
        Bundle args = new Bundle();
        // These keys must match the ones onActivityCreated reads.
        args.putSerializable("content", content);
        args.putBoolean("compul", compul);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 请求数据
     */
    private void requestData(String tags) {
        // The end date (exclusive) is the day three days from today.
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DAY_OF_YEAR, 3);
        // Requests the channel identified by tags; the reply reaches handleMessage through
        // handler.
        String request = RequestParserXml.requestChannel(tags, null, TimeTools.getDateLong(end.getTimeInMillis()));
        OkHttpHelper.getInstance();
        RequestCall call = OkHttpHelper.doPost(getActivity(), handler, "http://catalog.example/catalog", request, 90);
        // The call is handed to the base class under the same request id, 90, passed to doPost.
        addRequestCall(90, call);
    }

    /**
     * 节目更新回调
     */
    public interface IProgramUpdate {
        /**
         * Called on the host activity with the programme that has just started, from the task that
         * updateNextProgram posts.
         */
        void updateProgram(ScheduleItem scheduleItem);
    }

}

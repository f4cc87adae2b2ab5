/*
 * Lists the locally stored program bookings from today onward in a pull-to-refresh list, with a
 * date header above each new day, and lets the user open a program or cancel a future booking.
 * onCreate binds the views and the database, then initView sets up the top bar, registers
 * requestData as the refresh callback and calls refresh(). The adapter and requestData share
 * mLiveProgramList, which is cleared and refilled in place. Cancelling a booking deletes its row,
 * cancels its alarm, removes it from the list and notifies the adapter.
 */
package com.nornezo.promotionapp.ui.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nornezo.promotionapp.R;
import com.nornezo.promotionapp.model.LiveProgramDO;
import com.nornezo.promotionapp.panel.PanelManage;
import com.nornezo.promotionapp.receiver.AlarmNotificationReceiver;
import com.nornezo.promotionapp.ui.components.TopView;
import com.nornezo.promotionapp.ui.components.recyclerrefreshlayout.BaseRecyclerViewAdapter;
import com.nornezo.promotionapp.ui.components.recyclerrefreshlayout.PullRecyclerView;
import com.nornezo.promotionapp.utils.DataBaseHelper;
import com.nornezo.promotionapp.utils.TimeTools;
import com.nornezo.promotionapp.utils.Tools;
import com.nornezo.sdk.models.catalog.Content;

import java.util.ArrayList;
import java.util.List;

/**
 * 节目预约
 */
public class BookingActivity extends RootActivity {

	/**
	 * Both views are bound by ViewUtils.inject in onCreate and are null before that call.
	 */
	@ViewInject(R.id.topView)TopView topView;
	@ViewInject(R.id.pullrecyclerview)PullRecyclerView pullrecyclerview;
	private DbUtils mDbUtils;
	/**
	 * The adapter built in initAdapter holds this same list object, so the list is only ever
	 * cleared, filled or trimmed, never reassigned.
	 */
	private List<LiveProgramDO> mLiveProgramList =new ArrayList<>();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_booking);
		// Must follow setContentView, since the injected ids are looked up in that layout.
		ViewUtils.inject(this);
		
		// Set before initView so the database handle exists when the list is first loaded.
		mDbUtils = DataBaseHelper.getInstance(this);
		
		initView();
	}

	@Override
	protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public int getPanelID() {
		return 18;
	}

	private void initView() {
		topView.setCenterText("节目预约");
		topView.setLeftClickListener(new TopView.OnLeftClickListener() {
			@Override
			public void onClick(View v) {
				// Back is routed through PanelManage rather than by finishing the activity
				// directly.
				PanelManage.getInstance().PopView(null);
			}
		});
		
		pullrecyclerview.setOnRequestRefresh(new PullRecyclerView.OnRequestRefresh() {
			public void onRequestRefresh() {
				requestData();
			}
		});
		
		// The layout manager and adapter are in place before refresh(), because requestData
		// notifies the adapter it gets back from this view.
		pullrecyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
		pullrecyclerview.setRecyclerViewAdapter(initAdapter());
		pullrecyclerview.refresh();
	}

	private void requestData(){
		try {
			// Cleared first, so a failing query leaves an empty list and the empty state instead
			// of stale rows.
			mLiveProgramList.clear();
			// Bookings from today onwards are loaded, ordered by beginDate so the date headers
			// group correctly. A DbException is logged and the screen falls through to the
			// empty state.
			List<LiveProgramDO> list = mDbUtils.findAll(Selector.from(LiveProgramDO.class).where("beginDate", ">=", TimeTools.getDateLong(System.currentTimeMillis())).orderBy("beginDate"));
			if (list !=null &&!list.isEmpty()) {
				mLiveProgramList.addAll(list);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		
		// One view serves both cases: no bookings and a failed query both show the empty image and
		// the hint about booking from the live player.
		if (mLiveProgramList.isEmpty()) {
			pullrecyclerview.requestFailure(R.drawable.ico_live_empty, "在直播播放页面点击预约按钮\n\n播放第一时间提醒\n最新节目不怕错过");
		}else {
			((BaseRecyclerViewAdapter) pullrecyclerview.getBaseRecyclerViewAdapter()).notifyDataSetChanged();
			pullrecyclerview.requestComplete();
		}
	}
	
	/**
	 * The ids returned from bindDataToView, tv_state and root_layout, are the two ids the item
	 * listener switches on.
	 */
	private BaseRecyclerViewAdapter initAdapter(){
		return new BaseRecyclerViewAdapter<LiveProgramDO>(mLiveProgramList, getItemListener(), R.layout.item_booking) {
			
			@Override
			public ArrayList<Integer> bindDataToView(VH viewHolder,	int position) {
				
				LiveProgramDO model = mLiveProgramList.get(position);
				
				TextView tv_day= (TextView) viewHolder.get(R.id.tv_day);
				TextView tv_name= (TextView) viewHolder.get(R.id.tv_name);
				TextView tv_time= (TextView) viewHolder.get(R.id.tv_time);
				TextView tv_channel= (TextView) viewHolder.get(R.id.tv_channel);
				TextView tv_state= (TextView) viewHolder.get(R.id.tv_state);
				
				tv_name.setText(model.nameSchedule);
				// beginTimeString must hold at least four characters; "1930" shows as "19:30", and
				// a shorter value throws.
				tv_time.setText(model.beginTimeString.substring(0, 2)+":"+model.beginTimeString.substring(2, 4));
				tv_channel.setText(model.nameTVStation);
				
				// -1 marks a program already played, 0 one playing now, and any other value a
				// future one whose state button offers cancellation; text colours and background
				// follow that state.
				int state = Tools.getPlayState(model);
				if (state ==-1) {
					tv_state.setText("已播放");
					tv_name.setTextColor(getResources().getColorStateList(R.color.text_9e9e9e));
					tv_time.setTextColor(getResources().getColorStateList(R.color.text_9e9e9e));
					tv_channel.setTextColor(getResources().getColorStateList(R.color.text_9e9e9e));
					tv_state.setBackgroundResource(R.color.transparent);
					
				}else if (state ==0) {
					tv_state.setText("播放中");
					tv_name.setTextColor(getResources().getColorStateList(R.color.text_FF9800));
					tv_time.setTextColor(getResources().getColorStateList(R.color.text_FF9800));
					tv_channel.setTextColor(getResources().getColorStateList(R.color.text_FF9800));
					tv_state.setBackgroundResource(R.drawable.shape_corner_filter);
					
				}else {
					tv_state.setText("取消预约");
					tv_name.setTextColor(getResources().getColorStateList(R.color.text_9e9e9e));
					tv_time.setTextColor(getResources().getColorStateList(R.color.text_9e9e9e));
					tv_channel.setTextColor(getResources().getColorStateList(R.color.text_9e9e9e));
					tv_state.setBackgroundResource(R.drawable.shape_corner);
				}
				
				
				// Headers rely on the list being ordered by beginDate: one shows on row 0 and
				// wherever beginDate differs from the row before, so dates A, A, B give headers on
				// rows 0 and 2. Both branches set visibility because row views are reused.
				if(position == 0){
					tv_day.setVisibility(View.VISIBLE);
					tv_day.setText(getDay(model));
				}else {
					if (mLiveProgramList.get(position -1).beginDate == model.beginDate) {
						tv_day.setVisibility(View.GONE);
					}else{
						tv_day.setVisibility(View.VISIBLE);
						tv_day.setText(getDay(model));
					}
				}
				
				ArrayList<Integer> mIds = new ArrayList<>();
				mIds.add(R.id.tv_state);
				mIds.add(R.id.root_layout);
				return mIds;
			}
		};
	}
	
	private BaseRecyclerViewAdapter.OnItemClick<LiveProgramDO> getItemListener(){
		return new BaseRecyclerViewAdapter.OnItemClick<LiveProgramDO>() {
			@Override
			public void onItemClick(View v, int position, LiveProgramDO item) {
				switch (v.getId()) {
				// A row tap opens panel 4 with the booking converted to a Content, then closes
				// this screen.
				case R.id.root_layout:
					Bundle bd = new Bundle();
					Content content =Tools.changeToContent(item);
					bd.putString("parent_code", "1000995");
					bd.putSerializable("content", content);
					PanelManage.getInstance().PushView(4, bd);
					finish();
					break;
					
				case R.id.tv_state:
					int State = Tools.getPlayState(item);
					// Played or playing programs open the player exactly like a row tap; only
					// future bookings can be cancelled here.
					if (State ==-1||State ==0) {
						Bundle bd1= new Bundle();
						Content content1 =Tools.changeToContent(item);
						bd1.putString("parent_code", "1000995");
						bd1.putSerializable("content", content1);
						PanelManage.getInstance().PushView(4, bd1);
						finish();
					}else {
						// The database row goes first, then the alarm, then the in-memory entry; a
						// failed delete is only logged, and the other two steps still run.
						deleBooking(item);
						cancelAlarm(item);
						mLiveProgramList.remove(item);
						((BaseRecyclerViewAdapter) pullrecyclerview.getBaseRecyclerViewAdapter()).notifyDataSetChanged();
					}
					break;
				}
			}
		};
	}
	
	/**
	 * 删除预约记录
	 * @param program
	 */
	private void deleBooking(LiveProgramDO program){
		try {
			// Every row equal on all five fields is removed, so duplicates of one booking go
			// together.
			mDbUtils.delete(LiveProgramDO.class, WhereBuilder.b("beginDate", "=", program.beginDate).and("beginTime", "=", program.beginTime).and("nameSchedule", "=", program.nameSchedule).
					and("code", "=", program.code).and("nameTVStation", "=", program.nameTVStation));
		} catch (DbException e) {
			e.printStackTrace();
		}
	
	}
	
	/**
	 * 取消闹钟
	 * @param program
	 */
	private void cancelAlarm(LiveProgramDO program){
		Intent intent = new Intent(getActivity(), AlarmNotificationReceiver.class);
		intent.setAction("LIVE_TIMER");
		// The PendingIntent must match the one the alarm was set with: same receiver class, action
		// and the request code from Tools.createID(program). Extras do not count in that match, so
		// none are added here.
		PendingIntent sender = PendingIntent.getBroadcast(getActivity(), Tools.createID(program), intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// Cancels any alarm whose PendingIntent matches sender; nothing happens if none is set.
		AlarmManager manager = (AlarmManager) getActivity().getSystemService(ALARM_SERVICE);
		manager.cancel(sender);
	}
	
	/**
	 * 返回时间的日期
	 */
	private String getDay(LiveProgramDO program){
		// beginDateString is compared with today's value from TimeTools.getDateLong and must hold
		// at least eight characters; a yyyyMMdd value becomes yyyy-MM-dd, and today's date shows
		// as "今天".
		String cur = TimeTools.getDateLong(System.currentTimeMillis());
		if (program.beginDateString.equals(cur)) {
			return "今天";
		}else {
			return program.beginDateString.substring(0, 4)+"-"+program.beginDateString.substring(4, 6)+"-"+program.beginDateString.substring(6, 8);
		}
	}
}

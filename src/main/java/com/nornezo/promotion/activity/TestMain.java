/*
 * A test screen that loads the platform's column data and drives the payment module by hand.
 * onCreate builds a WasuColumn bound to mHandler, then runs LoadDataTask, which calls Init off the
 * UI thread. When the task finishes, onPostExecute checks that a column exists and posts
 * LOAD_DATA. The handler answers that message by starting a thread that fetches an asset list into
 * dataBean. One button opens HotActivity, and the other starts payment setup, whose results come
 * back to mHandler as 500xx messages.
 */
package com.nornezo.promotion.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.nornezo.paymoney.PayOrder;
import com.nornezo.platform.WasuColumn;
import com.nornezo.platform.bean.Column;
import com.nornezo.platform.bean.UserInfo;
import com.nornezo.platform.bean.parse.ShowBean;
import com.nornezo.platform.sys.SysInitial;
import com.nornezo.promotionapp.R;

public class TestMain extends Activity {
	ShowBean dataBean;
	WasuColumn mWasuColumn;
	Column col;
	/**
	 * This value can serve as a case label in handleMessage only because it is final with a
	 * constant initialiser, and it must differ from every 500xx label there, since duplicate case
	 * labels do not compile.
	 */
	private final int LOAD_DATA = 99;
	PayOrder payOrder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_main);
		// The mHandler field is set by its initialiser when the object is constructed, before
		// onCreate runs, so WasuColumn receives a non-null handler here.
		mWasuColumn = new WasuColumn(TestMain.this, mHandler);
		LoadDataTask dataTask = new LoadDataTask();
		// Init runs on the task's background thread, and onPostExecute later continues on the UI
		// thread, so the column lookups there happen only after Init has returned.
		dataTask.execute();

		Button btn = (Button) findViewById(R.id.play);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TestMain.this, HotActivity.class);
				startActivity(intent);
			}
		});

		Button btn1 = (Button) findViewById(R.id.yuanx);
		btn1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This passes this activity's handler, so the payment results arrive as the 500xx
				// messages handled below.
				SysInitial.init_pay(TestMain.this, mHandler, 0, null, null);
			}
		});
	}

	private void loadData() {
		// The asset fetch runs on a plain thread rather than the UI thread, and dataBean is
		// assigned from that thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				/* 电视剧 */
				Column dsjColumn = mWasuColumn.getColumnByName("电视剧");
				// If no column has this name, dataBean keeps its previous value, which is null on
				// the first run.
				if (dsjColumn != null) {
					dataBean = mWasuColumn.getAssetList(dsjColumn);
				}

			}
		}).start();
	}

	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// A code that is not listed falls through the switch with no effect, because there is
			// no default branch.
			switch (msg.what) {
			case LOAD_DATA:
				loadData();
				break;
			case 50001:
				/**
				 * 包月成功后返回结果
				 */
				System.out.println("包月成功！");
				Toast.makeText(TestMain.this, "包月成功！", Toast.LENGTH_SHORT).show();
				break;
			case 50002:
				/**
				 * 包月失败后返回结果
				 */
				System.out.println("包月失败！");
				Toast.makeText(TestMain.this, "包月失败！", Toast.LENGTH_SHORT).show();
				break;
			case 50003:
				/**
				 * 不在移动网络
				 */
				System.out.println("不在移动网络！");
				Toast.makeText(TestMain.this, "不在移动网络！", Toast.LENGTH_SHORT).show();
				break;
			case 50004:
				/**
				 * 已经订购过
				 */
				System.out.println("已经订购过！");
				Toast.makeText(TestMain.this, "已经订购过", Toast.LENGTH_SHORT).show();
				break;
			case 50005:
				/**
				 * 点播信息验证成功
				 */
				System.out.println("点播成功！");
				Toast.makeText(TestMain.this, "点播成功！", Toast.LENGTH_SHORT).show();
				break;
			case 50006:
				/**
				 * 点播信息验证失败
				 */
				System.out.println("点播失败！");
				Toast.makeText(TestMain.this, "点播失败！", Toast.LENGTH_SHORT).show();
				break;
			case 50007:
				/**
				 * 无可用的点播跳转地址
				 */
				System.out.println("无可用的详细页链接！");
				Toast.makeText(TestMain.this, "无可用的详细页链接！", Toast.LENGTH_SHORT).show();
				break;
			case 50008:
				/**
				 * 显示订购信息
				 */
				System.out.println("显示订购信息！");
				Toast.makeText(TestMain.this, "显示订购信息！", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	class LoadDataTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// If the task was cancelled before this point, Init is skipped, and AsyncTask then
			// calls onCancelled instead of onPostExecute.
			if (!isCancelled()) {
				init();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// LOAD_DATA is sent only when this column is found after Init, so loadData never runs
			// against data that has not been initialised.
			Column puyuan = mWasuColumn.getColumnByName("院线");
			if (puyuan != null) {
				Message msg = new Message();
				msg.what = LOAD_DATA;
				mHandler.sendMessage(msg);
			}
			System.out.println("mnc=" + UserInfo.mnc);
			super.onPostExecute(result);
		}

		@Override
		protected void onCancelled() {
		}
	}

	private void init() {
		mWasuColumn.Init();
	}
}

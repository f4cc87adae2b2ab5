/*
 * Screen that asks the server to send a forgotten password to a phone number. A button click
 * checks the number, shows a progress dialog and disables the button, then a worker thread sends a
 * "find" request tagged with a timestamp callback. The result comes back to the main thread
 * through a handler message. The handler reads a numeric code that follows that callback in the
 * reply. On success it shows a confirmation layout and closes the screen after five seconds. The
 * other codes show a toast, and some of them also clear the number.
 */
package com.nornezo.promotion.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.nornezo.platform.WasuUserManagement;
import com.nornezo.platform.backbean.NetLoginUserBackBean;
import com.nornezo.platform.bean.NetLoginUserPutBean;
import com.nornezo.platform.util.WasuLog;
import com.nornezo.promotion.utils.PersonUtil;
import com.nornezo.promotionapp.R;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class ForgetActivity extends SherlockActivity {

	/**
	 * Handler message code for "the password request has finished".
	 */
	private static final int GET_PASSWORD = 10001;
	/**
	 * Static reference to the latest created instance; the handler, toasts and sendMessage all go
	 * through it.
	 */
	private static ForgetActivity this_;
	private static String TAG = "ForgetActivity";
	private EditText phonenum;
	private Button btn_get_pwd;

	private WasuUserManagement userInter;

	private Timer timer;
	private TimerTask task;

	public ProgressDialog alertDialog;

	/**
	 * Timestamp string sent with the request; the reply is expected to echo it just before the
	 * result code.
	 */
	private String jsoncallback;
	NetLoginUserBackBean loginUser;
	/**
	 * Runs on the main thread, so the dialog and button are only touched here, never from the
	 * worker thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_PASSWORD:
				removeDialog(1);
				btn_get_pwd.setEnabled(true);
				if (loginUser != null) {
					String back = loginUser.getNetLoginBakValue();
					WasuLog.i(TAG, "BACK=" + back);
					// Requiring three characters beyond the callback leaves room for one
					// separator, at least one code character and one closing character, which is
					// the layout returnBack expects.
					if (back != null && back.contains(jsoncallback)
							&& back.length() >= jsoncallback.length() + 3) {
						// Only codes 0, 1, 2, 4 and 5 give feedback; any other code shows nothing.
						// A code that cannot be read counts as busy (2).
						switch (returnBack(back)) {
						case 0:
							showDialog(1);
							alertDialog
									.setContentView(R.layout.forget_alert_layout);
							// The timer task dismisses the dialog, cancels the timer and finishes
							// the activity, so the user sees the confirmation for five seconds.
							timer.schedule(task, 5000);
							break;
						case 1:
							phonenum.setText("");
							Toast.makeText(this_,
									"对不起，您输入的手机号码有误或未注册，请重新输入。",
									Toast.LENGTH_SHORT).show();
							break;
						case 2:
							Toast.makeText(this_, "系统繁忙中，请稍后再试!",
									Toast.LENGTH_SHORT).show();
							break;
						case 4:
							phonenum.setText("");
							Toast.makeText(this_, "对不起，您输入的手机号码有误，请重新输入。",
									Toast.LENGTH_SHORT).show();
							break;
						case 5:
							phonenum.setText("");
							Toast.makeText(this_, "该号码未注册，请先注册！",
									Toast.LENGTH_SHORT).show();
							break;
						}
					} else {
						// Reached when the reply is empty or does not contain the callback this
						// request sent.
						Toast.makeText(this_, "系统繁忙，请稍后再试!",
								Toast.LENGTH_SHORT).show();
					}

				} else {
					Toast.makeText(this_, "系统繁忙中，请稍后再试!",
							Toast.LENGTH_SHORT).show();
				}

				break;
			}
		}
	};

	/**
	 * Skips the callback and the one character after it and drops the last character. For callback
	 * "12345" and reply "12345(0)", start is 0+5+1=6 and substring(6,7) gives "0", so the result
	 * is 0.
	 */
	private int returnBack(String returnvalue) {
		int start = returnvalue.indexOf(jsoncallback) + jsoncallback.length() + 1;
		try {
			String code = returnvalue.substring(start, returnvalue.length() - 1);
			return Integer.valueOf(code);
		} catch (RuntimeException e) {
			return 2;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_layout);
		this_ = this;
		phonenum = (EditText) findViewById(R.id.edt_phone);
		btn_get_pwd = (Button) findViewById(R.id.btn_get_pwd);
		userInter = new WasuUserManagement();
		timer = new Timer();
		// One task, built once per activity, that the success branch schedules.
		task = new TimerTask() {

			@Override
			public void run() {
				removeDialog(1);
				timer.cancel();
				this_.finish();
			}
		};
		initActionBar();
		btn_click();
	}

	/**
	 * 初始化Actionbar组件
	 */
	private void initActionBar() {
		// 加载ActionBar
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		String activityTitle = "获取密码";
		getSupportActionBar().setTitle(activityTitle);
		getSupportActionBar().setDisplayOptions(16);
		getSupportActionBar().setCustomView(R.layout.detail_action_bar_title_item);

		ImageView imgvBack = (ImageView) findViewById(R.id.imgvBack);
		imgvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (getCurrentFocus() != null) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus()
							.getApplicationWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
				finish();
			}
		});

		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText("获取密码");

		ImageView imgvSearch = (ImageView) findViewById(R.id.imgvSearch);
		imgvSearch.setVisibility(View.GONE);
		imgvSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

	}

	private void btn_click() {
		btn_get_pwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 隐藏软键盘
				if (getCurrentFocus() != null) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus()
							.getApplicationWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}

				// get the phone number
				final String str_phone = phonenum.getText().toString();
				// An empty field shows a prompt and sends nothing.
				if (str_phone == null || str_phone.equals("")) {
					Toast.makeText(this_, "请输入手机号", Toast.LENGTH_SHORT).show();
				} else {
					showDialog(1);
					// The button stays disabled until the handler gets the result, even if the
					// cancelable dialog is dismissed with the back key.
					btn_get_pwd.setEnabled(false);
					/*
					 * get the password from Net
					 */
					String url = PersonUtil.getProvinceInterface(this_);
					new Thread(new Runnable() {

						@Override
						public void run() {
							NetLoginUserPutBean loginBean = new NetLoginUserPutBean();
							loginBean.setTel(str_phone);
							loginBean.setAction("find");
							Date date = new Date();
							long timstamp = date.getTime();
							// Current time in milliseconds, stored in the field so the handler can
							// match the reply against the callback this request sent.
							jsoncallback = String.valueOf(timstamp);
							loginBean.setJsonCallBack(jsoncallback);
							WasuLog.i(TAG, str_phone);
							WasuLog.i(TAG, loginBean.toString());
							WasuLog.i(TAG, url);
							// Blocking network call; this is why it runs on a separate thread.
							loginUser = userInter.NetUserLogin(loginBean, url);
							sendMessage(GET_PASSWORD);
						}

					}).start();
				}
			}
		});
	}

	public void sendMessage(int what) {
		Message msg = new Message();
		msg.what = what;
		// Copies this instance's result into the latest instance, so that instance's handler gets
		// the data it will read.
		this_.loginUser = loginUser;
		this_.jsoncallback = jsoncallback;
		this_.mHandler.sendMessage(msg);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Only id 1 builds a new dialog; any other id returns whichever dialog was built before.
		switch (id) {
		case 1:
			alertDialog = createProgressDialog("华数TV", "正在获取中...");
			break;
		}
		return alertDialog;
	}

	public ProgressDialog createProgressDialog(String title, String message) {
		ProgressDialog mypDialog = new ProgressDialog(this_);
		mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置进度条的形式为圆形转动的进度条
		mypDialog.setTitle(title);// 设置标题
		mypDialog.setMessage(message);
		mypDialog.setProgress(59);
		mypDialog.setIndeterminate(false);// 设置进度条是否不明确 否
		mypDialog.setCancelable(true);// 设置进度条是否可以按退回键取消
		return mypDialog;
	}

}

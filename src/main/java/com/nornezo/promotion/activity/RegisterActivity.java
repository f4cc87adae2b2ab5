/*
 * Requests a password for a new phone number. The button checks the phone field, shows a progress
 * dialog and runs the request with action "regist" on a new thread. The worker stores the reply
 * and a timestamp token, and sendMessage posts GET_PASSWORD to mHandler, which re-enables the
 * button and reads the reply code on the main thread. On success a confirmation layout shows in a
 * fresh dialog and the activity finishes five seconds later without setting a result. The static
 * this_ holds the latest instance and is used for toasts and message delivery.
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

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.nornezo.platform.WasuUserManagement;
import com.nornezo.platform.backbean.NetLoginUserBackBean;
import com.nornezo.platform.bean.NetLoginUserPutBean;
import com.nornezo.promotion.utils.PersonUtil;
import com.nornezo.promotionapp.R;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends SherlockActivity {
	
	private static String TAG = RegisterActivity.class.getSimpleName();
	
	private EditText phonenum;
	
	private TextView tv_login;
	
	private Button btn_get_pwd;
	
	public ProgressDialog alertDialog;
	
	/**
	 * Latest created instance, set in onCreate.
	 */
	private static RegisterActivity this_;
	
	private WasuUserManagement userInter;
	
	/**
	 * Reply from the worker thread; null is shown as busy.
	 */
	NetLoginUserBackBean loginUser;
	
	private static final int GET_PASSWORD = 10001;
	
	private Timer timer;
	
	private TimerTask task;
	
	/**
	 * Millisecond timestamp text made for each request; the reply must contain it.
	 */
	private String jsoncallback;
	
	
	/**
	 * Created with the activity on the main thread, so its messages are handled there.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_PASSWORD:
				// The spinner is removed and the button re-enabled before any check, so every
				// outcome leaves the form usable again.
				removeDialog(1);
				btn_get_pwd.setEnabled(true);
				if (loginUser != null) {
					String back = loginUser.getNetLoginBakValue();
	        		// Same shape check as login: token "123" needs a reply of at least 6
	        		// characters, such as "123(0)".
	        		if (back == null || !back.contains(jsoncallback) || back.length() < jsoncallback.length() + 3) {
	        			Toast.makeText(this_, "系统繁忙中，请稍后再试!", Toast.LENGTH_SHORT).show();
	        			break;
	        		}
		        	// Codes: 0 success, 1 number already registered, 2 busy, 3 invalid number;
		        	// other codes show nothing.
		        	switch (returnBack(back)) {
					case 0:
						// showDialog(1) builds a new dialog because removeDialog(1) cleared the
						// cached one; its content is then swapped for the registration notice.
						showDialog(1);
						alertDialog.setContentView(R.layout.register_alert_layout);
						// Five seconds later the task closes the dialog and the activity.
						timer.schedule(task, 5000);
						break;
					case 1:
						phonenum.setText("");
						Toast.makeText(this_, "对不起，您注册的号码已存在。", Toast.LENGTH_SHORT).show();
						break;
					case 2:
						Toast.makeText(this_, "系统繁忙中，请稍后再试!", Toast.LENGTH_SHORT).show();
						break;
					case 3:
						phonenum.setText("");
						Toast.makeText(this_, "对不起，您输入的手机号码有误，必须为联通号。", Toast.LENGTH_SHORT).show();
						break;

					default:
						break;
					}
				} else {
					Toast.makeText(this_, "系统繁忙中，请稍后再试!", Toast.LENGTH_SHORT).show();
				}
	        	break;
			}
		}
	};
	/**
	 * Example: callback "123" and reply "123(1)" give "1". A reply whose code cannot be read
	 * is treated as busy (2).
	 */
	private int returnBack(String returnvalue) {
		// Start skips the token and the character after it, and the end drops the last character;
		// too-short or non-numeric text throws and is caught.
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
		setContentView(R.layout.register_layout);
		this_ = this;
		phonenum = (EditText)findViewById(R.id.edt_phone);
		btn_get_pwd = (Button)findViewById(R.id.btn_get_pwd);
		// The link back to login is looked up by the tv_register id in register_layout.
		tv_login = (TextView)findViewById(R.id.tv_register);
		userInter = new WasuUserManagement();
		timer = new Timer();
		// Runs once on the timer thread; cancelling the timer ends that thread.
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
	
	private void initActionBar(){
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setTitle("手机快速10秒注册");
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
	    getSupportActionBar().setCustomView(R.layout.detail_action_bar_title_item);
	    ImageView imgvBack = (ImageView)findViewById(R.id.imgvBack);
	    imgvBack.setOnClickListener(new View.OnClickListener() {
						
			@Override
			public void onClick(View view) {
				if(getCurrentFocus() != null )
				{  
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
					imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS); 
				} 
				RegisterActivity.this.finish();
			}
		});
	    TextView tvTitle = (TextView)findViewById(R.id.tvTitle);
	    tvTitle.setText("手机快速10秒注册");
	    ImageView imgvSearch = (ImageView)findViewById(R.id.imgvSearch);
	    imgvSearch.setVisibility(View.GONE);
	    imgvSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
	}
	

	/**
	 * Wires the request button and the link back to login.
	 */
	private void btn_click() {
		
		btn_get_pwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(getCurrentFocus() != null )
				{  
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
					imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS); 
				} 
				final String str_phone = phonenum.getText().toString();
				// An empty phone field stops here, before any dialog or network call.
				if (str_phone == null || str_phone.equals("")) {
					Toast.makeText(this_, "请输入手机号", Toast.LENGTH_SHORT).show();
					return;
				}
				showDialog(1);
				// Disabled until mHandler handles the reply, so a second tap cannot start a
				// parallel request.
				btn_get_pwd.setEnabled(false);
				final String url = PersonUtil.getProvinceInterface(this_);
				Thread thread = new Thread(new Runnable() {

					@Override
					public void run() {
						NetLoginUserPutBean loginBean = new NetLoginUserPutBean();
						loginBean.setTel(str_phone);
						// Only the phone number, action and token are set for this request.
						loginBean.setAction("regist");
						Date date = new Date();
						long timstamp = date.getTime();
						jsoncallback = ((Long)timstamp).toString();
						loginBean.setJsonCallBack(jsoncallback);
						loginUser = userInter.NetUserLogin(loginBean,url);
						sendMessage(GET_PASSWORD);
					}
				});
				thread.start();
			}
		});
		
		tv_login.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Finishing returns to whatever screen started this one.
				this_.finish();
			}
		});
	}
	
	public void sendMessage(int what)
	{
		Message msg = new Message(); 
		msg.what = what; 
		// Hands this request's result to the most recently created instance and posts to its
		// handler through the static this_.
		this_.loginUser = loginUser;
		this_.jsoncallback = jsoncallback;
		this_.mHandler.sendMessage(msg); 
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Only id 1 builds a dialog; other ids return the last alertDialog, null if none.
		switch (id) {
		case 1:
			alertDialog=createProgressDialog("华数TV", "正在获取中...");
			break;

		default:
			break;
		}
		return alertDialog;
		
	}
	/**
	 * 创建进度条
	 * 
	 * @param title
	 * @param message
	 * @return
	 */
	public ProgressDialog createProgressDialog(String title, String message) {
		// 创建ProgressDialog对象
		ProgressDialog mypDialog = new ProgressDialog(this_);
		// 旋转样式的进度框
		mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// 设置标题
		mypDialog.setTitle(title);
		// 设置描述
		mypDialog.setMessage(message);
		// 设置进度
		mypDialog.setProgress(59);
		// 关闭不确定模式
		mypDialog.setIndeterminate(false);
		// 可取消
		mypDialog.setCancelable(true);
		// Cancelable: dismissing the spinner does not stop the worker, and its reply is still
		// handled.
		return mypDialog;
	}
}

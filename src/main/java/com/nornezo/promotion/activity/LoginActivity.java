/*
 * Lets a user sign in with a phone number and password. The login button checks both fields, shows
 * a progress dialog and runs the network request on a new thread. The worker stores the reply in
 * loginUser and a timestamp token in jsoncallback, then sendMessage posts LOGIN to mHandler.
 * mHandler reads the reply code on the main thread and shows a toast, or on success saves the
 * phone and finishes after three seconds. The static this_ points at the latest created instance
 * and is used for toasts, dialogs and message delivery, and the which_page extra is returned as
 * the result code.
 */
package com.nornezo.promotion.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import com.nornezo.platform.WasuColumn;
import com.nornezo.platform.WasuUserManagement;
import com.nornezo.platform.backbean.NetLoginUserBackBean;
import com.nornezo.platform.bean.NetLoginUserPutBean;
import com.nornezo.platform.util.WasuLog;
import com.nornezo.promotion.utils.PersonUtil;
import com.nornezo.promotionapp.R;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class LoginActivity extends SherlockActivity {
	
	private static String TAG = LoginActivity.class.getSimpleName();
	
	private EditText phonenum,passwrod;
	
	private TextView register;
	
	private Button btn_login,btn_forget;
	
	public ProgressDialog alertDialog;
	
	/**
	 * Set in onCreate to the newest instance; sendMessage, the toasts and the timer task all go
	 * through it.
	 */
	private static LoginActivity this_;
	
	/**
	 * Read from the which_page extra (default 0) and passed back as the result code when login
	 * succeeds.
	 */
	private static int which_page;
	
	private static final int LOGIN     = 10001;
	
	private WasuUserManagement userInter;
	
	/**
	 * Reply written by the worker thread and read by mHandler; null is handled as a busy server.
	 */
	NetLoginUserBackBean loginUser;
	
	/**
	 * Timer and its one task are made in onCreate; the task runs on the timer's own thread three
	 * seconds after a successful login.
	 */
	private Timer timer;
	
	private TimerTask task;
	
	private String phone;
	
	/**
	 * Millisecond timestamp as text, made fresh for each request; a reply counts only if it
	 * contains this token.
	 */
	private String jsoncallback;
	
	private static int which_login = 0;
	
	/**
	 * Built while the activity is constructed on the main thread, so handleMessage runs there and
	 * may touch views.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOGIN:
				if (loginUser != null) {
					// Drops the cached progress dialog, so the showDialog(1) below builds a new
					// one through onCreateDialog.
					removeDialog(1);
					String back = loginUser.getNetLoginBakValue();
	        		WasuLog.i(TAG, "back=" + back);
	        		// A usable reply holds the token, one character after it, at least one code
	        		// character and a closing character: with token "123" it needs at least 6
	        		// characters, as in "123(0)".
	        		if (back == null || !back.contains(jsoncallback) || back.length() < jsoncallback.length() + 3) {
	        			btn_login.setEnabled(true);
	        			Toast.makeText(this_, "系统繁忙中，请稍后再试!", Toast.LENGTH_SHORT).show();
	        			break;
	        		}
	        		// Codes from returnBack: 0 success, 1 unknown phone, 2 wrong password, 3 busy,
	        		// 4 bad phone number; each listed case re-enables the button.
	        		switch (returnBack(back)) {
					case 0:
						btn_login.setEnabled(true);
						// Success keeps the phone number locally and as a cookie before showing
						// the success layout inside a fresh progress dialog.
						PersonUtil.savePhoneNum(phone, this_);
						WasuColumn.setCookie("hscq_portal_iphone_name", phone);
						showDialog(1);
						alertDialog.setContentView(R.layout.alert_layout);
						// After 3000 ms the task closes the dialog and the activity.
						timer.schedule(task, 3000);
						break;
					case 1:
						btn_login.setEnabled(true);
						phonenum.setText("");passwrod.setText("");
						Toast.makeText(this_, "对不起，没有此手机号，请注册后登录", Toast.LENGTH_SHORT).show();
						break;
					case 2:
						btn_login.setEnabled(true);
						passwrod.setText("");
						Toast.makeText(this_, "对不起，您输入的密码有误，请重新输入", Toast.LENGTH_SHORT).show();
						break;
					case 3:
						btn_login.setEnabled(true);
						Toast.makeText(this_, "系统繁忙中，请稍后再试!", Toast.LENGTH_SHORT).show();
						break;
					case 4:
						btn_login.setEnabled(true);
						phonenum.setText("");passwrod.setText("");
						Toast.makeText(this_, "对不起，您输入的手机号码有误，请重新输入。", Toast.LENGTH_SHORT).show();
						break;

					default:
						break;
					}
				}
				else {
					btn_login.setEnabled(true);
					Toast.makeText(this_, "系统繁忙中，请稍后再试!", Toast.LENGTH_SHORT).show();
				}
	        	break;
			}
		}
	};
	
	/**
	 * Replaces the action bar with a custom view; the back image hides the soft keyboard before
	 * finishing, and the search image is hidden.
	 */
	private void initActionBar(){
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setTitle("登录页");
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
				LoginActivity.this.finish();
			}
		});
	    TextView tvTitle = (TextView)findViewById(R.id.tvTitle);
	    tvTitle.setText("登录页");
	    ImageView imgvSearch = (ImageView)findViewById(R.id.imgvSearch);
	    imgvSearch.setVisibility(View.GONE);
	    imgvSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
	}
	/**
	 * Strips the callback name, the character after it and the last character. Example: callback
	 * "123" and reply "123(0)" give substring(4, 5) = "0". A reply whose code cannot be read
	 * is treated as busy (3).
	 */
	private int returnBack(String returnvalue) {
		int start = returnvalue.indexOf(jsoncallback) + jsoncallback.length() + 1;
		try {
			String code = returnvalue.substring(start, returnvalue.length() - 1);
			// Integer.valueOf throws NumberFormatException on non-digits, and substring throws
			// when the reply is too short; both are caught below.
			return Integer.valueOf(code);
		} catch (RuntimeException e) {
			return 3;
		}
	}
	
	@Override
	protected void onDestroy() {
		// Dismissing a still-visible dialog before destruction keeps its window from outliving the
		// activity.
		if(alertDialog!=null&&alertDialog.isShowing()){
			alertDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		WasuLog.i(TAG, "=======onCreate===========");
		setContentView(R.layout.login_layout);
		this_ = this;
		phonenum = (EditText)findViewById(R.id.edt_phone);
		passwrod = (EditText)findViewById(R.id.edt_password);
		btn_login = (Button)findViewById(R.id.btn_login);
		btn_forget = (Button)findViewById(R.id.btn_forget);
		register = (TextView)findViewById(R.id.tv_register);
		btn_click();
		which_page = this.getIntent().getIntExtra("which_page", 0);
		userInter = new WasuUserManagement();

		initActionBar();
		timer = new Timer();
		// One-shot task: it removes the dialog, cancels the timer, sets the result and finishes,
		// all from the timer thread.
		task = new TimerTask() {

			@Override
			public void run() {
				removeDialog(1);
				timer.cancel();
				LoginActivity.this.setResult(which_page, null);
				this_.finish();
			}
		};
	}

	@Override
	protected void onPause() {
		super.onPause();
		WasuLog.i(TAG, "=======onPause===========");
	}

	@Override
	protected void onResume() {
		super.onResume();
		WasuLog.i(TAG, "=======onResume===========");
	}

	/**
	 * Wires the three buttons; only login does network work, the other two open new screens.
	 */
	private void btn_click() {
		
		btn_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(getCurrentFocus() != null )
				{  
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
					imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS); 
				} 
				final String str_phone = phonenum.getText().toString();
				final String str_passwrod = passwrod.getText().toString();
				phone = str_phone;
				// An empty phone or password stops here, before the dialog shows and the button is
				// disabled.
				if (str_phone == null || str_phone.equals("")) {
					Toast.makeText(this_, "请输入手机号", Toast.LENGTH_SHORT).show();
					return;
				}
				if (str_passwrod == null || str_passwrod.equals("")) {
					Toast.makeText(this_, "请输入密码", Toast.LENGTH_SHORT).show();
					return;
				}
				showDialog(1);
				// The button stays disabled until mHandler handles the reply, so a second tap
				// cannot start a parallel request.
				btn_login.setEnabled(false);
				// The URL is read on the main thread before the worker starts.
				final String url = PersonUtil.getProvinceInterface(this_);
				Thread thread = new Thread(new Runnable() {

					@Override
					public void run() {
						NetLoginUserPutBean loginBean = new NetLoginUserPutBean();
						loginBean.setTel(str_phone);
						loginBean.setPwd(str_passwrod);
						loginBean.setAction("login");
						loginBean.setAge("0");
						loginBean.setRember("false");
						Date date = new Date();
						long timstamp = date.getTime();
						// The token is set just before the request, so mHandler checks the reply
						// against the token of the request that produced it.
						jsoncallback = ((Long)timstamp).toString();
						loginBean.setJsonCallBack(jsoncallback);
						loginUser = userInter.NetUserLogin(loginBean,url);
						sendMessage(LOGIN);
					}
				});
				thread.start();
			}
		});
		
		btn_forget.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(this_, ForgetActivity.class);
				// which_type 0 here and 1 for registration are passed to the opened screens.
				intent.putExtra("which_type", 0);
				this_.startActivity(intent);
			}
		});
		
		register.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(this_, RegisterActivity.class);
				intent.putExtra("which_type", 1);
				this_.startActivity(intent);
			}
		});
	}
	
	/**
	 * Copies this request's reply and token onto the newest instance, then posts to its handler;
	 * the Message itself carries only the what code.
	 */
	public void sendMessage(int what)
	{
		Message msg = new Message(); 
		msg.what = what; 
		this_.loginUser = loginUser;
		this_.jsoncallback = jsoncallback;
		this_.mHandler.sendMessage(msg); 
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Ids 1 and 2 both build the login spinner; other ids return whatever alertDialog last
		// held, null if none.
		switch (id) {
		case 1:
			alertDialog=createProgressDialog("华数TV", "正在登录中...");
			
			break;
		case 2:
			alertDialog=createProgressDialog("华数TV", "正在登录中...");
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
		// Being cancelable lets the user dismiss the spinner, but the worker thread still runs and
		// mHandler still handles its reply.
		return mypDialog;
	}
}

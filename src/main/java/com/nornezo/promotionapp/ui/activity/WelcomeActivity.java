/*
 * Splash screen that counts down, may show a stored advertisement image, and then opens either the
 * main screen or the guide screen. All timing runs through one Handler that calls back into
 * handleMessage. A runnable posted after 100 ms chooses between the ad and the default image and
 * schedules the first messages. WELCOME_COUNT repeats each second until mCount reaches zero, then
 * WELCOME_OVER picks the next screen from the stored "isFirstIn" value. onDestroy recycles bitmaps
 * and removes pending handler work.
 */
package com.nornezo.promotionapp.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nornezo.promotionapp.R;
import com.nornezo.promotionapp.utils.StatisticsTools;
import com.nornezo.promotionapp.utils.StoragePreference;
import com.nornezo.promotionapp.utils.Tools;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class WelcomeActivity extends Activity implements Handler.Callback {

    private static final int WELCOME_OVER = 1;
    private static final int WELCOME_START = 2;
    private static final int WELCOME_IMG = 3;
    private static final int WELCOME_COUNT = 4;
	private Handler mhandler = null;
	private Bitmap mBtm=null;
	private TextView tv_tick=null;
	/**
	 * Number shown in the countdown; the ad path sets it to 1.
	 */
	private int mCount=3;
	private ImageView img_Advertise =null;

    @SuppressLint("SetTextI18n")
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
        StatisticsTools.sendPgy(this);
        isRoot();
		mhandler = new Handler(this);
        img_Advertise = (ImageView) findViewById(R.id.img_Advertise);
		tv_tick = (TextView) findViewById(R.id.tv_tick);
		tv_tick.setText(""+mCount);
		thread();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy(){
		// Takes the view's drawing-cache copy and clears the view's bitmap before recycling both,
		// so the view is not left holding a recycled bitmap.
		if(mBtm != null && !mBtm.isRecycled()){
			img_Advertise.setDrawingCacheEnabled(true);
	        Bitmap lastbp =img_Advertise.getDrawingCache();
	        img_Advertise.setDrawingCacheEnabled(false);
	        
	        if(lastbp!=null && !lastbp.isRecycled()){
	        	lastbp.recycle();
	        }   
	            img_Advertise.setImageBitmap(null);
	            mBtm.recycle();
	            mBtm = null;
	        }
	        // Clearing every pending callback and message stops the countdown and any navigation
	        // after the screen is gone.
	        if(mhandler!=null){
	        	mhandler.removeCallbacks(mBannerRunnable);
	        	mhandler.removeCallbacksAndMessages(null);
	        	mBannerRunnable=null;
	        	mhandler=null;
	        }
		super.onDestroy();
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		// The back key is consumed so the splash cannot be left early; other keys keep the default
		// handling.
		return keyCode == KeyEvent.KEYCODE_BACK?true:super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case WELCOME_START:			
			img_Advertise.setImageResource(R.drawable.welcoome_default);
			// The default image shows first, and the ad replaces it 500 ms later if one was
			// decoded.
			mhandler.sendEmptyMessageDelayed(WELCOME_IMG, 500);
			break;
		case WELCOME_IMG:
			if(mBtm!=null){
				img_Advertise.setDrawingCacheEnabled(true);
		        Bitmap lastbp =img_Advertise.getDrawingCache();
		        img_Advertise.setDrawingCacheEnabled(false);
		        img_Advertise.setImageBitmap(mBtm);
		        if(lastbp!=null && !lastbp.isRecycled()){
		        	lastbp.recycle();
		        }   
			}
			break;
		case WELCOME_OVER:
			// On the ad path WELCOME_OVER comes from its own timer, so the pending count is
			// removed to stop a second navigation.
			mhandler.removeMessages(WELCOME_COUNT);
			// Only the exact value "FALSE" leads to the main screen; null or any other value opens
			// the guide.
			if("FALSE".equals(StoragePreference.ShareInstance().get("isFirstIn"))){
				Intent intent = new Intent();
				intent.setClass(this, ActivityMain.class);
				startActivity(intent);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				finish();
			}else{
				Intent intent = new Intent();
				intent.setClass(this, GuideActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				finish();
			}	  
			break;
		case WELCOME_COUNT:
			if(mhandler==null){
				mhandler = new Handler(this);
			}
			// Default trace: counts show 3, 2 and 1 one second apart starting 1.1 s in, and
			// WELCOME_OVER is sent at about 4.1 s. Ad trace: the count at 0.6 s shows 1, then
			// WELCOME_OVER at 1.1 s removes the next count.
			if(mCount<=0){
				mhandler.sendEmptyMessage(WELCOME_OVER);
			}else{
				tv_tick.setText(""+mCount);
				mCount--;
				mhandler.sendEmptyMessageDelayed(WELCOME_COUNT, 1000);
			}            
			break;
		}
		// Returning false lets the Handler's own handleMessage run as well, which does nothing for
		// a plain Handler.
		return false;
	}
	/**
	 * root 检测
	 */
	private void isRoot(){
		if(Tools.isRoot()){
			Toast.makeText(this, "你的手机已经root，可能存在信息泄露的风险", Toast.LENGTH_SHORT).show();;
		}
	}

	private Runnable mBannerRunnable =null;
	private void thread(){
		mBannerRunnable= new Runnable(){

			@Override
			public void run() {
				String img = StoragePreference.ShareInstance().get("ad_img");
				// A missing or empty stored path falls back to the default image and countdown.
				if(img==null || img.equals("")){
					setDefauls();
				}else{
					try{
						FileInputStream localStream = new FileInputStream(img);
						mBtm = BitmapFactory.decodeStream(localStream);
						// The stream is closed right after decoding, and close errors are ignored.
						try { localStream.close(); } catch (IOException ignored) { }
						if(mBtm!=null && !mBtm.isRecycled()){
							mhandler.sendEmptyMessage(WELCOME_START);
							int during = 1000;
							mCount=1;
							mhandler.sendEmptyMessageDelayed(WELCOME_OVER, during);
							mhandler.sendEmptyMessageDelayed(WELCOME_COUNT, 500);
						}else{
							setDefauls();
						}
					}catch (FileNotFoundException e) {
						setDefauls();
					}
				}
			}
			
		};
		mhandler.postDelayed(mBannerRunnable,100);
	}

	private void initData(){
	/* 初始化亮度设置值 */
		if(android.text.TextUtils.isEmpty(StoragePreference.ShareInstance().get("ISFIRST_BRIGHTNESS")))
		{
			StoragePreference.ShareInstance().put("PLAYER_BRIGHTNESS","0");
			StoragePreference.ShareInstance().put("ISFIRST_BRIGHTNESS","0");
		}
	}
	
	private void setDefauls(){
		// Shows the default image now and starts the full countdown from mCount one second later.
		mhandler.sendEmptyMessage(WELCOME_START);
		mhandler.sendEmptyMessageDelayed(WELCOME_COUNT, 1000);
	}
}

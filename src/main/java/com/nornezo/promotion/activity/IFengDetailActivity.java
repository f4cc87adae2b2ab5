/*
 * Detail screen for one video. It shows the name, duration and cover image that it receives
 * through the Intent, and plays the video when the play button is pressed. On play, a worker
 * thread builds a play label through IFengColumnInterface, uses WasuColumn to resolve the detail
 * URL into a play URL and hands that URL to VideoPlayUtil. The handler passed to WasuColumn only
 * logs the messages it gets.
 */
package com.nornezo.promotion.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nornezo.platform.WasuColumn;
import com.nornezo.platform.bean.PlayLabelBean;
import com.nornezo.platform.parser.IFengColumnInterface;
import com.nornezo.platform.util.VideoPlayUtil;
import com.nornezo.promotion.utils.ImageConfig;
import com.nornezo.promotionapp.R;

public class IFengDetailActivity extends SherlockActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_layout_ifeng);
		Intent intent = getIntent();
		String column_name = intent.getStringExtra("COLUMN_NAME");
		final String detail_url = intent.getStringExtra("detail_url");
		Log.e("ting", detail_url);
		// String.valueOf turns a missing column name into "null" rather than passing null to the
		// logger.
		Log.e("ting", String.valueOf(column_name));
		String img_url = intent.getStringExtra("img_url");
		String video_name = intent.getStringExtra("video_name");
		String play_time = intent.getStringExtra("play_time");
		// Uses the column name as the title, or the default detail title when none is given.
		initActionBar(column_name);
		
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		TextView tvTime = (TextView)findViewById(R.id.tvTime);
		ImageView imgv_detail = (ImageView) findViewById(R.id.imgv_detail);
		tv_title.setText(video_name);
		tvTime.setText("时长:"+play_time);
		loadImage(img_url, imgv_detail);
		
		ImageButton imgbtn_play = (ImageButton)findViewById(R.id.imgbtn_play);
		imgbtn_play.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Resolving the play URL may involve network calls, so the whole play chain runs
				// off the main thread.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						// WasuColumn is given mHandler, so any messages it posts end up in the
						// logging handler below.
						WasuColumn wasuColumn = new WasuColumn(IFengDetailActivity.this,mHandler);
						IFengColumnInterface ifengColumn = new IFengColumnInterface();
						PlayLabelBean playLableBean = ifengColumn.playLabelByJson(wasuColumn,IFengDetailActivity.this);
						// The play label fetched just before decides how the detail page URL is
						// turned into a play URL.
						String playUrl = wasuColumn.playUrlByPlayPageUrl(detail_url, playLableBean);
						VideoPlayUtil videoPlay = new VideoPlayUtil(getPackageName(), null);
						videoPlay.palyTivcVideo(playUrl, IFengDetailActivity.this, true);
					}
				}).start();
				
			}
		});
	}
	
	
	/**
	 * Runs on the main thread and does nothing but log each message.
	 */
	public Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Log.e("ting", msg.toString());
		}
	};
	/**
	 * 加载图片
	 * 
	 * @param realpic
	 * @param iv
	 */
	private void loadImage(String realpic, ImageView iv) {
		// Loads the picture asynchronously into the view, using the app's shared display options.
		ImageLoader.getInstance().displayImage(realpic, iv,
				ImageConfig.getSimpleImageOptions());
	}
	
	/**
	 * 初始化Actionbar组件
	 */
	private void initActionBar(String column_name) {
		// 加载ActionBar
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		// The same fallback is applied again below to the custom title view, because the custom
		// layout shows its own title text.
		String activityTitle = column_name!=null?column_name:"详情页";
		getSupportActionBar().setTitle(activityTitle);
		getSupportActionBar().setDisplayOptions(16);
		getSupportActionBar().setCustomView(
				R.layout.detail_action_bar_title_item);

		ImageView imgvBack = (ImageView) findViewById(R.id.imgvBack);
		imgvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(column_name==null ? "详情页" : column_name);

		ImageView imgvSearch = (ImageView) findViewById(R.id.imgvSearch);
		imgvSearch.setVisibility(View.GONE);
		imgvSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

	}
}

/*
 * Shows the page whose address arrives in the launching intent's "URL" extra, in a WebView with
 * JavaScript and plugins enabled. A custom action bar gives a back icon that closes the screen.
 * Links are caught in MyWebViewClient: rtsp addresses go to a video-play helper, and every other
 * address is loaded in the same view. MyWebChromeClient puts a page's full-screen view over the
 * window and saves the screen orientation, so that hiding the view can restore it.
 */
package com.nornezo.promotion.activity;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.nornezo.platform.util.VideoPlayUtil;
import com.nornezo.platform.util.WasuLog;
import com.nornezo.promotionapp.R;

public class WebViewActivity extends SherlockActivity {
	private static final String TAG = "WebViewActivity";

	private WebView mWebView;
	private String url;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);
		mWebView = (WebView) findViewById(R.id.webView);
		mWebView.setBackgroundColor(0);
		url = getIntent().getStringExtra("URL");
		WasuLog.i(TAG, "URL=" + url);
		initWebView();

		/* 开启硬件加速 */
		if (getPhoneAndroidSDK() >= 14) {
			getWindow().setFlags(0x1000000, 0x1000000);
		}

		// Posting the load defers it to a later turn of the UI message queue, so it runs after
		// onCreate has finished, including initActionBar.
		mWebView.post(new Runnable() {
			@Override
			public void run() {
				mWebView.loadUrl(url);
			}
		});

		initActionBar();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks through the page history, and only when there is no history left does
		// the default handling close the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initWebView() {
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setAllowFileAccess(false);
		settings.setLoadWithOverviewMode(true);
		settings.setPluginState(WebSettings.PluginState.ON);

		mWebView.setWebChromeClient(new MyWebChromeClient());
		mWebView.setWebViewClient(new MyWebViewClient());
	}

	private void initActionBar() {
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setTitle("视频详情页");

		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(R.layout.detail_action_bar_title_item);
		ImageView imgvBack = (ImageView) findViewById(R.id.imgvBack);
		imgvBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				WebViewActivity.this.finish();
			}
		});
		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText("视频详情页");

		ImageView imgvSearch = (ImageView) findViewById(R.id.imgvSearch);
		imgvSearch.setVisibility(View.GONE);
		imgvSearch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});
	}

	/**
	 * Parses the legacy string form of the API level, and falls back to 0 if that string is not a
	 * number.
	 */
	public static int getPhoneAndroidSDK() {
		int version = 0;

		try {
			version = Integer.valueOf(android.os.Build.VERSION.SDK);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		return version;
	}

	class MyWebChromeClient extends WebChromeClient {
		/**
		 * These fields carry state from onShowCustomView to onHideCustomView, so a hide undoes the
		 * view and orientation change that the last show made.
		 */
		private WebChromeClient.CustomViewCallback mCustomViewCallback;
		private View mCustomView;
		private int mOriginalOrientation = 1;

		@Override
		public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
			Log.i(TAG, "onShowCustomView1");
			// Passes on the current orientation, since no particular one is requested here.
			onShowCustomView(view, WebViewActivity.this.getRequestedOrientation(), callback);
			// The superclass version also runs after the three-argument overload has done its
			// work.
			super.onShowCustomView(view, callback);
		}

		@Override
		public void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
			Log.i(TAG, "onShowCustomView2");
			// Below API 14 nothing is stored, so a later hide finds mCustomView null and no
			// callback saved.
			if (getPhoneAndroidSDK() >= 14) {
				mCustomViewCallback = callback;
				// Saves the current orientation, so onHideCustomView can restore it, then shows the
				// view over the window in the orientation the page asked for.
				mOriginalOrientation = WebViewActivity.this.getRequestedOrientation();
				mCustomView = view;
				((ViewGroup) getWindow().getDecorView()).addView(view, new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				WebViewActivity.this.setRequestedOrientation(requestedOrientation);
			}
		}

		@Override
		public void onHideCustomView() {
			Log.i(TAG, "onShowCustomView3");
			// The null check lets hide run safely when no custom view is showing.
			if (mCustomView != null) {
				((ViewGroup) getWindow().getDecorView()).removeView(mCustomView);
				mCustomView = null;
			}
			// When no callback was ever stored, this call throws, and the empty catch drops the
			// exception so the orientation is still restored below.
			try {
				mCustomViewCallback.onCustomViewHidden();
			} catch (Exception e) {
			}
			// This restores the orientation saved at show time, or the field's initial value if no
			// show ever stored one.
			WebViewActivity.this.setRequestedOrientation(mOriginalOrientation);
		}
	}

	class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Because the method returns true for every URL, the WebView never loads a link on its
			// own. rtsp links go to the player helper, and all other links are reloaded here
			// explicitly.
			if (url.startsWith("rtsp://")) {
				VideoPlayUtil videoPlay = new VideoPlayUtil(WebViewActivity.this.getPackageName(), null);
				videoPlay.palyTivcVideo(url, WebViewActivity.this, true);
			} else {
				view.loadUrl(url);
			}
			return true;
		}
	}
}

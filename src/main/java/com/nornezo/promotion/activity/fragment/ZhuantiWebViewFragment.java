/*
 * Shows a column's page in a WebView. The two factories put either the Column itself or a column
 * name into the arguments. onActivityCreated resolves the column, using the Column first and
 * otherwise looking it up by name through mWasuColumn, then sets the titles, configures the
 * WebView and loads the column URL. MyWebViewClient keeps navigation in this WebView and sends
 * rtsp links to the video player. MyWebChromeClient lays full-screen custom views over the window
 * and restores the orientation on hide. The host can call isWebViewBack to let back presses step
 * through the WebView's history.
 */
package com.nornezo.promotion.activity.fragment;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nornezo.platform.bean.Column;
import com.nornezo.platform.util.VideoPlayUtil;
import com.nornezo.platform.util.WasuLog;
import com.nornezo.promotionapp.R;

/**
 * 专题WebView
 */
public class ZhuantiWebViewFragment extends BaseFragment {

	private static final String TAG = "ZhuantiWebViewFragment";

	private WebView mWebView;
	private Column mColumn;

	public static final ZhuantiWebViewFragment getInstance(Column column) {
		ZhuantiWebViewFragment mFragment = new ZhuantiWebViewFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("Column", (Column) column);
		mFragment.setArguments(bundle);
		return mFragment;
	}
	
	public static final ZhuantiWebViewFragment getInstance(String columnName) {
		ZhuantiWebViewFragment mFragment = new ZhuantiWebViewFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("ColumnName", columnName);
		mFragment.setArguments(bundle);
		return mFragment;
	}

	/**
	 * Returns true when it has gone back a page, so the caller should consume the back press. It
	 * needs mWebView, which is only set in onActivityCreated.
	 */
	public boolean isWebViewBack() {
		if (mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_web_view, null);

		return view;
	}
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mWebView = (WebView) getActivity().findViewById(R.id.webView);
		mWebView.setBackgroundColor(Color.TRANSPARENT);

		if ((getArguments() != null)) {
			// The Column argument wins; the name is used only when no Column was stored and the
			// name is non-empty.
			Object column = getArguments().get("Column");
			if(column != null)
				mColumn = (Column)column;
			else {
				String columnName = getArguments().getString("ColumnName");
				if(columnName !=null && columnName.length() >0)
					mColumn = mWasuColumn.getColumnByName(columnName);
			}
			
		}
		
		WasuLog.i(TAG, String.valueOf(mColumn));

		// With no resolved column the title is left as it was, the action bar title is empty and
		// only a toast is shown further down.
		if (mColumn != null)
			getActivity().setTitle(mColumn.getColumn_name());

		initActionBar();
		initWebView();

		// Window hardware acceleration is requested only from API 14 up; a parse failure in
		// getPhoneAndroidSDK gives 0 and skips it.
		if (getPhoneAndroidSDK() >= 14) {
			getActivity()
					.getWindow()
					.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
							WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}
		
		if (mColumn != null && mColumn.getColumn_url() != null) {
			// Posting puts the load on the view's message queue, so it runs after this setup
			// method returns.
			mWebView.post(new Runnable() {
				public void run() {
					mWebView.loadUrl(mColumn.getColumn_url());
				}
			});
		} else {
			Toast.makeText(getActivity(), "未配置专题地址", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		TextView tvTitle = (TextView) getActivity().findViewById(R.id.tvTitle);
		tvTitle.setText(mColumn != null ? mColumn.getColumn_name() : "");
		ImageView imgvLogo = (ImageView) getActivity().findViewById(
				R.id.imgvLogo);
		imgvLogo.setVisibility(View.GONE);
		ImageView imgvRightLine = (ImageView) getActivity().findViewById(
				R.id.imgvRightLine);
		imgvRightLine.setVisibility(View.GONE);

	}

	private void initWebView() {
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// 支持JS弹窗
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);

		mWebView.setWebChromeClient(new MyWebChromeClient());
		mWebView.setWebViewClient(new MyWebViewClient());
	}

	/**
	 * Parses the SDK string from Build.VERSION; a value that does not parse yields 0, which fails
	 * every version check in this class.
	 */
	public static int getPhoneAndroidSDK() {
		int version = 0;
		try {
			version = Integer.valueOf(android.os.Build.VERSION.SDK)
					.intValue();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * 监听WebViewClient
	 */
	class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// rtsp links go to VideoPlayUtil and every other URL loads in the same WebView;
			// returning true in both cases means the WebView never handles the URL itself.
			if (url.startsWith("rtsp://")) {
				VideoPlayUtil vp = new VideoPlayUtil(getActivity()
						.getPackageName(), null);
				vp.palyTivcVideo(url, getActivity(), true);
			} else {
				view.loadUrl(url);
			}
			return true;
		}
	}

	/**
	 * 监听WebChromeClient
	 * 
	 */
	class MyWebChromeClient extends WebChromeClient {

		private CustomViewCallback mCustomViewCallback;
		private View mCustomView;
		/**
		 * Replaced by the activity's orientation when a custom view is shown; onHideCustomView
		 * restores whatever value it holds.
		 */
		private int mOriginalOrientation = 1;

		@Override
		public void onShowCustomView(View view,
				WebChromeClient.CustomViewCallback callback) {
			Log.i(TAG, "onShowCustomView1");
			// Forwards to the three-argument variant with the current orientation, then calls the
			// base method.
			this.onShowCustomView(view, getActivity().getRequestedOrientation(), callback);
			super.onShowCustomView(view, callback);
		}

		@Override
		public void onShowCustomView(View view, int requestedOrientation,
				WebChromeClient.CustomViewCallback callback) {
			Log.i(TAG, "onShowCustomView2");

			// Below API 14 nothing is stored or added, so a later hide only resets the
			// orientation.
			if (getPhoneAndroidSDK() >= 14) {
				mCustomViewCallback = callback;
				mOriginalOrientation = getActivity()
						.getRequestedOrientation();
				mCustomView = view;
				((ViewGroup) getActivity().getWindow().getDecorView()).addView(view,
						new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT));
				getActivity().setRequestedOrientation(
						requestedOrientation);
			}
		}

		@Override
		public void onHideCustomView() {
			Log.i(TAG, "onShowCustomView3");
			// If no custom view was stored, the callback is null and the resulting exception is
			// swallowed so the rest of the cleanup still runs.
			try {
				mCustomViewCallback.onCustomViewHidden();
			} catch (Exception ex) {
			}
			// Removes the custom view from the decor view, where it was added during show.
			if (mCustomView != null) {
				((ViewGroup) getActivity().getWindow().getDecorView()).removeView(mCustomView);
				mCustomView = null;
			}
			// Restores the orientation saved during show, or the initial value when no custom view
			// was shown.
			getActivity().setRequestedOrientation(
					mOriginalOrientation);
		}
	}

}

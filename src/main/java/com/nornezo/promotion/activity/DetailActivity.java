package com.nornezo.promotion.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.nornezo.platform.WasuColumn;
import com.nornezo.platform.bean.Column;
import com.nornezo.platform.bean.parse.AssetBean;
import com.nornezo.platform.bean.parse.ShowBean;
import com.nornezo.platform.util.VideoPlayUtil;

import java.util.List;

/**
 * The old client's detail screen: the title at extra "detail_url" (or of the AssetBean in extra
 * "detail") read from its page, its name and summary shown; the page's items are its episodes. The episode list sends PLAY_EPISODE
 * (arg1: the episode's position) through sendMessage to the screen showing.
 */
public class DetailActivity extends SherlockFragmentActivity {

	public static final int PLAY_EPISODE = 1004;

	/** The column the detail was opened from, when the caller gives it this way. */
	public static Column col;

	private static DetailActivity sShowing;

	private List<AssetBean> mEpisodes;
	private TextView mTitle;
	private TextView mSummary;

	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == PLAY_EPISODE && mEpisodes != null && msg.arg1 >= 0 && msg.arg1 < mEpisodes.size()) {
				AssetBean episode = mEpisodes.get(msg.arg1);
				String url = episode.getNormal_play() != null ? episode.getNormal_play() : episode.getAsset_url();
				new VideoPlayUtil(getPackageName(), null).palyTivcVideo(url, DetailActivity.this, true);
			}
		}
	};

	/** Hands the message to the detail screen showing; dropped when there is none. */
	public static void sendMessage(Message msg) {
		DetailActivity showing = sShowing;
		if (showing != null) {
			showing.mHandler.sendMessage(msg);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout page = new LinearLayout(this);
		page.setOrientation(LinearLayout.VERTICAL);
		mTitle = new TextView(this);
		mSummary = new TextView(this);
		page.addView(mTitle);
		page.addView(mSummary);
		setContentView(page);
		setTitle(getIntent().getStringExtra("COLUMN_NAME"));
		sShowing = this;
		AssetBean asset = (AssetBean) getIntent().getSerializableExtra("detail");
		final String url = asset != null ? asset.getAsset_url() : getIntent().getStringExtra("detail_url");
		if (url != null) {
			new AsyncTask<Void, Void, ShowBean>() {
				@Override
				protected ShowBean doInBackground(Void... params) {
					return new WasuColumn(DetailActivity.this, null).getAssetDetail(url);
				}

				@Override
				protected void onPostExecute(ShowBean detail) {
					if (detail != null && detail.getAssets() != null && !detail.getAssets().isEmpty()) {
						mEpisodes = detail.getAssets();
						mTitle.setText(mEpisodes.get(0).getAsset_name());
						mSummary.setText(mEpisodes.get(0).getAsset_summary());
					}
				}
			}.execute();
		}
	}

	@Override
	protected void onDestroy() {
		if (sShowing == this) {
			sShowing = null;
		}
		super.onDestroy();
	}
}

package com.nornezo.promotion.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.nornezo.platform.WasuColumn;
import com.nornezo.promotionapp.R;

/**
 * The old client's start: reads the catalogue of columns, then opens MainActivity with the
 * extras it was started with. Started by Alipay, it keeps the Alipay user it was given.
 */
public class LoadActivity extends Activity {

	/** The extra Alipay starts the client with. */
	public static final String EXTRA_ALIPAY_USER_ID = "alipay_user_id";

	/** The Alipay user the client was started for, or null. */
	public static String AlipayUserId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView tip = new TextView(this);
		tip.setText(R.string.loading_data);
		setContentView(tip);
		if (getIntent().hasExtra(EXTRA_ALIPAY_USER_ID)) {
			AlipayUserId = getIntent().getStringExtra(EXTRA_ALIPAY_USER_ID);
		}
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				return new WasuColumn(LoadActivity.this, null).Init();
			}

			@Override
			protected void onPostExecute(Boolean loaded) {
				if (loaded) {
					Intent intent = new Intent(LoadActivity.this, MainActivity.class);
					intent.putExtras(getIntent());
					startActivity(intent);
				} else {
					Toast.makeText(LoadActivity.this, R.string.loading_data_error, Toast.LENGTH_SHORT).show();
				}
				finish();
			}
		}.execute();
	}
}

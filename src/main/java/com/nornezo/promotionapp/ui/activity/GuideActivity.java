package com.nornezo.promotionapp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.nornezo.promotionapp.R;
import com.nornezo.promotionapp.utils.StoragePreference;

/**
 * First-run guide: one page whose button records that the guide was seen and opens the main screen.
 */
public class GuideActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		findViewById(R.id.btn_enter).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StoragePreference.ShareInstance().put("isFirstIn", "FALSE");
				startActivity(new Intent(GuideActivity.this, ActivityMain.class));
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				finish();
			}
		});
	}
}

/*
 * Shows one of three tab fragments at a time, creating each the first time its tab is chosen and
 * hiding the others; a single back press only shows a toast.
 */
package com.nornezo.promotionapp.ui.activity;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.RadioGroup;

import com.nornezo.promotionapp.R;
import com.nornezo.promotionapp.sys.Constants;
import com.nornezo.promotionapp.ui.fragemnt.TabCategoryFragment;
import com.nornezo.promotionapp.ui.fragemnt.TabHomeFragment;
import com.nornezo.promotionapp.ui.fragemnt.TabLiveFragment;

/**
 * Main screen: the Home, Live and Category tabs behind a tab bar. Back twice within EXIT_INTERVAL
 * leaves the app.
 */
public class ActivityMain extends RootFragmentActivity implements RadioGroup.OnCheckedChangeListener {

	private static final long EXIT_INTERVAL = 2000;

	private final Fragment[] tabs = new Fragment[3];
	private Fragment current;
	/**
	 * Starts at minus the interval so the first press never counts as a second; at uptime 1500,
	 * 1500 - (-2000) = 3500 is not below 2000.
	 */
	private long lastBackTime = -EXIT_INTERVAL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		RadioGroup tabBar = (RadioGroup) findViewById(R.id.rg_tabs);
		tabBar.setOnCheckedChangeListener(this);
		// Checking the home button fires onCheckedChanged, which creates and shows the first tab.
		tabBar.check(R.id.rb_home);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		int index = checkedId == R.id.rb_live ? 1 : checkedId == R.id.rb_category ? 2 : 0;
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (current != null) {
			transaction.hide(current);
		}
		for (int i = 0; i < tabs.length; i++) {
			if (tabs[i] == null) {
				// Fragments restored by the manager after recreation are found by tag, so they are
				// hidden instead of being added again.
				tabs[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
			}
			if (tabs[i] != null && i != index) {
				transaction.hide(tabs[i]);
			}
		}
		if (tabs[index] == null) {
			tabs[index] = index == 1 ? new TabLiveFragment() : index == 2 ? new TabCategoryFragment() : new TabHomeFragment();
			transaction.add(R.id.main_content, tabs[index], "tab" + index);
		}
		transaction.show(tabs[index]);
		// Allowing state loss lets a tab switch commit even after the activity's state was saved.
		transaction.commitAllowingStateLoss();
		current = tabs[index];
	}

	@Override
	public int getPanelID() {
		return 1;
	}

	@Override
	protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return false;
		}
		long now = SystemClock.uptimeMillis();
		// Presses at 5000 and 6500 ms differ by 1500, below 2000, so the screen finishes; a press
		// at 7100 after one at 5000 would only show the toast again.
		if (now - lastBackTime < EXIT_INTERVAL) {
			finish();
		} else {
			lastBackTime = now;
			showToast(Constants.EXITING_TXT);
		}
		return true;
	}
}

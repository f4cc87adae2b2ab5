package com.nornezo.promotionapp.panel;

import android.app.Activity;

/**
 * A screen that PanelManage keeps on its stack: RootActivity and RootFragmentActivity.
 */
public interface Panel {

	int getPanelID();

	Activity getActivity();

	String getTAG();
}

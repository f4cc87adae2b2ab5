/*
 * Both methods have empty bodies, so calling them does nothing.
 */
package com.nornezo.promotionapp.utils;

import android.app.Activity;
import android.content.Context;

public class StatisticsTools {

	public static void updatePgy(final Activity context) {
	}

	public static void sendPgy(Context context) {
	}
}

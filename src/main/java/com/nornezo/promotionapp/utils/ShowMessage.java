/*
 * Shows centered short toasts through one Toast built lazily from the application context. Later
 * calls reuse that toast and only replace its text.
 */
package com.nornezo.promotionapp.utils;

import android.view.Gravity;
import android.widget.Toast;

import com.nornezo.promotionapp.sys.MyApplication;

public class ShowMessage {
	private static Toast toastmsg = null;
	public static void TostMsg(String message) {
		if (toastmsg == null) {
			toastmsg = Toast.makeText(MyApplication.context, message,
					Toast.LENGTH_SHORT);
		}

		toastmsg.setText(message);
		toastmsg.setGravity(Gravity.CENTER, 0, 0);
		toastmsg.show();
	}
	
	public static void TostMsg(int msgId) {
		if (toastmsg == null) {
			toastmsg = Toast.makeText(MyApplication.context, msgId,
					Toast.LENGTH_SHORT);
		}

		toastmsg.setText(msgId);
		toastmsg.setGravity(Gravity.CENTER, 0, 0);
		toastmsg.show();
	}
	
	
}

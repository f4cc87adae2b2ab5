package com.nornezo.promotion.utils;

import android.widget.Toast;

import com.nornezo.platform.bean.pushmessage.PushMessageResponse;
import com.nornezo.promotion.activity.MainActivity;

/**
 * What a pushed message does when the user opens it.
 */
public class PushMessageUtil {

    /** Opens the column the message names; a message without one is shown as text. */
    public void messageDeal(PushMessageResponse response, MainActivity activity) {
        if (response.getColumn_name() != null && response.getColumn_name().length() > 0) {
            activity.switchContent(response.getColumn_name());
        } else if (response.getContent() != null) {
            Toast.makeText(activity, response.getContent(), Toast.LENGTH_LONG).show();
        }
    }
}

/*
 * Inflates the info layout into itself as a vertical column and fills the name and time text views
 * in setData, showing empty text for a null or empty value.
 */
package com.nornezo.promotionapp.ui.components;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornezo.promotionapp.R;

/**
 * Info header of a short video's detail page: its name and publish time.
 */
public class PlayShortvideoView extends LinearLayout {

    private final TextView tv_name;
    private final TextView tv_time;

    public PlayShortvideoView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_detail_shortvideo_info, this);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_time = (TextView) findViewById(R.id.tv_time);
    }

    public void setData(String name, String publishTime) {
        tv_name.setText(TextUtils.isEmpty(name) ? "" : name);
        // The time label prefix is always written, so with a null or empty time only the prefix
        // shows.
        tv_time.setText("发布时间：" + (TextUtils.isEmpty(publishTime) ? "" : publishTime));
    }
}

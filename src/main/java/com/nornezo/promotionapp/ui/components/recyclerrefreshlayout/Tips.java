package com.nornezo.promotionapp.ui.components.recyclerrefreshlayout;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * One tip (loading, failed, empty): the tip's layout inflated into a frame that fills the list
 * area. Made by TipsType.createTips.
 */
public class Tips extends FrameLayout {

    public Tips(Context context, int layoutRes) {
        super(context);
        View.inflate(context, layoutRes, this);
    }
}

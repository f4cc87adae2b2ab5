package com.nornezo.platform.util;

import android.content.Context;

import com.nornezo.promotionapp.utils.Tools;

/**
 * Sizes on the screen.
 */
public class DrawableUtil {

    /** dip in pixels on this screen, rounded. */
    public static int dip2px(Context context, int dip) {
        return Tools.dip2px(context, dip);
    }
}

package com.nornezo.promotion.anim;

import com.slidingmenu.lib.SlidingMenu;

/**
 * A way the sliding menu opens: its name (a string resource) and how it moves the menu's canvas.
 */
public class CustomAnimation {

    protected final int mTitleRes;
    protected final SlidingMenu.CanvasTransformer mTransformer;

    public CustomAnimation(int titleRes, SlidingMenu.CanvasTransformer transformer) {
        mTitleRes = titleRes;
        mTransformer = transformer;
    }
}

// Stand-in for SlidingMenu: written from this project's callers.
// A FrameLayout holding the behind view (the menu) under the content view. showMenu shows the
// menu and hides the content, showContent the reverse, toggle switches between them. There is
// no drag: the touch modes, offsets, shadow, scroll scale and fade are kept and not drawn.
package com.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    /** Changes the canvas of the behind view as the menu opens (0 closed, 1 open). */
    public interface CanvasTransformer {
        void transformCanvas(Canvas canvas, float percentOpen);
    }

    private View mContent;
    private View mMenu;
    private boolean mMenuShowing;
    private boolean mSlidingEnabled = true;
    private int mTouchModeAbove = TOUCHMODE_MARGIN;
    private int mBehindOffset;
    private int mShadowWidth;
    private int mShadowDrawable;
    private float mBehindScrollScale;
    private float mFadeDegree;

    public SlidingMenu(Context context) {
        super(context);
    }

    public void setContent(View content) {
        mContent = replace(mContent, content, 1);
        update();
    }

    public void setMenu(View menu) {
        mMenu = replace(mMenu, menu, 0);
        update();
    }

    public void showMenu() {
        mMenuShowing = true;
        update();
    }

    public void showContent() {
        mMenuShowing = false;
        update();
    }

    public void toggle() {
        mMenuShowing = !mMenuShowing;
        update();
    }

    public boolean isMenuShowing() {
        return mMenuShowing;
    }

    public void setSlidingEnabled(boolean enabled) {
        mSlidingEnabled = enabled;
    }

    public void setTouchModeAbove(int mode) {
        mTouchModeAbove = mode;
    }

    public void setBehindOffsetRes(int resId) {
        mBehindOffset = getResources().getDimensionPixelSize(resId);
    }

    public void setShadowWidthRes(int resId) {
        mShadowWidth = getResources().getDimensionPixelSize(resId);
    }

    public void setShadowDrawable(int resId) {
        mShadowDrawable = resId;
    }

    public void setBehindScrollScale(float scale) {
        mBehindScrollScale = scale;
    }

    public void setFadeDegree(float degree) {
        mFadeDegree = degree;
    }

    private View replace(View old, View view, int index) {
        if (old != null) {
            removeView(old);
        }
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addView(view, Math.min(index, getChildCount()),
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    private void update() {
        if (mMenu != null) {
            mMenu.setVisibility(mMenuShowing ? VISIBLE : GONE);
        }
        if (mContent != null) {
            mContent.setVisibility(mMenuShowing ? GONE : VISIBLE);
        }
    }
}

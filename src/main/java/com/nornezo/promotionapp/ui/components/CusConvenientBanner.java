/*
 * Extends the library's ConvenientBanner so that, once a parent ViewGroup has been given through
 * setParentView, every touch event passing through dispatch, interception or handling asks that
 * parent not to intercept. This keeps swipes on the banner. Without a parent set, events reach
 * ConvenientBanner unchanged.
 */
package com.nornezo.promotionapp.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.bigkoo.convenientbanner.ConvenientBanner;

public class CusConvenientBanner<T> extends ConvenientBanner {

    private ViewGroup mView;
    public void setParentView(ViewGroup view){
        mView = view;
    }

    public CusConvenientBanner(Context context) {
        super(context);
    }

    public CusConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // ViewGroup resets this flag at the start of each gesture, so it is requested again on
        // every event rather than once.
        if (mView != null)
            mView.requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mView != null)
            mView.requestDisallowInterceptTouchEvent(true);
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mView != null)
            mView.requestDisallowInterceptTouchEvent(true);
        return super.onInterceptTouchEvent(ev);
    }
}

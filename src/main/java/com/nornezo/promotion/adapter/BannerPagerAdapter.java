package com.nornezo.promotion.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.nornezo.platform.bean.parse.FolderBean;

import java.util.List;

/**
 * The banner's pages: one view a link of the page, each as high as 5/8 of the screen's width.
 */
public class BannerPagerAdapter extends PagerAdapter {

    private final List<View> mViews;
    private final int mHeight;

    /** views: the pages, made from the links (folders) that are shown. */
    public BannerPagerAdapter(List<View> views, List<FolderBean> folders, int screenWidth) {
        mViews = views;
        mHeight = screenWidth * 5 / 8;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        if (view.getParent() == null) {
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeight));
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (container != null) {
            container.removeView(mViews.get(position));
        }
    }
}

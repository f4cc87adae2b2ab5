package com.nornezo.promotionapp.ui.components;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornezo.promotionapp.R;
import com.nornezo.promotionapp.ui.components.listener.PageIndicatorListener;

/**
 * A horizontal strip of text tabs, one per page of the bound ViewPager, titled by the adapter's
 * page titles. Tapping a tab shows its page; the tab of the current page is drawn with the
 * selected text colour and background, the others with the unselected ones. With weight on, the
 * tabs share the strip's width equally; otherwise they take their text's width and the strip
 * scrolls.
 */
public class TabPageIndicator extends HorizontalScrollView implements PageIndicatorListener {

    private final LinearLayout mTabLayout;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mSelectedIndex;
    private boolean mWeight;
    private int mSelectedColor = R.color.text_FF9800;
    private int mUnSelectedColor = R.color.text_666666;
    /** Background resources of the tabs; 0 for none. */
    private int mSelectedBackground;
    private int mUnSelectedBackground;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mTabLayout = new LinearLayout(context);
        addView(mTabLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setViewPager(ViewPager view) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = view;
        mViewPager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        mViewPager.setCurrentItem(item);
        selectTab(item);
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    /**
     * Rebuilds the tabs from the bound pager's adapter.
     */
    @Override
    public void notifyDataSetChanged() {
        mTabLayout.removeAllViews();
        PagerAdapter adapter = mViewPager == null ? null : mViewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        int padding = getResources().getDimensionPixelSize(R.dimen.VDP_15);
        for (int i = 0; i < count; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.indicator_text_size));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(index);
                }
            });
            LinearLayout.LayoutParams lp = mWeight
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mTabLayout.addView(tab, lp);
        }
        selectTab(mViewPager == null ? 0 : mViewPager.getCurrentItem());
    }

    public void setWeight(boolean weight) {
        mWeight = weight;
        setFillViewport(weight);
        mTabLayout.getLayoutParams().width = weight ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        if (mViewPager != null) {
            notifyDataSetChanged();
        }
    }

    /** Text colour (a colour resource) of the current page's tab. */
    public void setSelectedColor(int colorRes) {
        mSelectedColor = colorRes;
        updateTabs();
    }

    /** Text colour (a colour resource) of the other tabs. */
    public void setUnSelectedColor(int colorRes) {
        mUnSelectedColor = colorRes;
        updateTabs();
    }

    /** Background (a drawable or colour resource) of the current page's tab. */
    public void setSelectedBackground(int backgroundRes) {
        mSelectedBackground = backgroundRes;
        updateTabs();
    }

    /** Background (a drawable or colour resource) of the other tabs. */
    public void setUnSelectedBackground(int backgroundRes) {
        mUnSelectedBackground = backgroundRes;
        updateTabs();
    }

    private void selectTab(int index) {
        mSelectedIndex = index;
        updateTabs();
        final View tab = mTabLayout.getChildAt(index);
        if (tab != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            });
        }
    }

    private void updateTabs() {
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            TextView tab = (TextView) mTabLayout.getChildAt(i);
            boolean selected = i == mSelectedIndex;
            tab.setSelected(selected);
            tab.setTextColor(getResources().getColor(selected ? mSelectedColor : mUnSelectedColor));
            tab.setBackgroundResource(selected ? mSelectedBackground : mUnSelectedBackground);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        selectTab(position);
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}

// Stand-in for ConvenientBanner: written from this project's callers.
// A FrameLayout holding a ViewPager of holder pages and a row of page points at the bottom.
// setPages makes one Holder per shown page (createHolder, createView, UpdateUI with the data
// position). With more than one item the pages wrap around: the pager has LOOP_ROUNDS times as
// many pages as items and page p shows item p % size.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;

import java.util.ArrayList;
import java.util.List;

public class ConvenientBanner<T> extends FrameLayout {

    static final int LOOP_ROUNDS = 100;

    private final ViewPager viewPager;
    private final LinearLayout pointView;
    private final List<View> points = new ArrayList<>();
    private List<T> data = new ArrayList<>();

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pointView = new LinearLayout(context);
        pointView.setOrientation(LinearLayout.HORIZONTAL);
        addView(pointView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectPoint(position);
            }
        });
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setPages(final CBViewHolderCreator<? extends Holder<T>> creator, List<T> datas) {
        data = datas;
        points.clear();
        // Points are made on every call here; ConvenientBanner itself shows points only once
        // setPageIndicator has given their images.
        pointView.removeAllViews();
        int size = (int) (getResources().getDisplayMetrics().density * 6);
        for (int i = 0; i < datas.size(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(0xFFFFFFFF);
            View point = new View(getContext());
            point.setBackground(dot);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(size / 2, size, size / 2, size);
            pointView.addView(point, lp);
            points.add(point);
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return data.size() > 1 ? data.size() * LOOP_ROUNDS : data.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                int real = position % data.size();
                Holder<T> holder = creator.createHolder();
                View view = holder.createView(getContext());
                container.addView(view);
                holder.UpdateUI(getContext(), real, data.get(real));
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        // The pager is left on page 0, so with several items the first has no page to its left and
        // swiping back does not wrap; ConvenientBanner starts its loop pager in the middle of its
        // pages so both directions wrap.
        selectPoint(viewPager.getCurrentItem());
    }

    public void setPageTransformer(ViewPager.PageTransformer transformer) {
        viewPager.setPageTransformer(true, transformer);
    }

    public void setPointViewVisible(boolean visible) {
        pointView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void selectPoint(int position) {
        for (int i = 0; i < points.size(); i++) {
            points.get(i).setAlpha(i == position % points.size() ? 1f : 0.4f);
        }
    }
}

/*
 * Episode picker for a series. A row of ToggleButton tabs each covers ten episodes, above a
 * PlaySeriesAnthologyFragment in flAnthology that lists the chosen range. setData works out the
 * starting range from the current episode, creates or refreshes the fragment, and rebuilds the
 * tabs. Tapping a tab moves fromSeries and refreshes the fragment. Tapping an episode in the
 * fragment updates curSeries and is passed on to OnAnthologyClickListener.
 */
package com.nornezo.promotionapp.ui.components;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.nornezo.promotionapp.R;
import com.nornezo.promotionapp.ui.components.listener.OnSeriseItemListener;
import com.nornezo.promotionapp.ui.fragemnt.PlaySeriesAnthologyFragment;
import com.nornezo.sdk.models.catalog.ContentDetail;
import com.nornezo.sdk.models.catalog.SeriesItem;

public class PlaySeriseAnthologyView extends LinearLayout {

    LinearLayout llAnthology;
    FrameLayout flAnthology;

    /**
     * curSeries is a 1-based episode number held as a string. fromSeries is the zero-based start
     * of the ten-episode range given to the fragment, always a multiple of 10.
     */
    private String curSeries = "1";
    private int fromSeries = 0;
    private FragmentManager fragmentManager;
    private Context mContext;
    private ContentDetail contentDetail;
    private PlaySeriesAnthologyFragment fragment;

    public PlaySeriseAnthologyView(Context context) {
        super(context);
        init(context);
    }

    public PlaySeriseAnthologyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_playl_series_anthology, this);
        llAnthology = (LinearLayout) findViewById(R.id.llAnthology);
        flAnthology = (FrameLayout) findViewById(R.id.flAnthology);
    }

    public void setData(FragmentManager fragmentManager, ContentDetail contentDetail, String curSeries) {
        this.contentDetail = contentDetail;
        this.curSeries = curSeries;
        this.fragmentManager = fragmentManager;

        // With no episodes the fields are still stored, but no fragment or tabs are built.
        if (contentDetail.getSeriesItems() == null || contentDetail.getSeriesItems().size() == 0) return;

        // curSeries has to parse as a decimal integer, since Integer.valueOf throws
        // NumberFormatException otherwise. Episode 23 gives ((23 - 1) / 10) * 10 = 20, the range
        // 21-30.
        int curSeriesInt = Integer.valueOf(this.curSeries);
        fromSeries = ((curSeriesInt - 1) / 10) * 10;

        // The fragment is created or refreshed before the tabs, using the fromSeries just
        // computed.
        setSeriesData(fragmentManager);

        // The episode count comes from the index of the last series item, not from the list size.
        // Ten or fewer episodes fit in one range, so the tab row is hidden.
        int maxSerisnum = Integer.valueOf(((SeriesItem) contentDetail.getSeriesItems().get(contentDetail.getSeriesItems().size() - 1)).index);
        if (maxSerisnum <= 10) {
            llAnthology.setVisibility(View.GONE);
        } else {
            llAnthology.setVisibility(View.VISIBLE);
        }
        setSeriesData(curSeriesInt);
    }

    private void setSeriesData(int curSeriesInt) {
        llAnthology.removeAllViews();
        int maxSerisnum = Integer.valueOf(((SeriesItem) contentDetail.getSeriesItems().get(contentDetail.getSeriesItems().size() - 1)).index);
        // One tab is made per block of ten. With 23 episodes, i is 0, 10 and 20, giving 1-10,
        // 11-20 and 21-23. Each tab's id is its i, which the click handler maps back to its
        // position.
        for (int i = 0; i < maxSerisnum; i += 10) {
            ToggleButton view = (ToggleButton) LayoutInflater.from(mContext).inflate(R.layout.layout_textview, null, false);
            view.setId(i);
            // A tab is checked when i < current <= i + 10. For episode 10 that is the 0 tab
            // (1-10), which matches the fromSeries that setData computed.
            view.setChecked((i < curSeriesInt) && ((i + 10) >= curSeriesInt) ? true : false);
            if (i + 10 > maxSerisnum) {
                view.setText((i + 1) + "-" + maxSerisnum);
                // ToggleButton replaces its text with textOn or textOff when its checked state
                // changes, so all three are set to the same range label.
                view.setTextOff((i + 1) + "-" + maxSerisnum);
                view.setTextOn((i + 1) + "-" + maxSerisnum);
            } else {
                view.setText((i + 1) + "-" + (i + 10));
                view.setTextOff((i + 1) + "-" + (i + 10));
                view.setTextOn((i + 1) + "-" + (i + 10));
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.VDP_60), getResources().getDimensionPixelOffset(R.dimen.VDP_35));
            layoutParams.setMargins(0, 0, getResources().getDimensionPixelOffset(R.dimen.VDP_8), 0);
            llAnthology.addView(view, layoutParams);

            view.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Tabs were added in order with ids 0, 10, 20 and so on, so child j has id j *
                    // 10. This loop finds the tapped tab, moves fromSeries to its start and
                    // unchecks the others, leaving one checked.
                    for (int j = 0; j < llAnthology.getChildCount(); j++) {
                        ToggleButton tb = (ToggleButton) llAnthology.getChildAt(j);
                        if (j * 10 == v.getId()) {
                            fromSeries = j * 10;
                        }
                        tb.setChecked((j * 10 == v.getId()) ? true : false);
                    }
                    setSeriesData(fragmentManager);
                }
            });
        }

    }

    /**
     * The fragment is built once; later calls only refresh it with the current curSeries and
     * fromSeries. commitAllowingStateLoss lets the add go through even after the host's state was
     * saved.
     */
    private void setSeriesData(FragmentManager fragmentManager) {
        if (fragment == null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            fragment = PlaySeriesAnthologyFragment.newInstance(contentDetail, curSeries, true, fromSeries);
            ft.add(R.id.flAnthology, fragment);
            ft.show(fragment);
            ft.commitAllowingStateLoss();

            fragment.setOnSeriseItemListener(new OnSeriseItemListener() {

                @Override
                public void onSeriesItemClick(String series) {
                    // Keeping curSeries current means later tab taps refresh the fragment with the
                    // episode last picked, not the one passed to setData.
                    curSeries = series;
                    if (anthologyListener != null) {
                        anthologyListener.onClick(series);
                    }
                }
            });
        } else {
            fragment.reFreshData(contentDetail, curSeries, true, fromSeries);
        }
    }

    OnAnthologyClickListener anthologyListener;

    public void setAnthologyClickListener(OnAnthologyClickListener listener) {
        anthologyListener = listener;
    }

    public static interface OnAnthologyClickListener {

        public void onClick(String seriesIndex);
    }
}

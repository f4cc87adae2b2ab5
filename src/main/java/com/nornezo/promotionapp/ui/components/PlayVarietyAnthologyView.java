/*
 * Episode list for a variety show, held entirely by a PlayVarietyAnthologyFragment in
 * flVarietyAnthology with no range tabs. The first setData that has episodes adds the fragment and
 * wires its callbacks, and later calls refresh it. Episode taps update curSeries and are passed on
 * to OnAnthologyClickListener. Show/hide changes are passed on to OnVarietyShowOrHideListener.
 */
package com.nornezo.promotionapp.ui.components;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.nornezo.promotionapp.R;
import com.nornezo.promotionapp.ui.components.listener.OnSeriseItemListener;
import com.nornezo.promotionapp.ui.components.listener.OnVarietyShowOrHideListener;
import com.nornezo.promotionapp.ui.fragemnt.PlayVarietyAnthologyFragment;
import com.nornezo.sdk.models.catalog.ContentDetail;

public class PlayVarietyAnthologyView extends LinearLayout {

    private String curSeries = "1";
    private FragmentManager fragmentManager;
    private Context mContext;
    private ContentDetail contentDetail;
    private PlayVarietyAnthologyFragment fragment;
    private OnVarietyShowOrHideListener mShowOrHidelistener;

    public PlayVarietyAnthologyView(Context context) {
        super(context);
        init(context);
    }

    public PlayVarietyAnthologyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_playl_variety_anthology, this);
    }

    public void setData(FragmentManager fragmentManager, ContentDetail contentDetail, String curSeries) {
        this.contentDetail = contentDetail;
        this.curSeries = curSeries;
        this.fragmentManager = fragmentManager;

        // The fields are stored even when there are no episodes, but no fragment is created until
        // a call brings some.
        if (contentDetail.getSeriesItems() == null || contentDetail.getSeriesItems().size() == 0) return;

        setSeriesData();
    }

    private void setSeriesData() {
        if (fragment == null) {
            // Only the first call builds and commits the fragment. commitAllowingStateLoss lets it
            // go through even after the host's state was saved.
            FragmentTransaction ft = fragmentManager.beginTransaction();
            fragment = PlayVarietyAnthologyFragment.newInstance(contentDetail, curSeries, true);
            ft.add(R.id.flVarietyAnthology, fragment);
            ft.show(fragment);
            ft.commitAllowingStateLoss();

            // The callbacks are registered once, when the fragment is created. Both outer
            // listeners are read when each event arrives, so setting them after setData still
            // takes effect.
            fragment.setOnSeriseItemListener(new OnSeriseItemListener() {

                @Override
                public void onSeriesItemClick(String series) {
                    curSeries = series;
                    if (anthologyListener != null) {
                        anthologyListener.onClick(series);
                    }
                }
            });
            fragment.setOnVarietyShowOrHideListener(new OnVarietyShowOrHideListener() {

                @Override
                public void onShowOrHideChange(boolean isChecked) {
                    if (mShowOrHidelistener != null) {
                        mShowOrHidelistener.onShowOrHideChange(isChecked);
                    }
                }
            });
        } else {
            // The refresh passes the latest curSeries, including one changed by an episode tap.
            fragment.reFreshData(contentDetail, curSeries, true);
        }
    }

    public void setOnVarietyShowOrHideListener(OnVarietyShowOrHideListener listener) {
        mShowOrHidelistener = listener;
    }

    private OnAnthologyClickListener anthologyListener;

    public void setAnthologyClickListener(OnAnthologyClickListener listener) {
        anthologyListener = listener;
    }

    public static interface OnAnthologyClickListener {

        public void onClick(String seriesIndex);
    }
}

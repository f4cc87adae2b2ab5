/*
 * Horizontally scrolling row of text chips built from a string array, with at most one chip
 * selected at a time. setData rebuilds all chips and preselects the one at index cur. A click
 * selects the tapped chip, deselects the others, stores its text as the current filter and passes
 * that text to the listener.
 */
package com.nornezo.promotionapp.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornezo.promotionapp.R;

public class FilterLayout extends HorizontalScrollView {

    private Context context;

    private LinearLayout filter_layout;

    /**
     * Text of the last clicked chip; it stays null until the first click, because the preselection
     * in setData does not set it.
     */
    private String filter;
    OnFilterClickListener mListener;

    public FilterLayout(Context context) {
        super(context);
        initView(context);
    }

    public FilterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context){
        this.context = context;
        View view = View.inflate(context, R.layout.layout_filter,this);
        filter_layout = (LinearLayout)view.findViewById(R.id.layout);
    }

    /**
     * Each call replaces all existing chips. A cur outside 0 to filterCls.length - 1 leaves every
     * chip unselected; for example, cur = -1 with three strings selects none.
     */
    public void setData(String[] filterCls, int cur){
        filter_layout.removeAllViews();
        for(int i=0; i<filterCls.length; i++ ){
            TextView tv = new TextView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.setMargins(0,0,getResources().getDimensionPixelOffset(R.dimen.VDP_8),0);
            tv.setLayoutParams(lp);
            tv.setPadding(getResources().getDimensionPixelOffset(R.dimen.VDP_15), 0, getResources().getDimensionPixelOffset(R.dimen.VDP_15), 0);
            tv.setGravity(Gravity.CENTER);
            tv.setBackgroundResource(R.drawable.selector_filter_btn);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.VDP_12));
            tv.setTextColor(getResources().getColorStateList(R.color.selector_white_gray));
            tv.setText(filterCls[i]);
            // The tag holds the chip's text, which onFilterClick reads back as the filter value.
            tv.setTag(filterCls[i]);
            tv.setSelected(i==cur);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onFilterClick(v);
                }
            });
            filter_layout.addView(tv);
        }
    }

    /**
     * Selection is found by comparing the clicked view with each child, so duplicate texts still
     * select only the tapped chip.
     */
    private void onFilterClick(View v){
        for(int i=0; i<filter_layout.getChildCount(); i++) {
            if(v.equals(filter_layout.getChildAt(i))){
                filter_layout.getChildAt(i).setSelected(true);
            }else {
                filter_layout.getChildAt(i).setSelected(false);
            }
        }

        // The listener runs only after the selection state and the stored filter are updated, so
        // getFilter already returns the new value inside the callback.
        filter = v.getTag().toString();
        if (mListener!=null){
            mListener.onClick(filter);
        }
    }

    public String getFilter() {
        return filter;
    }

    public void setOnFilterClickListener(OnFilterClickListener l) {
        mListener = l;
    }

    public interface OnFilterClickListener {
        public void onClick(String filter);
    }
}

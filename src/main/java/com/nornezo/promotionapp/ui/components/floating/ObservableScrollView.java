package com.nornezo.promotionapp.ui.components.floating;

import android.content.Context;
import android.util.AttributeSet;
import android.support.v4.widget.NestedScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Scroll view that reports its scroll changes to its listeners (several buttons may follow one
 * scroll view). A NestedScrollView, so lists inside it take the height of all their rows.
 */
public class ObservableScrollView extends NestedScrollView {

    private final List<OnScrollChangedListener> mListeners = new ArrayList<OnScrollChangedListener>();

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addOnScrollChangedListener(OnScrollChangedListener listener) {
        mListeners.add(listener);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (OnScrollChangedListener listener : mListeners) {
            listener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(ObservableScrollView who, int l, int t, int oldl, int oldt);
    }
}

/*
 * Shows or hides an image button according to the direction a list is scrolled. The button starts
 * GONE. attachToRecyclerView and attachToScrollView each register a listener that turns the sign
 * of the vertical movement into a call on one shared direction listener: downward scrolling shows
 * the button and upward scrolling hides it.
 */
package com.nornezo.promotionapp.ui.components.floating;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * Image button that floats over a list. It starts hidden; once attached to a RecyclerView
 * or an ObservableScrollView it shows while the content is scrolled down and hides when it is
 * scrolled back up.
 */
public class FloatingActionButton extends ImageButton {

    /**
     * Both attach methods share this listener, so a button attached to several views follows
     * whichever one scrolled last.
     */
    private final ScrollDirectionListener mDirectionListener = new ScrollDirectionListener() {
        @Override
        public void onScrollUp() {
            hide();
        }

        @Override
        public void onScrollDown() {
            show();
        }
    };

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // dy is the vertical change since the last callback. For example, dy = 12 shows
                // the button, and dy = 0 (a purely horizontal scroll) leaves the visibility
                // unchanged.
                if (dy > 0) {
                    mDirectionListener.onScrollDown();
                } else if (dy < 0) {
                    mDirectionListener.onScrollUp();
                }
            }
        });
    }

    public void attachToScrollView(ObservableScrollView scrollView) {
        scrollView.addOnScrollChangedListener(new ObservableScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(ObservableScrollView who, int l, int t, int oldl, int oldt) {
                // t and oldt are the new and previous top scroll offsets, so going from 100 to 140
                // counts as scrolling down.
                if (t > oldt) {
                    mDirectionListener.onScrollDown();
                } else if (t < oldt) {
                    mDirectionListener.onScrollUp();
                }
            }
        });
    }
}

/*
 * Lets the user pull a single scrolling child down from its top to start a refresh.
 * onInterceptTouchEvent claims a gesture only when the child cannot scroll further up, no refresh
 * is running and the finger has moved down past the touch slop. onTouchEvent then turns the drag
 * into a target offset, and onMeasure and onLayout place the child at that offset with the refresh
 * text view directly above it. The offset, the refreshing flag and the refresh view's state are
 * shared by the touch handling and setRefreshing, and every release ends in setRefreshing.
 */
package com.nornezo.promotionapp.ui.components.recyclerrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nornezo.promotionapp.R;

/**
 * Pull-to-refresh container for one scrolling child (the target). When the target is at its top,
 * a downward drag moves it down by the distance the drag converter gives, with the refresh view
 * shown above it. Released past the refresh distance, it stays open, shows refreshing and calls
 * the OnRefreshListener; otherwise it springs back. setRefreshing(false) closes it.
 */
public class RecyclerRefreshLayout extends ViewGroup {

    /**
     * This is both the refresh view's height and the offset a release must reach. At density 3, 60
     * dp is 180 px.
     */
    private static final int REFRESH_DISTANCE_DP = 60;

    private final RefreshView mRefreshView;
    private final IDragDistanceConverter mDragDistanceConverter = new MaterialDragDistanceConverter();
    private final int mTouchSlop;
    private final float mRefreshDistance;

    private View mTarget;
    private OnRefreshListener mListener;
    private boolean mRefreshing;
    private boolean mBeingDragged;
    private float mInitialY;
    private int mTargetOffset;

    public RecyclerRefreshLayout(Context context) {
        this(context, null);
    }

    public RecyclerRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Converted to pixels once, then used both as the refresh view's height and as the refresh
        // threshold.
        mRefreshDistance = REFRESH_DISTANCE_DP * getResources().getDisplayMetrics().density;
        mRefreshView = new RefreshView(context);
        // Added as a child, which is why getTarget has to skip it. reset starts it hidden.
        addView(mRefreshView, new LayoutParams(LayoutParams.MATCH_PARENT, (int) mRefreshDistance));
        mRefreshView.reset();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /**
     * Opens the refresh view in its refreshing state, or closes it. The listener is not called.
     */
    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        if (refreshing) {
            // Holds the target exactly one refresh-view height down, so the refreshing text is
            // fully uncovered.
            setTargetOffset((int) mRefreshDistance);
            mRefreshView.refreshing();
        } else {
            setTargetOffset(0);
            mRefreshView.reset();
        }
    }

    private View getTarget() {
        if (mTarget == null) {
            // The first child that is not the refresh view becomes the target and is cached. Any
            // further children are neither measured nor laid out.
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) != mRefreshView) {
                    mTarget = getChildAt(i);
                    break;
                }
            }
        }
        return mTarget;
    }

    private void setTargetOffset(int offset) {
        mTargetOffset = offset;
        // A relayout is enough here because onLayout reads mTargetOffset.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        View target = getTarget();
        if (target != null) {
            // The target always fills the padded area whatever the offset. Pulling therefore
            // pushes its bottom past the layout's bottom edge rather than shrinking it.
            target.measure(
                    MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        }
        mRefreshView.measure(
                MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((int) mRefreshDistance, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop() + mTargetOffset;
        View target = getTarget();
        if (target != null) {
            target.layout(left, top, left + target.getMeasuredWidth(), top + target.getMeasuredHeight());
        }
        // The refresh view sits right above the target and moves down with it.
        mRefreshView.layout(left, top - mRefreshView.getMeasuredHeight(),
                left + mRefreshView.getMeasuredWidth(), top);
    }

    private boolean canStartDrag() {
        View target = getTarget();
        // canScrollVertically(-1) returning false means the target is already at its top, so a
        // downward drag can only be a pull to refresh.
        return isEnabled() && !mRefreshing && target != null && !target.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canStartDrag()) {
            // The start point is recorded even when no drag can begin, so that onTouchEvent
            // measures from it.
            mInitialY = ev.getY();
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward move larger than the slop starts a drag. Upward moves stay with
                // the child, which scrolls as usual.
                if (!mBeingDragged && ev.getY() - mInitialY > mTouchSlop) {
                    mBeingDragged = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                break;
        }
        // Returning true hands the rest of the gesture from the child to onTouchEvent.
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                return canStartDrag();
            case MotionEvent.ACTION_MOVE: {
                // Movement above the start point is clamped to 0, so the offset never goes
                // negative.
                float scrollDistance = Math.max(0, ev.getY() - mInitialY);
                // The converter turns the finger distance into the visible pull, with the refresh
                // distance passed in as its scale.
                float offset = mDragDistanceConverter.convert(scrollDistance, mRefreshDistance);
                setTargetOffset((int) offset);
                // progress is the offset over the refresh distance; for example, 45 px of 180
                // gives 0.25.
                mRefreshView.pullProgress(offset, offset / mRefreshDistance);
                // The text switches to the release prompt once the offset reaches the threshold,
                // and back to the pull prompt if the finger returns.
                if (offset >= mRefreshDistance) {
                    mRefreshView.releaseToRefresh();
                } else {
                    mRefreshView.pullToRefresh();
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                // Only a real lift at or past the threshold refreshes. A cancel always springs
                // back.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && mTargetOffset >= mRefreshDistance) {
                    // setRefreshing(true) snaps the offset to the full refresh distance before the
                    // listener runs.
                    setRefreshing(true);
                    if (mListener != null) {
                        mListener.onRefresh();
                    }
                } else {
                    setRefreshing(false);
                }
                return true;
        }
        return true;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * The text shown above the list while it is pulled or refreshing; hidden when closed.
     */
    private static class RefreshView extends TextView implements IRefreshStatus {

        RefreshView(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
        }

        @Override
        public void pullToRefresh() {
            setVisibility(VISIBLE);
            setText(R.string.refresh_pull);
        }

        @Override
        public void releaseToRefresh() {
            setVisibility(VISIBLE);
            setText(R.string.refresh_release);
        }

        @Override
        public void refreshing() {
            setVisibility(VISIBLE);
            setText(R.string.refresh_refreshing);
        }

        @Override
        public void pullProgress(float scrollY, float progress) {
        }

        @Override
        public void reset() {
            // INVISIBLE keeps its measured space. When the offset is 0 it is laid out just above
            // the padded top anyway.
            setVisibility(INVISIBLE);
        }
    }
}

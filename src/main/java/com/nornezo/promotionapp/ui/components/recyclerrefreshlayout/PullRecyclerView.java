/*
 * Wraps a RecyclerView inside a RecyclerRefreshLayout, puts a HeaderViewRecyclerAdapter around the
 * caller's adapter and shows loading, error and has-more states through a TipsHelper. A pull goes
 * through RefreshEventDetector to requestRefresh, and reaching the last item goes through
 * AutoLoadEventDetector to requestMore; both set the shared mIsLoading flag before calling the
 * registered listener. Callers must end each load with requestComplete or requestFailure, the only
 * paths that clear mIsLoading. setRecyclerViewAdapter must come before refresh or requestFailure,
 * which read the adapter without a null check.
 */
package com.nornezo.promotionapp.ui.components.recyclerrefreshlayout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.nornezo.promotionapp.R;

/**
 * RecyclerView容器。具有下拉刷新、自动加载、headerView、footerView、显示空、加载中、错误等提示的增强型RecyclerView。
 */
public class PullRecyclerView<T> extends FrameLayout {
    private Context context;

    private RecyclerRefreshLayout mRecyclerRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Read by initView during construction, when it is still true; later changes go through
     * setAllowPullToRefresh.
     */
    private boolean allowPullToRefresh = true;

    private TipsHelper mTipsHelper;
    private HeaderViewRecyclerAdapter mHeaderAdapter;

    /**
     * Blocks overlapping requests; set by requestRefresh and requestMore, cleared only by
     * requestComplete, directly or via requestFailure.
     */
    private boolean mIsLoading;
    /**
     * The caller's adapter, kept apart from the wrapper so item counts and hasMore come from it.
     */
    private BaseRecyclerViewAdapter<T> mOriginAdapter;

    private final RefreshEventDetector mRefreshEventDetector = new RefreshEventDetector();
    private final AutoLoadEventDetector mAutoLoadEventDetector = new AutoLoadEventDetector();
    private OnRequestRefresh onRequestRefresh = null;
    private OnRequestMore onRequestMore = null;

    public PullRecyclerView(Context context) {
        super(context);
        initView(context);
    }

    public PullRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Passing this as root attaches the layout to this view, so v is this view and the lookups
        // search its children.
        View v = View.inflate(context, R.layout.layout_recycler_refresh_layout, this);


        mRecyclerRefreshLayout = (RecyclerRefreshLayout) v.findViewById(R.id.refresh_layout);
        mRecyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);


        // Added whatever the refresh setting, so auto-loading still works with pull-to-refresh
        // disabled.
        mRecyclerView.addOnScrollListener(mAutoLoadEventDetector);

        if (allowPullToRefresh) {
            mRecyclerRefreshLayout.setNestedScrollingEnabled(true);
            mRecyclerRefreshLayout.setOnRefreshListener(mRefreshEventDetector);
        } else {
            mRecyclerRefreshLayout.setEnabled(false);
        }

        mTipsHelper = new DefaultTipsHelper(this, mRecyclerView);

        // 加载中时拦截触摸事件
        mRecyclerView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the event, so the list ignores touches and scrolling
                // while a request runs.
                return mIsLoading;
            }
        });
    }


    /**
     * 是否允许下拉刷新
     * @return
     */
    public boolean getAllowPullToRefresh(){
        return allowPullToRefresh;
    }

    /**
     * 设置是否允许下拉刷新
     * @param allowPullToRefresh
     */
    public void setAllowPullToRefresh(boolean allowPullToRefresh){
        this.allowPullToRefresh = allowPullToRefresh;

        if (mRecyclerRefreshLayout != null) {
            if (allowPullToRefresh) {
                mRecyclerRefreshLayout.setEnabled(true);
                mRecyclerRefreshLayout.setNestedScrollingEnabled(true);
                mRecyclerRefreshLayout.setOnRefreshListener(mRefreshEventDetector);
            } else {
                mRecyclerRefreshLayout.setEnabled(false);
            }
        }
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void smoothScrollToPosition(int position) {
        mRecyclerView.smoothScrollToPosition(position);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager != null && mRecyclerView != null) {
            mRecyclerView.setLayoutManager(layoutManager);
        }
    }

    /**
     * 设置适配器
     *
     * @param adapter
     */
    public void setRecyclerViewAdapter(BaseRecyclerViewAdapter<T> adapter) {
        // The RecyclerView gets the wrapper, while the caller's adapter is kept for counts and
        // receives the wrapper back through setHeaderAdapter.
        mOriginAdapter = adapter;
        mHeaderAdapter = new HeaderViewRecyclerAdapter(adapter);
        mRecyclerView.setAdapter(mHeaderAdapter);
        // 调整 header 布局的的 span size
        mHeaderAdapter.adjustSpanSize(mRecyclerView);
        // 设置
        mOriginAdapter.setHeaderAdapter(mHeaderAdapter);
    }

    /**
     * 执行刷新，显示加载效果，并触发OnRequestRefresh回调
     */
    public void refresh() {
        // With no items the centred TipsHelper loading view is shown instead of the pull spinner.
        // If a load is already running, requestRefresh does nothing and the indicator stays until
        // that load completes.
        if (mOriginAdapter.getItemCount() <= 0) {
            mTipsHelper.showLoading(true);
        } else {
            mRecyclerRefreshLayout.setRefreshing(true);
        }
        requestRefresh();
    }


    /**
     * 显示加载
     */
    public void showLoading(boolean iscentre) {
        mTipsHelper.showLoading(iscentre);
    }

    /**
     * 获取适配器
     *
     * @return
     */
    public BaseRecyclerViewAdapter getBaseRecyclerViewAdapter() {
        return mOriginAdapter;
    }

    public HeaderViewRecyclerAdapter getHeaderAdapter() {
        return mHeaderAdapter;
    }

    /**
     * 请求刷新
     */
    public void requestRefresh() {
        // The flag is set even with no listener registered, so only an explicit requestComplete
        // would then clear it.
        if (!mIsLoading) {
            mIsLoading = true;
            if (onRequestRefresh != null){
                onRequestRefresh.onRequestRefresh();
            }
        }
    }

    /**
     * 请求更多
     */
    public void requestMore() {
        // Needs an adapter that reports more pages and no running load; the has-more view is shown
        // before the listener runs.
        if (mOriginAdapter != null && hasMore() && !mIsLoading) {
            mIsLoading = true;
            mTipsHelper.showHasMore();
            if (onRequestMore != null){
                onRequestMore.onRequestMore();
            }
        }
    }

    /**
     * Clears the loading state first; the first argument is true when the adapter is empty, and -1
     * stands in for the type.
     */
    public void requestFailure(String message){
        requestComplete();
        mTipsHelper.showError(mOriginAdapter.getItemCount() <= 0, -1, new Exception(message));
    }

    public void requestFailure(int type, String message){
        requestComplete();
        mTipsHelper.showError(mOriginAdapter.getItemCount() <= 0, type, new Exception(message));
    }

    /**
     * 请求完成
     */
    public void requestComplete() {
        // Resets every tip so that only the has-more view may remain, following hasMore;
        // requestFailure then shows its error on top.
        mIsLoading = false;

        if (mRecyclerRefreshLayout != null){
            mRecyclerRefreshLayout.setRefreshing(false);
        }

        if (hasMore()) {
            mTipsHelper.showHasMore();
        } else {
            mTipsHelper.hideHasMore();
        }

        mTipsHelper.hideError();
        mTipsHelper.hideEmpty();
        mTipsHelper.hideLoading();
    }

    /**
     * 是否还有更多数据
     *
     * @return
     */
    public boolean hasMore() {
        return mOriginAdapter != null ? mOriginAdapter.getHasMore() : false;
    }

    /**
     * 设置请求刷新监听器
     * @param listener
     */
    public void setOnRequestRefresh(OnRequestRefresh listener){
        onRequestRefresh = listener;
    }

    /**
     * 设置请求更多出理器
     * @param listener
     */
    public void setOnRequestMore(OnRequestMore listener){
        onRequestMore = listener;
    }

    public interface OnRequestMore {
        void onRequestMore();
    }

    public interface OnRequestRefresh{
        void onRequestRefresh();
    }

    /**
     * 滚动事件回调器
     */
    public class AutoLoadEventDetector extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            final RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
            // Skipped when nothing is laid out. The last attached child counts as last visible;
            // with 20 items, the request fires once position 19 is attached.
            if (layoutManager.getChildCount() > 0) {
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItemPosition = ((RecyclerView.LayoutParams) (layoutManager.getChildAt((layoutManager.getChildCount() - 1)).
                        getLayoutParams())).getViewAdapterPosition();
                if (lastVisibleItemPosition == totalItemCount - 1) {
                    // 已到底
                    // 如果没有在刷新，并且确定有下一页，才触发请求更多的回调
                    if (!mIsLoading) {
                        requestMore();
                    }
                }
            }
        }


    }

    /**
     * 刷新事件回调
     */
    public class RefreshEventDetector implements RecyclerRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // Pulls share refresh()'s guard, so a pull during a load-more does not call the
            // listener.
            requestRefresh();
        }
    }
}

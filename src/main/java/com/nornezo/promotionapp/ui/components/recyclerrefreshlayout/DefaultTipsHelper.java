package com.nornezo.promotionapp.ui.components.recyclerrefreshlayout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nornezo.promotionapp.R;

/**
 * Tips of a PullRecyclerView. Loading, failed and empty tips are shown one at a time in a
 * TipsContainer laid over the list; the "more to load" tip is a footer row of the list.
 */
public class DefaultTipsHelper implements TipsHelper {

    private final PullRecyclerView<?> mView;
    private final TipsContainer mContainer;
    private final Tips mLoadingTips;
    private final Tips mFailedTips;
    private final Tips mEmptyTips;
    private final View mMoreView;

    public DefaultTipsHelper(PullRecyclerView<?> view, RecyclerView recyclerView) {
        mView = view;
        Context context = view.getContext();
        mContainer = new TipsContainer(context);
        view.addView(mContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mLoadingTips = TipsType.LOADING.createTips(context);
        mFailedTips = TipsType.LOADING_FAILED.createTips(context);
        mEmptyTips = TipsType.EMPTY.createTips(context);
        // Inflated without a parent: the list may have no layout manager yet. The header adapter
        // gives it full-width row params.
        mMoreView = LayoutInflater.from(context).inflate(R.layout.tips_loading, null);
    }

    private void show(Tips tips) {
        mContainer.removeAllViews();
        mContainer.addView(tips);
    }

    private void hide(Tips tips) {
        mContainer.removeView(tips);
    }

    @Override
    public void showLoading(boolean isCenter) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = isCenter ? Gravity.CENTER : Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        mLoadingTips.setLayoutParams(lp);
        show(mLoadingTips);
    }

    @Override
    public void hideLoading() {
        hide(mLoadingTips);
    }

    @Override
    public void showHasMore() {
        HeaderViewRecyclerAdapter adapter = mView.getHeaderAdapter();
        if (adapter != null) {
            adapter.addFooterView(mMoreView);
        }
    }

    @Override
    public void hideHasMore() {
        HeaderViewRecyclerAdapter adapter = mView.getHeaderAdapter();
        if (adapter != null) {
            adapter.removeFooterView(mMoreView);
        }
    }

    /**
     * With an empty list the failed tip fills the list area, showing the drawable given as type
     * (when it is one) and the error's message; with rows on screen the message is toasted.
     */
    @Override
    public void showError(boolean isnull, int type, Throwable error) {
        String message = error == null ? null : error.getMessage();
        if (isnull) {
            ImageView image = (ImageView) mFailedTips.findViewById(R.id.img_empty);
            image.setImageResource(type > 0 ? type : R.drawable.empty_net);
            TextView desc = (TextView) mFailedTips.findViewById(R.id.tv_empty_desc);
            desc.setText(message == null ? "" : message);
            show(mFailedTips);
        } else if (message != null) {
            Toast.makeText(mView.getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void hideError() {
        hide(mFailedTips);
    }

    @Override
    public void showEmpty() {
        show(mEmptyTips);
    }

    @Override
    public void hideEmpty() {
        hide(mEmptyTips);
    }
}

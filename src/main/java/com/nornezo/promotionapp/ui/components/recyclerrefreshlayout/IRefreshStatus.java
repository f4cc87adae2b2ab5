/*
 * Callbacks for each pull stage: pulling, release-ready, refreshing, progress with scroll offset,
 * and reset.
 */
package com.nornezo.promotionapp.ui.components.recyclerrefreshlayout;

/**
 * 下拉刷新状态监听器：监听刷新开始、结束和重置状态
 */
public interface IRefreshStatus {

    void pullToRefresh();

    void releaseToRefresh();

    void refreshing();

    void pullProgress(float scrollY, float progress);

    void reset();

}

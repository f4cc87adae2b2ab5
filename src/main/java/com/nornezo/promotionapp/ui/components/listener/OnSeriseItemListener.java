/*
 * Callback receiving only the id string of a clicked series item.
 */
package com.nornezo.promotionapp.ui.components.listener;

/**
 * 回调
 */
public interface OnSeriseItemListener {
    void onSeriesItemClick(String seriesId);
}

/*
 * Callback receiving a clicked channel Content and its category id.
 */
package com.nornezo.promotionapp.ui.components.listener;

import com.nornezo.sdk.models.catalog.Content;

/**
 * 回调
 */

public interface OnChannelItemListener {
    void onChannelItemClick(Content channelItem, String categoryId);
}

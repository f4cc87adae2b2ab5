/*
 * Callback receiving a single clicked Content item, with no extra context.
 */
package com.nornezo.promotionapp.ui.components.listener;

import com.nornezo.sdk.models.catalog.Content;

/**
 * 回调
 */

public interface OnContentItemListener {
    void onContentItemClick(Content contentItem);
}

/*
 * Callback given a single boolean each time a shown or hidden state changes.
 */
package com.nornezo.promotionapp.ui.components.listener;

public interface OnVarietyShowOrHideListener {
    void onShowOrHideChange(boolean isShow);
}

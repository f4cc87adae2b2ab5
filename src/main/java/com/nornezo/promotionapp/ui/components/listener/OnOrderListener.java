/*
 * Click callback passing a filter flag and an untyped value to interpret.
 */
package com.nornezo.promotionapp.ui.components.listener;

public interface OnOrderListener {

    void onClick(boolean isFilter, Object value);

}

/*
 * Callback reporting a clicked item by its integer position in a list.
 */
package com.nornezo.promotionapp.ui.components.listener;

public interface OnRecyclerViewListener {

    void onItemClick(int position);
}

/*
 * Lifecycle hook with one no-argument method, same signature as onActivityCreated's.
 */
package com.nornezo.promotionapp.ui.components.listener;

public interface onActivityCreatedListener {
    void onActivityCreated();
}

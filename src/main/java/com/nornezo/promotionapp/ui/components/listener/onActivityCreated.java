/*
 * Single no-argument hook, identical in shape to onActivityCreatedListener's method.
 */
package com.nornezo.promotionapp.ui.components.listener;

/**
 * 针对生命周期统一管理
 */
public interface onActivityCreated {
    void onActivityCreated();
}

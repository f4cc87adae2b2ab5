/*
 * Each constant stores a layout resource and builds a Tips from it in createTips; LOADING_FAILED
 * and EMPTY share the same layout.
 */
package com.nornezo.promotionapp.ui.components.recyclerrefreshlayout;

import android.content.Context;

import com.nornezo.promotionapp.R;

/**
 * tips类型
 */
public enum TipsType{
	LOADING(R.layout.tips_loading),//加载中

	LOADING_FAILED(R.layout.empty_view),//加载失败

	EMPTY(R.layout.empty_view);
	
	protected int mLayoutRes;
	
	private TipsType(int layoutRes){
		mLayoutRes = layoutRes;
	}
	
	protected Tips createTips(Context context) {
		return new Tips(context, mLayoutRes);
	}
}

package com.nornezo.promotionapp.ui.components.recyclerrefreshlayout;

/**
 * 提示信息帮助类
 *
 */
public interface TipsHelper {

	/**
	 * 显示加载中
	 */
	void showLoading(boolean isCenter);

	/**
	 * 隐藏加载中
	 */
	void hideLoading();

	/**
	 * 显示还有更多
	 */
	void showHasMore();

	/**
	 * 隐藏还有更多
	 */
	void hideHasMore();

	/**
	 * 显示错误
	 * @param type 错误类型
	 * @param error 错误内容
	 */
	void showError(boolean isnull,int type, Throwable error);

	/**
	 * 隐藏错误
	 */
	void hideError();

	/**
	 * 显示为空
	 */
	void showEmpty();

	/**
	 * 隐藏为空
	 */
	void hideEmpty();
}

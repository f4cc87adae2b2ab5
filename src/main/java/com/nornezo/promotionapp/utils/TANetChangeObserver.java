package com.nornezo.promotionapp.utils;

/**
 * 网络状态改变时的观察者
 */
public class TANetChangeObserver {
	

	/**
	 * 网络连接时调用
	 */
	public void onConnect(TANetWorkUtil.netType type) {
	}


	/**
	 * 断开连接时调用
	 */

	public void onDisConnect() {
	}

}

/*
 * Carries one public boolean flag, defaulting to true, which the constructor always overwrites.
 */
package com.nornezo.promotionapp.eventbus;

public class CollectionEvent {

	public boolean flag = true;// 操作类型
	public CollectionEvent(boolean flag) {
		this.flag = flag;

	}
}

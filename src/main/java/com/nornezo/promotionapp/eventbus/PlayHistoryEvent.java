/*
 * Carries one public boolean flag, defaulting to true, which the constructor always overwrites.
 */
package com.nornezo.promotionapp.eventbus;

public class PlayHistoryEvent {

	public boolean flag = true;// 操作类型
	public PlayHistoryEvent(boolean flag) {
		this.flag = flag;

	}
}

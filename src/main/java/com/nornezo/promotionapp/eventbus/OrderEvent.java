/*
 * Carries one integer operation type, set by the constructor and publicly readable.
 */
package com.nornezo.promotionapp.eventbus;

public class OrderEvent {

	public int operationType = 0;// 操作类型

	public OrderEvent(int operationType) {
		this.operationType = operationType;

	}
}

package com.nornezo.promotionapp.ui.components.floating;

/**
 * A listener interface to receive scroll up and scroll down events.
 * 
 */
public interface ScrollDirectionListener {

	/**
	 * Called when scrolling up.
	 */
	void onScrollUp();

	/**
	 * Called when scrolling down.
	 */
	void onScrollDown();

}

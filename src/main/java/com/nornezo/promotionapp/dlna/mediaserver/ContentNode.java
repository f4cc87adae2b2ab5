package com.nornezo.promotionapp.dlna.mediaserver;

import org.teleal.cling.support.model.container.Container;
import org.teleal.cling.support.model.item.Item;

/**
 * A node of the published content, kept in ContentTree under its id: a container, or an item.
 * An item's local file path is taken as given; nothing here serves files, so it is not kept.
 */
public class ContentNode {

	private final Container mContainer;
	private final Item mItem;

	public ContentNode(String id, Container container) {
		mContainer = container;
		mItem = null;
	}

	public ContentNode(String id, Item item, String fullPath) {
		mContainer = null;
		mItem = item;
	}

	public Container getContainer() {
		return mContainer;
	}

	public Item getItem() {
		return mItem;
	}
}

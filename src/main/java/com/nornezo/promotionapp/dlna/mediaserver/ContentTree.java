/*
 * Holds one map from content id to node for the whole process, with the root container already in
 * it. The lookups and addNode share one lock on the class.
 */
package com.nornezo.promotionapp.dlna.mediaserver;

import org.teleal.cling.support.model.DIDLObject;
import org.teleal.cling.support.model.container.Container;

import java.util.HashMap;
import java.util.Map;

/**
 * The content published to renderers, by id, for the process: the root container "0" and what
 * PrepareMediaServerTask adds under it.
 */
public class ContentTree {

	private static final Map<String, ContentNode> contentMap = new HashMap<String, ContentNode>();
	/**
	 * The root is built once in the static block and never replaced, so getRootNode needs no lock.
	 */
	private static final ContentNode rootNode;

	static {
		Container root = new Container();
		root.setClazz(new DIDLObject.Class("object.container"));
		root.setId("0");
		root.setParentID("-1");
		root.setTitle("Root");
		rootNode = new ContentNode("0", root);
		contentMap.put("0", rootNode);
	}

	public static ContentNode getRootNode() {
		return rootNode;
	}

	public static synchronized boolean hasNode(String id) {
		return contentMap.containsKey(id);
	}

	public static synchronized ContentNode getNode(String id) {
		return contentMap.get(id);
	}

	/**
	 * Adding an id that is already present replaces its node.
	 */
	public static synchronized void addNode(String id, ContentNode node) {
		contentMap.put(id, node);
	}
}

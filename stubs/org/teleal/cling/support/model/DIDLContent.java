/*
 * Stand-in for the DLNA library's DIDLContent: written from this project's callers (DlnaPlay,
 * DlnaPlayer add one item and hand it to DIDLParser.generate).
 */
package org.teleal.cling.support.model;

import org.teleal.cling.support.model.item.Item;

import java.util.ArrayList;
import java.util.List;

public class DIDLContent {

    private final List<Item> items = new ArrayList<>();

    public List<Item> getItems() {
        return items;
    }

    public void addItem(Item item) {
        items.add(item);
    }
}

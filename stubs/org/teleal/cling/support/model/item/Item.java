/*
 * Stand-in for the DLNA library's Item: written from this project's callers (DlnaPlayer reads the
 * items of a container; VideoItem is the kind the project makes).
 */
package org.teleal.cling.support.model.item;

import org.teleal.cling.support.model.DIDLObject;

public class Item extends DIDLObject {

    public Item() {
    }

    public Item(String id, String parentID, String title, String creator, DIDLObject.Class clazz) {
        super(id, parentID, title, creator, clazz);
    }
}

/*
 * Stand-in for the DLNA library's VideoItem: written from this project's callers
 * (PrepareMediaServerTask, DlnaPlay, DlnaPlayer). An item of UPnP class "object.item.videoItem".
 */
package org.teleal.cling.support.model.item;

import org.teleal.cling.support.model.DIDLObject;
import org.teleal.cling.support.model.Res;

public class VideoItem extends Item {

    private static final DIDLObject.Class CLASS = new DIDLObject.Class("object.item.videoItem");

    public VideoItem() {
        setClazz(CLASS);
    }

    public VideoItem(String id, String parentID, String title, String creator, Res... resources) {
        super(id, parentID, title, creator, CLASS);
        for (Res res : resources) {
            addResource(res);
        }
    }
}

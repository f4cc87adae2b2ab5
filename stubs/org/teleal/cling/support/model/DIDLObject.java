/*
 * Stand-in for the DLNA library's DIDLObject: written from this project's callers
 * (PrepareMediaServerTask, DlnaPlay, DlnaPlayer). The fields a DIDL-Lite object carries: id,
 * parent id, title, creator, restricted flag, write status, UPnP class and resources.
 * Objects are restricted (not changeable by a control point) unless set otherwise.
 */
package org.teleal.cling.support.model;

import java.util.ArrayList;
import java.util.List;

public abstract class DIDLObject {

    /** A UPnP class name such as "object.container" or "object.item.videoItem". */
    public static class Class {

        private final String value;

        public Class(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    private String id;
    private String parentID;
    private String title;
    private String creator;
    private boolean restricted = true;
    private WriteStatus writeStatus;
    private Class clazz;
    private final List<Res> resources = new ArrayList<>();

    protected DIDLObject() {
    }

    protected DIDLObject(String id, String parentID, String title, String creator, Class clazz) {
        this.id = id;
        this.parentID = parentID;
        this.title = title;
        this.creator = creator;
        this.clazz = clazz;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentID() {
        return parentID;
    }

    public void setParentID(String parentID) {
        this.parentID = parentID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreator() {
        return creator;
    }

    public boolean isRestricted() {
        return restricted;
    }

    public void setRestricted(boolean restricted) {
        this.restricted = restricted;
    }

    public void setWriteStatus(WriteStatus writeStatus) {
        this.writeStatus = writeStatus;
    }

    public Class getClazz() {
        return clazz;
    }

    public void setClazz(Class clazz) {
        this.clazz = clazz;
    }

    public List<Res> getResources() {
        return resources;
    }

    /** The first resource, or null when there is none. */
    public Res getFirstResource() {
        return resources.isEmpty() ? null : resources.get(0);
    }

    public void addResource(Res res) {
        resources.add(res);
    }
}

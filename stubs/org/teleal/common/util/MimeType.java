/*
 * Stand-in for the DLNA library's MimeType: written from this project's callers
 * (PrepareMediaServerTask, DlnaPlay). A type and subtype; no arguments means any type.
 */
package org.teleal.common.util;

public class MimeType {

    private final String type;
    private final String subtype;

    /** Any type: type and subtype are both "*". */
    public MimeType() {
        this("*", "*");
    }

    public MimeType(String type, String subtype) {
        this.type = type;
        this.subtype = subtype;
    }

    @Override
    public String toString() {
        return type + "/" + subtype;
    }
}

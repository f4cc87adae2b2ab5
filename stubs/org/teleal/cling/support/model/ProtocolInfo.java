/*
 * Stand-in for the DLNA library's ProtocolInfo: written from this project's callers (DlnaPlay, Res).
 * The four-field UPnP protocolInfo string "protocol:network:contentFormat:additionalInfo", for
 * content served over HTTP GET: "http-get:*:<mime type>:*".
 */
package org.teleal.cling.support.model;

import org.teleal.common.util.MimeType;

public class ProtocolInfo {

    private final MimeType contentFormat;

    public ProtocolInfo(MimeType contentFormat) {
        this.contentFormat = contentFormat;
    }

    @Override
    public String toString() {
        return "http-get:*:" + contentFormat + ":*";
    }
}

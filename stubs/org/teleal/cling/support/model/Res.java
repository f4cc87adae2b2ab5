/*
 * Stand-in for the DLNA library's Res (a DIDL-Lite resource): written from this project's callers
 * (PrepareMediaServerTask, DlnaPlay). The value is the resource URL; size is in bytes (null when
 * unknown), duration and resolution are kept as the caller formats them ("HH:MM:SS", "WxH").
 */
package org.teleal.cling.support.model;

import org.teleal.common.util.MimeType;

public class Res {

    private ProtocolInfo protocolInfo;
    private Long size;
    private String duration;
    private String resolution;
    private String value;

    public Res() {
    }

    public Res(MimeType mimeType, long size, String value) {
        this.protocolInfo = new ProtocolInfo(mimeType);
        this.size = size;
        this.value = value;
    }

    public ProtocolInfo getProtocolInfo() {
        return protocolInfo;
    }

    public void setProtocolInfo(ProtocolInfo protocolInfo) {
        this.protocolInfo = protocolInfo;
    }

    public Long getSize() {
        return size;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

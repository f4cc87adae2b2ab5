package com.nornezo.sdk.models.catalog;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One playable file of an item: url is played (an m3u8), downurl is fetched whole for offline use.
 */
@Root(name = "media_file")
public class MediaFile extends BaseBean {
    @Element(name = "url", required = false)
    public String url;

    @Element(name = "downurl", required = false)
    public String downurl;
}

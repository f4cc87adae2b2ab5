package com.nornezo.sdk.models.catalog;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One picture of a content. type names the picture's shape and use ("1" to "9").
 */
@Root(name = "image-file")
public class ImageFile extends BaseBean {
    @Element(name = "type", required = false)
    public String type;

    @Element(name = "url", required = false)
    public String url;
}

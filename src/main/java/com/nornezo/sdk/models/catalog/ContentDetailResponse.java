package com.nornezo.sdk.models.catalog;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Reply to a content detail request: &lt;body&gt;&lt;content&gt;...&lt;/content&gt;&lt;/body&gt;. An unknown code
 * gives a body without content, and getContentDetail then returns null.
 */
@Root(name = "body")
public class ContentDetailResponse extends BaseResponse {
    @Element(name = "content", required = false)
    public ContentDetail contentDetail;

    public ContentDetail getContentDetail() {
        return contentDetail;
    }
}

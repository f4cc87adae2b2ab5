package com.nornezo.sdk.models.catalog;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Reply to a folder's content list or to a search:
 * &lt;body&gt;&lt;contents items="N"&gt;&lt;content&gt;...&lt;/content&gt;&lt;/contents&gt;&lt;/body&gt;.
 */
@Root(name = "body")
public class ContentResponse extends BaseResponse {
    @Element(name = "contents", required = false)
    public Contents contents;

    /**
     * Never returns null: an absent contents element gives a new empty list.
     */
    public ArrayList<Content> getContents() {
        return contents != null ? contents.contentList : new ArrayList<Content>();
    }
}

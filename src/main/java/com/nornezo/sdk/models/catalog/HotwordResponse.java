package com.nornezo.sdk.models.catalog;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Reply to a hot word request: &lt;body code="0"&gt;&lt;hotwords&gt;&lt;hotword&gt;&lt;name&gt;...&lt;/name&gt;&lt;/hotword&gt;&lt;/hotwords&gt;&lt;/body&gt;.
 */
@Root(name = "body")
public class HotwordResponse extends BaseResponse {
    /**
     * "0" is success. Stays "-1" when the attribute is absent.
     */
    @Attribute(name = "code", required = false)
    public String code = "-1";

    @ElementList(name = "hotwords", entry = "hotword", required = false)
    public ArrayList<Hotword> hotwordList = new ArrayList<>();

    public boolean isSuccess() {
        return "0".equals(code);
    }
}

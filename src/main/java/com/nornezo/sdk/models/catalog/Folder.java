package com.nornezo.sdk.models.catalog;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A catalog folder. visible is "0" for a folder the lists hide.
 */
@Root(name = "folder")
public class Folder extends BaseBean {
    @Element(name = "code", required = false)
    public String code;

    @Element(name = "name", required = false)
    public String name;

    @Element(name = "visible", required = false)
    public String visible;
}

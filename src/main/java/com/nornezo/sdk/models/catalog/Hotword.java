/*
 * One hot word of a hot word reply, holding only its name text.
 */
package com.nornezo.sdk.models.catalog;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "hotword")
public class Hotword extends BaseBean {
    @Element(name = "name", required = false)
    public String name;
}

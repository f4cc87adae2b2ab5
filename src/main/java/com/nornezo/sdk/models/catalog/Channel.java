package com.nornezo.sdk.models.catalog;

import org.simpleframework.xml.Root;

/**
 * A channel entry of a content detail. No screen reads its fields.
 */
@Root(name = "channel")
public class Channel extends BaseBean {
}

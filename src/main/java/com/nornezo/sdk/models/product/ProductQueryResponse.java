/*
 * Maps the body of a product query reply; code and description keep their initial values when the
 * attributes are absent, and products stays null without a products element.
 */
package com.nornezo.sdk.models.product;

import com.nornezo.sdk.models.catalog.BaseResponse;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "body")
public class ProductQueryResponse extends BaseResponse {
    @Attribute(name = "code", required = false)
    public String code = "-1";

    @Attribute(name = "description", required = false)
    public String description = "";

    @Element(name = "products", required = false)
    public Products products;
}

/*
 * Maps one product element of a product list reply, taking productName from the name element and
 * price from the price-desc text, with every field optional and left null when absent.
 */
package com.nornezo.sdk.models.product;

import com.nornezo.sdk.models.catalog.BaseBean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "product")
public class Product extends BaseBean {
    @Element(name = "product-id", required = false)
    public String productId;

    @Element(name = "name", required = false)
    public String productName;

    @SuppressWarnings("unused")
    @Element(name = "product-type", required = false)
    public String productType;

    @Element(name = "price-desc", required = false)
    public String price;

    @SuppressWarnings("unused")
    @Element(name = "order", required = false)
    public String order;
}

/*
 * Collects product elements sitting directly inside products, since the inline list has no wrapper
 * element of its own.
 */
package com.nornezo.sdk.models.product;

import com.nornezo.sdk.models.catalog.BaseBean;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "products")
public class Products extends BaseBean {
    @ElementList(inline = true, required = false)
    public ArrayList<Product> productList = new ArrayList<>();
}

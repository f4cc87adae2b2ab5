/*
 * Wraps the single ProductInfo reference given at construction in a public, reassignable field.
 */
package com.nornezo.promotionapp.eventbus;

import com.nornezo.sdk.models.product.ProductInfo;

public class ProductEvent {

    public ProductInfo productinfo;

    public ProductEvent(ProductInfo productinfo) {
        this.productinfo = productinfo;
    }
}

package com.nornezo.sdk.models.product;

import java.util.ArrayList;

/**
 * The order server's JSON reply listing the province's product packages (read with Gson):
 * {"productList":[{ProductInfo fields}]}.
 */
public class ProductListResponse {
    public ArrayList<ProductInfo> productList;

    /**
     * Never returns null.
     */
    public ArrayList<ProductInfo> getProductList() {
        return productList != null ? productList : new ArrayList<ProductInfo>();
    }
}

package com.nornezo.platform.bean.parse;

import java.io.Serializable;
import java.util.List;

/**
 * The order state of a page: whether the user has ordered ("1"), the products ordered and those
 * recommended.
 */
public class OrderInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String order_result_type;
    private List<OrderProduct> orderProducts;
    private List<OrderProduct> recommendOrderProducts;

    public String getOrder_result_type() {
        return order_result_type;
    }

    public List<OrderProduct> getOrderProducts() {
        return orderProducts;
    }

    public List<OrderProduct> getRecommendOrderProducts() {
        return recommendOrderProducts;
    }
}

/*
 * Serializable wrapper for a list of OrderProductModel. toString embeds the list's text, which
 * calls each element's toString, or prints null when the list is unset.
 */
package com.nornezo.promotionapp.changshi;

import java.io.Serializable;
import java.util.ArrayList;

public class OrdersModel implements Serializable {

    public ArrayList<OrderProductModel> orders;

    public ArrayList<OrderProductModel> getOrders() {
        return orders;
    }

    public void setOrders(ArrayList<OrderProductModel> orders) {
        this.orders = orders;
    }

    @Override
    public String toString() {
        return "OrdersModel{" +
                "orders=" + orders +
                '}';
    }
}

package com.nornezo.promotionapp.changshi;

import java.io.Serializable;

/**
 * One ordered product of OrdersModel; no caller reads a field of it yet.
 */
public class OrderProductModel implements Serializable {
}

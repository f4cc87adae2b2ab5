package com.nornezo.paymoney;

/**
 * An order being paid through the carrier; a pay screen holds one while it runs.
 */
public class PayOrder {
}

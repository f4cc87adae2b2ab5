package com.nornezo.alipay.account.bean;

/**
 * A request to check an Alipay short token, as it is posted.
 */
public class ShortTokenCheckTotal {
}

package com.nornezo.alipay.account.bean;

/**
 * The answer to a short token check.
 */
public class ShortTokenCheckBackTotal {
}

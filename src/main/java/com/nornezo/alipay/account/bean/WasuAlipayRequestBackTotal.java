package com.nornezo.alipay.account.bean;

/**
 * The user centre's answer to a binding request.
 */
public class WasuAlipayRequestBackTotal {
}

/*
 * Holds the payment server endpoint address.
 */
package com.nornezo.alipay;

public class Constant {
	public final static String server_url="https://msp.alipay.com/x.htm";
}

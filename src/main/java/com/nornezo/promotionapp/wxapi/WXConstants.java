/*
 * Holds the WeChat app ID and partner ID as shared string constants.
 */
package com.nornezo.promotionapp.wxapi;

public class WXConstants {
	public static final String APP_ID="YOUR_WX_APP_ID";
	public static final String PARTNER_ID = "YOUR_PARTNER_ID";
}

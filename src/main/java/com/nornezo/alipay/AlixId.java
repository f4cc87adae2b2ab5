/*
 * Integer codes for payment request and install or download outcomes.
 */
package com.nornezo.alipay;

/**
 * 存放标识id
 * 
 */
public final class AlixId {

	/**
	 * Each code below is an offset from this base.
	 */
	public static final int BASE_ID = 0;
	/**
	 * request_pay
	 */
	public static final int RQF_PAY = BASE_ID + 1;
	/**
	 * request_install_check
	 */
	public static final int RQF_INSTALL_CHECK = BASE_ID + 2;
	
	/**
	 * 文件下载失败
	 */
	public static final int RQF_DOWNLOAD_FAILED = BASE_ID + 3;
	
	/**
	 * 支付宝客户端未安装，不进行下载
	 */
	public static final int RQF_INSTALL_WITHOUT_DOWNLOAD = BASE_ID + 4;
}

/*
 * Holds service endpoints as string constants: two base hosts, full URLs built by appending paths
 * to a base, and relative path fragments at the end that carry no host and must be joined to one
 * by the caller. Because each is a static final concatenation of constants, the values are
 * compile-time constants and are inlined into the classes that use them, so those classes must be
 * recompiled after a change here.
 */
package com.nornezo.promotionapp.changshi;

public class UrlConstants {
	/**
	 * Base for the user, activation and order-page URLs below, either directly or through
	 * CHANGSHI_HOST.
	 */
	public static final String HOST = "http://user.service.example/";
	/**
	 * Base for the unicom endpoints further down.
	 */
	public static final String base114 = "http://203.0.113.10:8092/videoif/";
	/**
	 * Built from HOST, so a change to HOST moves this URL too.
	 */
	public static final String ACTIVE_URL = HOST + "user_sp/sp/";

	/*******************************  畅视接口  *******************************/
	/** 畅视http地址 */
	public static final String CHANGSHI_HOST = HOST;

	/** 畅视线上订购地址 */
	public static final String CHANG_SHI_ORDER_URL = "http://changshi.wo.cn/cs/app.html?version=5.4.2.8&cid=huashu";

	/*******************************  User接口  *******************************/
	/** SP用户信息 */
	public static final String USER_BASE_URL = HOST + "user_base/http/Server.do";
	/** 同步收费行为 */
	public static final String USER_PAY_URL = HOST + "user_pay/http/Server.do";
	/** 用户登录页（网页，登录后经 wasu_iphone.getopenId 回传） */
	public static final String LOGIN_URL = HOST + "user_base/h5/login.html";
	/** 用户内容服务 */
	public static final String USER_CONTENT_URL = HOST + "user_content/http/Server.do";
	/** 畅视SP激活url */
	public static final String CHANG_SHI_ACTIVE_URL = CHANGSHI_HOST + "user_sp/h5/prod/activate/order.jsp?apptype=android&version=5.4.2.8&cid=huashu";

	/*******************************  unicom接口  *******************************/
	public static final String NET_NUMBER_URL = base114 + "netNumber.do";// 接入10010临时号码
	public static final String SEND_SMS_URL = base114 + "sendSmsCode.do";// 发送验证码
	public static final String SMS_NUMBER_URL = base114 + "smsNumber.do";// 平台号码
	public static final String ORDER_977_URL = base114 + "order.do";// 订购
	public static final String CANCEL_ORDER_URL = base114 + "cancelOrder.do";// 退订
	/**
	 * Stands apart from both bases, so it does not follow changes to HOST or base114.
	 */
	public static final String UNICOM_PLAY_URL = "http://dir.wo186.tv:809/if5ax/";// 播放调用入口

	/*******************************  单独调用相关服务的接口  *******************************/
	/** SP激活 */
	public static final String SP_ACTIVATE_DO = "spActivate.do";
	/** SP激活查询 */
	public static final String QUERY_SP_ACTIVATE = "querySpActivate.do";
	/** SP 订购成功通知接口 */
	public static final String SP_ORDER_NOTIFY_URL = "user_sp/sp/spOrderNotify.do";
	/** 用户服务同步行为某些地方用 */
	public static final String USER_CONTENT_DO = "user_content/http/Server.do";
}

/*
 * Wraps local account storage and two JSON-over-HTTP calls for linking a Wasu account with an
 * Alipay account, and builds a client-side check key from a request's fields. The four storage
 * methods each open a fresh DBUtil on the shared application context, run one call and close it,
 * so no connection outlives a method. The two network methods serialise a request bean with Gson,
 * POST it with 10-second timeouts and parse the reply into the matching result bean. Any instance
 * must be constructed once before use, because the constructor is what sets the context.
 */
package com.nornezo.alipayInerface;

import android.content.Context;

import com.google.gson.Gson;
import com.nornezo.alipay.account.bean.ShortTokenCheckBackTotal;
import com.nornezo.alipay.account.bean.ShortTokenCheckTotal;
import com.nornezo.alipay.account.bean.WasuAlipayRequestBackTotal;
import com.nornezo.alipay.account.bean.WasuAlipayRequestTotal;
import com.nornezo.authcode.MD5;
import com.nornezo.platform.bean.WasuAlipayAccountBean;
import com.nornezo.platform.database.DBUtil;
import com.nornezo.platform.httpconnect.WasuWebUtils;

import java.io.IOException;
import java.util.ArrayList;

public class AlipayInterface {
	
	
	/**
	 * Static, so every instance shares the context set by the most recent constructor call.
	 */
	private static Context cnt; 
	
	public AlipayInterface(Context context) {
		// Keeping the application context rather than the caller avoids the static field holding
		// on to an Activity.
		cnt = context.getApplicationContext();
	}
		
	/**
	 * Returns whatever DBUtil.insertWasuAlipayAccountInfo reports, with the database opened just
	 * for this call.
	 */
	public int insertWasuAlipayAccountInfo(WasuAlipayAccountBean account)
	{
		int intNum = -10;
		DBUtil dbUtil = new DBUtil(cnt);
		dbUtil.open();
		intNum = dbUtil.insertWasuAlipayAccountInfo(account);
		dbUtil.close();
		return intNum;
	}
	
	/**
	 * Looks up one stored account by Alipay user id.
	 */
	public WasuAlipayAccountBean queryWasuAlipayAccountInfo(String strAlipayUserId)
	{
		WasuAlipayAccountBean wasuAlipayAccountBean = null;
		DBUtil dbUtil = new DBUtil(cnt);
		dbUtil.open();
		wasuAlipayAccountBean = dbUtil.queryWasuAlipayAccountInfo(strAlipayUserId);
		dbUtil.close();
		return wasuAlipayAccountBean;
	}
	
	/**
	 * Loads every stored account.
	 */
	public ArrayList<WasuAlipayAccountBean> queryAllWasuAlipayAccountInfo()
	{
		ArrayList<WasuAlipayAccountBean> wasuAlipayAccountBeanList = null;
		DBUtil dbUtil = new DBUtil(cnt);
		dbUtil.open();
		wasuAlipayAccountBeanList = dbUtil.queryAllWasuAlipayAccountInfo();
		dbUtil.close();
		return wasuAlipayAccountBeanList;
	}

	/**
	 * Writes new short and long tokens for the given Alipay user id and returns DBUtil's result.
	 */
	public int updateWasuAlipayAccountInfo(String alipay_user_id,String short_token,String long_token)
	{
		int bckInt = -10;
		DBUtil dbUtil = new DBUtil(cnt);
		dbUtil.open();
		bckInt = dbUtil.updateAlipayWasuAccountInfo(alipay_user_id, short_token, long_token);
		dbUtil.close();
		return bckInt;
	}
	
	/*
	 * 华数账户与支付宝账户绑定
	 */
	public WasuAlipayRequestBackTotal wasuLoginRequestFirst(String url,WasuAlipayRequestTotal bean)
	{
		// Stays null when the URL, the user id or the auth code is missing, so callers can tell a
		// request that was never sent from a reply.
		WasuAlipayRequestBackTotal backResultBean = null;
		
		if(url != null && bean.getWasu_alipay_request().getAlipay_user_id() != null && bean.getWasu_alipay_request().getAuth_code() != null)
		{
			backResultBean = new WasuAlipayRequestBackTotal();
			Gson gson = new Gson();
			String value_json = gson.toJson(bean);
			String returnString = null;
			WasuWebUtils wasuWeb = new WasuWebUtils();
			try {
				// If the POST throws, returnString stays null and Gson's fromJson on a null string
				// returns null, so the method then returns null as well.
				returnString = wasuWeb.doPost(url, "UTF-8", value_json.getBytes(), 10000, 10000);
			} catch (IOException e) {
				
				e.printStackTrace();
			}
			backResultBean = gson.fromJson(returnString, WasuAlipayRequestBackTotal.class);
		}
		
		return backResultBean;
	}
	
	/*
	 * 支付宝短令牌验证
	 */
	public ShortTokenCheckBackTotal shortTokenCheck(String url,ShortTokenCheckTotal bean)
	{
		ShortTokenCheckBackTotal backResultBean = null;
		
		// Unlike the bind request, only the URL is checked here; the bean's fields are sent as
		// they are.
		if(url != null && !url.equals(""))
		{
			backResultBean = new ShortTokenCheckBackTotal();
			Gson gson = new Gson();
			String value_json = gson.toJson(bean);
			String returnString = null;
			WasuWebUtils wasuWeb = new WasuWebUtils();
			try {
				returnString = wasuWeb.doPost(url, "UTF-8", value_json.getBytes(), 10000, 10000);
			} catch (IOException e) {
				
				e.printStackTrace();
			}
			backResultBean = gson.fromJson(returnString, ShortTokenCheckBackTotal.class);
		}
		
		return backResultBean;
	}
	
	
	/*
	 * 支付宝请求客户端加密验证
	 */
	public String alipayRequestEnkey(String alipay_user_id,String auth_code,String timestamp)
	{
		String enkey = null;
		if(alipay_user_id != null && auth_code != null && timestamp != null &&
				!"".equals(alipay_user_id) && !"".equals(auth_code) &&
				!"".equals(timestamp))
		{
			// The key is built from the three values joined without separators, e.g. "u1", "c9"
			// and "123" give "u1c9123", which is passed to MD5.encrypt2hex16; if any value is null
			// or empty, null is returned.
			enkey = MD5.encrypt2hex16(alipay_user_id + auth_code +
					timestamp);
		}
		return enkey;
	}
}

/*
 * Sends POST and GET requests through one shared xUtils HttpUtils instance, set up with caching
 * disabled, 10-second timeouts and a 10-thread request pool. Each verb has two styles. The
 * Context/Handler overloads check connectivity, log the request and report the outcome as a
 * Message whose what is the caller's code, arg1 a ResponseResult value and obj the response or
 * error text. The callback overloads only build the body and pass the caller's RequestCallBack to
 * HttpUtils. Overloads without a type send XML, and callers reach the instance through
 * getInstance, which also rewrites the connect timeout shared by all callers.
 */
package com.nornezo.sdk.https;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nornezo.sdk.req.ResponseResult;
import com.nornezo.sdk.utils.MyLog;
import com.nornezo.sdk.utils.NetWork;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

@Deprecated
public class HttpHelper {

	static private final String	TAG				= "HttpHelper";

	/**
	 * Defaults in milliseconds for the connect and socket timeouts, followed by the number of
	 * threads HttpUtils uses for concurrent requests.
	 */
	static private int			timeout			= 10000;
	static private int			soTimeout		= 10000;
	static private int			poolSize		= 10;

	/**
	 * Declared volatile so the double-checked locking in getInstance publishes a fully constructed
	 * instance to other threads.
	 */
	static private volatile HttpHelper	_instance		= null;

	private HttpUtils			httpUtils		= null;

	protected HttpHelper() {
		// 设置cache过期时间
		httpUtils = new HttpUtils();
		// A zero expiry stops both the current and the default cache from serving stored
		// responses.
		httpUtils.configCurrentHttpCacheExpiry(0);
		httpUtils.configDefaultHttpCacheExpiry(0); 
		/* 设置http连接超时时间 */
		httpUtils.configTimeout(timeout);
		httpUtils.configSoTimeout(soTimeout);
		/* 设置http并发请求队列线程数 */
		httpUtils.configRequestThreadPoolSize(poolSize);
	}

	/**
	 * Also resets the connect timeout to the 10000 ms default on every call, undoing any value set
	 * earlier through getInstance(int).
	 */
	public static HttpHelper getInstance() {
		if (_instance == null) {
			synchronized (HttpHelper.class) {
				if (_instance == null) {
					_instance = new HttpHelper();
				}
			}
		}
		_instance.setTimeout(timeout);// 设置超时时间
		return _instance;
	}

	/**
	 * The timeout applies to the one shared HttpUtils, so it affects every later request from any
	 * caller until getInstance is called again.
	 */
	public static HttpHelper getInstance(int timeout) {
		if (_instance == null) {
			synchronized (HttpHelper.class) {
				if (_instance == null) {
					_instance = new HttpHelper();
				}
			}
		}
		_instance.setTimeout(timeout);// 设置超时时间
		return _instance;
	}

	private void setTimeout(int timeout) {
		// configTimeout returns an HttpUtils, which is stored back as the instance used by all
		// send calls.
		httpUtils = httpUtils.configTimeout(timeout);
	}

	public HttpHandler<Object> doPost(final Context context, final Handler handler, String url, String req, final int what) {
		return doPost(context, handler, url, req, HttpContentType.XML, what);
	}

	/**
	 * Without network, a NOTNEWWORK message goes to the handler at once and null is returned, so
	 * callers must handle a null HttpHandler. The handler must not be null on either path.
	 */
	public HttpHandler<Object> doPost(final Context context, final Handler handler, String url, String req, HttpContentType type, final int what) {
		HttpHandler<Object> result = null;
		if (!NetWork.isNetworkAvailable(context)) {
			Message msg = new Message();
			msg.arg1 = ResponseResult.NOTNEWWORK.value();
			msg.what = what;
			handler.sendMessage(msg);
		} else {
			RequestParams requestParams = null;
			// A null req sends no RequestParams, so neither the Content-Type header nor a body is
			// added.
			if (req != null) {
				requestParams = new RequestParams();
				switch (type) {
				case XML:
					requestParams.addHeader("Content-Type", "application/xml");
					break;
				case JSON:
					requestParams.addHeader("Content-Type", "application/json; charset=utf-8");
					break;
				default:
					break;
				}
				StringEntity entity;
				try {
					// The body is encoded as UTF-8; if that encoding is unsupported, the stack
					// trace is printed and the request still goes out with only the header.
					entity = new StringEntity(req, "UTF-8");
					requestParams.setBodyEntity(entity);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

			}
			MyLog.Logi(TAG, "请求地址 = " + url);
			MyLog.Logi(TAG, "请求参数 = " + req);
			result = httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams, new RequestCallBack<Object>() {

				@Override
				public void onStart() {
				}

				@Override
				public void onLoading(long total, long current, boolean isUploading) {
				}

				@Override
				public void onSuccess(ResponseInfo<Object> responseInfo) {
					MyLog.Logi(TAG, "返回值 = " + responseInfo.result);
					Message msg = new Message();
					msg.arg1 = ResponseResult.SUCCESS.value();
					// obj carries the raw response result, typed as Object, for the handler to
					// parse.
					msg.obj = responseInfo.result;
					msg.what = what;
					handler.sendMessage(msg);
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					MyLog.Loge(TAG, "返回值 = " + msg);
					Message message = new Message();
					message.arg1 = ResponseResult.FAILURE.value();
					// On failure, obj holds the message string rather than the HttpException.
					message.obj = msg;
					message.what = what;
					handler.sendMessage(message);
				}
			});
		}
		return result;
	}

	public HttpHandler<Object> doPost(String url, String req, RequestCallBack<Object> callback) {
		return doPost(url, req, HttpContentType.XML, callback);
	}

	/**
	 * Unlike the Handler overloads, this does no connectivity check or logging, and every
	 * HttpUtils event reaches the caller's callback directly.
	 */
	public HttpHandler<Object> doPost(String url, String req, HttpContentType type, RequestCallBack<Object> callback) {

		RequestParams requestParams = null;
		if (req != null) {
			requestParams = new RequestParams();
			switch (type) {
			case XML:
				requestParams.addHeader("Content-Type", "application/xml");
				break;
			case JSON:
				requestParams.addHeader("Content-Type", "application/json; charset=utf-8");
				break;
			default:
				break;
			}
			StringEntity entity;
			try {
				entity = new StringEntity(req, "UTF-8");
				requestParams.setBodyEntity(entity);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		}

		HttpHandler<Object> httpHandler = httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams, callback);

		return httpHandler;
	}

	public HttpHandler<Object> doGet(final Context context, final Handler handler, String url, String req, final int what) {
		return doGet(context, handler, url, req, HttpContentType.XML, what);
	}

	/**
	 * Follows the same flow as the Handler doPost but uses HttpMethod.GET; req is still attached
	 * as a body entity rather than as query parameters.
	 */
	public HttpHandler<Object> doGet(final Context context, final Handler handler, String url, String req, HttpContentType type, final int what) {
		HttpHandler<Object> result = null;
		if (!NetWork.isNetworkAvailable(context)) {
			Message msg = new Message();
			msg.arg1 = ResponseResult.NOTNEWWORK.value();
			msg.what = what;
			handler.sendMessage(msg);
		} else {
			RequestParams requestParams = null;
			if (req != null) {
				requestParams = new RequestParams();
				switch (type) {
				case XML:
					requestParams.addHeader("Content-Type", "application/xml");
					break;
				case JSON:
					requestParams.addHeader("Content-Type", "application/json; charset=utf-8");
					break;
				default:
					break;
				}
				StringEntity entity;
				try {
					entity = new StringEntity(req, "UTF-8");
					requestParams.setBodyEntity(entity);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

			}
			MyLog.Logi(TAG, "请求地址 = " + url);
			MyLog.Logi(TAG, "请求参数 = " + req);
			result = httpUtils.send(HttpRequest.HttpMethod.GET, url, requestParams, new RequestCallBack<Object>() {

				@Override
				public void onStart() {
				}

				@Override
				public void onLoading(long total, long current, boolean isUploading) {
				}

				@Override
				public void onSuccess(ResponseInfo<Object> responseInfo) {
					MyLog.Logi(TAG, "返回值 = " + responseInfo.result);
					Message msg = new Message();
					msg.arg1 = ResponseResult.SUCCESS.value();
					msg.obj = responseInfo.result;
					msg.what = what;
					handler.sendMessage(msg);
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					MyLog.Loge(TAG, "返回值 = " + msg);
					Message message = new Message();
					message.arg1 = ResponseResult.FAILURE.value();
					message.obj = msg;
					message.what = what;
					handler.sendMessage(message);
				}
			});
		}
		return result;
	}

	public HttpHandler<Object> doGet(String url, String req, RequestCallBack<Object> callback) {
		return doGet(url, req, HttpContentType.XML, callback);
	}

	/**
	 * Callback form of doGet, with the same body handling as the callback doPost.
	 */
	public HttpHandler<Object> doGet(String url, String req, HttpContentType type, RequestCallBack<Object> callback) {

		RequestParams requestParams = null;
		if (req != null) {
			requestParams = new RequestParams();
			switch (type) {
			case XML:
				requestParams.addHeader("Content-Type", "application/xml");
				break;
			case JSON:
				requestParams.addHeader("Content-Type", "application/json; charset=utf-8");
				break;
			default:
				break;
			}
			StringEntity entity;
			try {
				entity = new StringEntity(req, "UTF-8");
				requestParams.setBodyEntity(entity);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		}

		HttpHandler<Object> httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET, url, requestParams, callback);

		return httpHandler;
	}
}

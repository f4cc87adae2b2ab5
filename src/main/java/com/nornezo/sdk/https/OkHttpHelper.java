/*
 * Wraps the OkHttpUtils request builders in static POST, GET, download and cancel helpers. The
 * constructor, run once through getInstance, builds an OkHttpClient with 10-second connect, write
 * and read timeouts and a logging interceptor, then installs it into OkHttpUtils. The static
 * helpers use whatever client OkHttpUtils holds, so these timeouts apply only once getInstance has
 * run. The Handler overloads check connectivity, post a Message whose what is the caller's code,
 * arg1 a ResponseResult value and obj the response or error text, and tag requests with the
 * Context so cancelTag can drop them together.
 */
package com.nornezo.sdk.https;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.nornezo.okhttp.OkHttpUtils;
import com.nornezo.okhttp.builder.GetBuilder;
import com.nornezo.okhttp.callback.FileCallBack;
import com.nornezo.okhttp.callback.StringCallback;
import com.nornezo.okhttp.log.LoggerInterceptor;
import com.nornezo.okhttp.request.RequestCall;
import com.nornezo.sdk.req.ResponseResult;
import com.nornezo.sdk.utils.MyLog;
import com.nornezo.sdk.utils.NetWork;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OkHttpHelper {

	static private final String	TAG				= "OkHttpHelper";

	/**
	 * When true, the Handler doPost reports even a received response as FAILURE; doGet ignores
	 * this flag.
	 */
	public static boolean isStopService = false;

	static private int			timeout			= 10 * 1000;
	static private int			soTimeout		= 10 * 1000;
	static private int			poolSize		= 10;
	private static OkHttpClient client;
	static private OkHttpHelper	_instance		= null;

	protected OkHttpHelper() {
		OkHttpClient.Builder builder;
		builder = new OkHttpClient.Builder()
				.connectTimeout(timeout, TimeUnit.MILLISECONDS)
				.writeTimeout(timeout, TimeUnit.MILLISECONDS)
				.readTimeout(timeout, TimeUnit.MILLISECONDS)
				.addInterceptor(new LoggerInterceptor("TAG"));

		client = builder.build();
		OkHttpUtils.initClient(client);
	}

	public static OkHttpHelper getInstance() {
		if (_instance == null) {
			synchronized (OkHttpHelper.class) {
				if (_instance == null) {
					_instance = new OkHttpHelper();
				}
			}
		}

		return _instance;
	}


	public static RequestCall doPost(final Context context,
			final Handler handler, String url, String req, final int what) {
		return doPost(context, handler, url, req, HttpContentType.XML, what);
	}

	public static RequestCall doPost(final Context context,
			final Handler handler, String url, String req,
			HttpContentType type, final int what) {
		// Uses the 10000 ms default as the connect timeout for this call.
		return doPost(context, handler, url, req, type, what, timeout);
	}

	/**
	 * Always sends XML and tags the call with context. A null context returns null without sending
	 * anything, and no connectivity check is made.
	 */
	public static RequestCall doPost(Context context, String url, String req, StringCallback callback) {
		if (context == null) {
			return null;
		}
		RequestCall call = OkHttpUtils.postString()
				.url(url).tag(context)
				.mediaType(MediaType.parse("application/xml; charset=utf-8"))
				.content(req)
				.build();
		call.execute(callback);
		return call;
	}
	
	public static RequestCall doPost(final Context context,
			final Handler handler, String url, String req,
			HttpContentType type, final int what, int connTimeOut) {

		RequestCall call = null;

		// A null context returns null and sends no message, so the handler receives nothing.
		if (context == null) {
			return null;
		}

		// Without network, the handler gets NOTNEWWORK at once and null is returned.
		if (!NetWork.isNetworkAvailable(context)) {
			Message msg = new Message();
			msg.arg1 = ResponseResult.NOTNEWWORK.value();
			msg.what = what;
			handler.sendMessage(msg);
		} else {
			String mediaType = "";
			switch (type) {
				case XML:
					mediaType = "application/xml; charset=utf-8";
					break;
				case JSON:
					mediaType = "application/json; charset=utf-8";
					break;
				default:
					break;
			}

			MyLog.Logi(TAG, "请求地址 = " + url);
			MyLog.Logi(TAG, "请求参数 = " + req);

			call = OkHttpUtils.postString()
					.url(url).tag(context)
					.mediaType(MediaType.parse(mediaType))
					.content(req)
					.build();
			call.connTimeOut(connTimeOut);
			call.execute(new StringCallback() {

				@Override
				public void onBefore(Request request, int id) {
					// onBefore, inProgress and onAfter only log; only onError and onResponse reach
					// the handler.
					MyLog.Logi(TAG, "请求开始" + req);
				}

				@Override
				public void inProgress(float progress, long total, int id) {
					MyLog.Logi(TAG, "请求中" + req);
				}

				@Override
				public void onAfter(int id) {
					MyLog.Logi(TAG, "请求结束" + req);
				}

				@Override
				public void onError(Call call, Exception e, int id) {
					MyLog.Logi(TAG, "请求出错" + id);
					Message message = new Message();
					message.arg1 = ResponseResult.FAILURE.value();
					// obj is the exception's message, which may be null.
					message.obj = e.getMessage();
					message.what = what;
					handler.sendMessage(message);
				}

				@Override
				public void onResponse(String response, int id) {
					MyLog.Logi(TAG, "返回值 = " + response);
					Message msg = new Message();
					if (isStopService) {
						msg.arg1 = ResponseResult.FAILURE.value();
					} else {
						msg.arg1 = ResponseResult.SUCCESS
								.value();
					}
					msg.obj = response;
					msg.what = what;
					handler.sendMessage(msg);
				}
			});

		}
		return call;
	}


	public static RequestCall doGet(final Context context,
			final Handler handler, String url, Map<String, String> params,
			final int what) {

		RequestCall call = null;

		if (context == null) {
			return null;
		}

		if (!NetWork.isNetworkAvailable(context)) {
			Message msg = new Message();
			msg.arg1 = ResponseResult.NOTNEWWORK.value();
			msg.what = what;
			handler.sendMessage(msg);
		} else {
			GetBuilder builder = OkHttpUtils.get()
					.url(url).tag(context);

			if (params != null && !params.isEmpty()) {
				Iterator<Map.Entry<String, String>> iter = params.entrySet().iterator();

				while (iter.hasNext()) {
					Map.Entry<String, String> entry = iter.next();
					// Each map entry becomes a request parameter, and String.valueOf turns a null
					// key or value into the text "null", so {page=null} sends page=null.
					String key = String.valueOf(entry.getKey());
					String val = String.valueOf(entry.getValue());
					builder.addParams(key, val);
				}
			}

			call = builder.build();
			call.execute(new StringCallback() {
				@Override
				public void onError(Call call, Exception e, int id) {
					MyLog.Logi(TAG, "请求出错" + id);
					Message message = new Message();
					message.arg1 = ResponseResult.FAILURE.value();
					message.obj = e.getMessage();
					message.what = what;
					handler.sendMessage(message);
				}

				@Override
				public void onResponse(String response, int id) {
					MyLog.Logi(TAG, "返回值 = " + response);
					Message msg = new Message();
					msg.arg1 = ResponseResult.SUCCESS
							.value();
					msg.obj = response;
					msg.what = what;
					handler.sendMessage(msg);
				}
			});

		}
		return call;
	}

	public static RequestCall doGet(String url, StringCallback callback) {
		// The call is untagged, so only cancelCall on the returned call can cancel it.
		RequestCall call = OkHttpUtils.get().url(url).build();
		call.execute(callback);
		return call;
	}

	/**
	 * Fetches path with GET and leaves where and how the file is saved to the FileCallBack.
	 */
	public static RequestCall doDownLoad(String path, FileCallBack callback){
		RequestCall call = OkHttpUtils.get().url(path).build();
		call.execute(callback);
		return call;
	}

	public static void cancelCall(RequestCall call){
		if(call != null){
			call.cancel();
		}
	}

	public static void cancelTag(Object tag){
		// Asks OkHttpUtils to cancel requests tagged with tag, such as the Context passed to the
		// Handler helpers or to doPost(Context, String, String, StringCallback).
		OkHttpUtils.getInstance().cancelTag(tag);
	}
}

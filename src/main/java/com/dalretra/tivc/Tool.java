/*
 * Static networking, resource and string helpers. redirectURL sends a request carrying a user-info
 * header, optionally rewritten to pass through a gateway proxy, and calls itself while the reply
 * is WML, bounded by the shared static COUNT. locationURL issues a GET that does not follow
 * redirects, returns its Location header and toggles the shared is3gWap flag whenever the request
 * fails. getFileNameNoEx feeds the name-based bitmap loader. getHostName, isNeedDNS and
 * getIPbyName work on host strings.
 */
package com.dalretra.tivc;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.dalretra.connection.DataConnection;
import com.nornezo.platform.httpconnect.WasuWebUtils;
import com.nornezo.promotionapp.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Tool {


	/**
	 * Recursion depth for redirectURL; incremented on entry and reset to 0 in every finally, so
	 * each top-level call starts from 0.
	 */
	private static int COUNT = 0 ;
	
	/**
	 * Flipped by locationURL on each failed request, so consecutive failures alternate its value.
	 */
	public  static boolean is3gWap = false; 
	
	public static String redirectURL(String aimUrl, DataConnection dataConn) {
		boolean cmwapFlag = dataConn.isProxy();
		Logger.i("redirectURL: " + aimUrl);
		COUNT++ ;
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		String tempURL = aimUrl;
		// 添加用户信息
		String dalretraNameValue = getUserInfo();
		try {

			String host = "";
			int port = 0;

			// Through a proxy, the request goes to proxy host:port with only the target's path and
			// query, and the real host is carried in the X-Online-Host header below.
			if (cmwapFlag) {
				URL urlOb = new URL(aimUrl);
				host = urlOb.getHost();
				port = urlOb.getPort() != -1 ? urlOb.getPort() : urlOb.getDefaultPort();
				String path = urlOb.getPath();
				String file = urlOb.getFile();
				Logger.i("host:" + host);
				Logger.i("port:" + port);
				Logger.i("path:" + path);
				Logger.i("file:" + file);
				if (!file.startsWith("/")) {
					file = "/" + file;
				}

				tempURL = "http://" + dataConn.getProxy() + ":"
						+ dataConn.getPort() + file;
				Logger.i("tempURL:" + tempURL);
			}
			URL url = new URL(tempURL);
			conn = (HttpURLConnection) url.openConnection();

			if (cmwapFlag) {
				Logger.i("X-Online-Host:" + host + ":" + port);
				conn.setRequestProperty("X-Online-Host", host + ":" + port);
				conn.setRequestProperty("X-Wap-Proxy-Cookie", "none");
			}
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setConnectTimeout(5 * 1000);
			conn.setRequestProperty("Accept", "*/*");
			conn.setRequestProperty("Content-Type", "application/octet-stream");
			conn.setRequestProperty("Content-Language", "en-US");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Connection", "close");

			// 添加用户信息
			conn.setRequestProperty("Dalretra", dalretraNameValue);

			int responseCode = conn.getResponseCode();
			String contentType = conn.getHeaderField("Content-Type") ;

			// A WML reply on a 200 is treated as an interstitial page and the same URL is
			// requested again. With COUNT starting at 0 the calls see 1, 2, then 3, so at most
			// three requests are made before the method gives up with null.
			if (responseCode == HttpURLConnection.HTTP_OK
					&& contentType != null
					&& contentType.indexOf("text/vnd.wap.wml") != -1) {
				if (COUNT >= 3) {
					COUNT = 0 ;
				} else {
					Logger.i("contentType: " + contentType) ;
					return redirectURL(aimUrl, dataConn);
				}
			} else if (responseCode == HttpURLConnection.HTTP_OK) {
				byte[] data;
				in = conn.getInputStream();
				long dataLength = conn.getContentLength();
				ByteArrayOutputStream buffer = new ByteArrayOutputStream();
				byte[] chunk = new byte[1024];
				int dn = 0;
				long all = 0;
				// 循环读取数据
				while (dataLength < 0 || all < dataLength) {
					int len = chunk.length;
					if (dataLength >= 0 && dataLength - all < len) {
						len = (int) (dataLength - all);
					}
					dn = in.read(chunk, 0, len);
					if (dn <= 0) {
						break;
					}
					buffer.write(chunk, 0, dn);
					all += dn;
				}
				data = buffer.toByteArray();

				// Decoded with the platform default charset. An empty body falls back to the
				// Location header.
				String temp = new String(data);
				Logger.i("Receive:" + temp);
				COUNT = 0 ;
				if(temp != null && temp.length() > 0 ) {
					return temp ;
				} else {
					return conn.getHeaderField("location") ;
				}
			}
		} catch (Exception e) {
			Logger.e(e.toString());
			e.printStackTrace();
		} finally {
			try {
				if (conn != null) {
					conn.disconnect();
				}
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (Exception e2) {
				Logger.e(e2.toString());
				e2.printStackTrace();
			}
			// Runs on every exit, including after a recursive call returns, so COUNT never carries
			// over to the next top-level call.
			COUNT = 0 ;
		}
		return null;

	}

	public static String locationURL(String aimUrl, DataConnection dataConn, String url) {
		Logger.i("locationURL: " + aimUrl);
		String location = null ;
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		String tempURL = aimUrl;
		try {
			URL urlGet = null;
			try {
				urlGet = new URL(tempURL);
				// url is only tested for null: non-null routes through the system default HTTP
				// proxy, and null connects directly.
				if (url != null) {
					Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(android.net.Proxy.getDefaultHost(),
							android.net.Proxy.getDefaultPort()));
					conn = (HttpURLConnection) urlGet.openConnection(proxy);
					if (WasuWebUtils.hasOnlineHost()) {
						conn.setRequestProperty("X-Online-Host", urlGet.getHost());
					}
				} else {
					conn = (HttpURLConnection) urlGet.openConnection();
				}
				conn.setRequestMethod("GET");
				conn.setDoInput(true);
				conn.setDoOutput(false);
				conn.setRequestProperty("Accept", "text/xml,text/javascript,text/html");
				conn.setRequestProperty("User-Agent", "wasu");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(3000);
				// Redirects are not followed so the 3xx response's Location header can be read. A
				// response without one leaves the result null.
				conn.setInstanceFollowRedirects(false);
				conn.connect();
				location = conn.getHeaderField("Location");
			} catch (Exception e) {
				// Any connection or header failure flips is3gWap and returns null.
				is3gWap = !is3gWap ;
				Logger.e(e.toString());
				e.printStackTrace();
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			}

		} catch (Exception e2) {
			Logger.e(e2.toString());
			e2.printStackTrace();
		}
		return location;

	}

	/**
	 * Produces a query-style string for the Dalretra header. resolution is always empty, giving
	 * e.g. msisdn=X&phoneModel=Y&resolution=.
	 */
	public static String getUserInfo() {
		String mobile = TMBPlayer.Params.msisdn ;
		String phoneModel = Build.MODEL ;
		String resolution = "" ;
		String retValue = "msisdn="+mobile+"&phoneModel="+phoneModel+"&resolution="+resolution;
		Logger.i("getUserInfo: "+ retValue);
		return retValue;
	}



	/**
	 * Strips the extension and reads the matching static int field of R.drawable by reflection, so
	 * "logo.png" loads R.drawable.logo. A missing field or failed decode yields null.
	 */
	public static Bitmap loadAssertBitmap(Context context, String fileName) {
		Bitmap bitmap = null;

		try {
			Class<R.drawable> drawable = R.drawable.class;
			Field field = drawable.getDeclaredField(Tool.getFileNameNoEx(fileName));
			int resourceId = field.getInt(null);
			Resources res = context.getResources();
			bitmap = BitmapFactory.decodeResource(res, resourceId);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bitmap;
	}

	/**
	 * Cuts at the last dot: "a.b.png" gives "a.b" and ".png" gives "". Null, empty or dotless
	 * names come back unchanged.
	 */
	public static String getFileNameNoEx(String filename) {
		if ((filename != null) && (filename.length() > 0)) {
			int dot = filename.lastIndexOf('.');
			if ((dot > -1) && (dot < (filename.length()))) {
				return filename.substring(0, dot);
			}
		}
		return filename;
	}
	
	/**
	 * Opens the resource by id and decodes it, closing the stream even if decoding throws. Any
	 * exception is logged and null is returned.
	 */
	public static Bitmap loadAssertBitmap(Context context, int fileName) {
		Bitmap tempBitmap = null;

		try {
			InputStream is = context.getResources().openRawResource(fileName);
			if (is == null) {
				Logger.e("file: " + fileName + " is not present in /res/drawable!");

			} else {
				try {
					tempBitmap = BitmapFactory.decodeStream(is);
				} finally {
					is.close();
				}
			}

		} catch (Exception e) {
			Logger.e(e.toString());
		}

		return tempBitmap;

	}
	
	/**
	 * Empty pieces are dropped, so "a,,b," with ',' gives ["a","b"], and an empty string gives an
	 * empty array.
	 */
	public static String[] split(String original, char separator) {
		Vector<String> nodes = new Vector<String>();
		int ini = 0;
		while (ini < original.length()) {
			int end = original.indexOf(separator, ini);
			if (end == -1) {
				end = original.length();
			}
			String st = original.substring(ini, end);
			if (st.length() > 0) {
				nodes.addElement(st);
			}
			ini = end + 1;
		}
		String array[] = new String[nodes.size()];
		nodes.copyInto(array);
		return array;
	} // end of split

	/**
	 * Same result as the char version for a multi-character separator: "a::b::" with "::" gives
	 * ["a","b"]. The loop ends after the pass where no separator remains.
	 */
	public static String[] split(String original, String separator) {
		Vector<String> nodes = new Vector();
		int index = 0;

		String str = original;
		String ss = null;
		while (index >= 0) {
			index = str.indexOf(separator);
			if (index < 0) {
				ss = str;
			} else {
				ss = str.substring(0, index);
			}
			if (ss.length() > 0) {
				nodes.addElement(ss);
			}
			if (index >= 0) {
				str = str.substring(index + separator.length());
			}
		}
		String array[] = new String[nodes.size()];
		nodes.copyInto(array);
		return array;
	} // end of split

	public static boolean isNeedDNS(String host) {
		String regularExpression = "[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}";
		
		try {
			Pattern pattern = Pattern.compile(regularExpression);
			Matcher matcher = pattern.matcher(host);
			if (matcher.find()) {
				Logger.i("isNeedDNS: false");
				return false;
			}
		} catch (Exception e) {
			Logger.e(e.toString());
		}
		
		Logger.i("isNeedDNS: true");
		return true;

	}
 
 	public static String getHostName(String xmlUrl) {
		// http:// 或 https:// 长度为7或8
		int signStart = xmlUrl.indexOf("://");
		if (signStart == -1)
			signStart = 0;
		else
			signStart += 3;
		String temp = xmlUrl.substring(signStart);
		int signEnd = temp.indexOf("/");
		if (signEnd == -1) {
			temp = temp.substring(0);
		} else {
			temp = temp.substring(0, signEnd);
		}
		// 如果访问的http地址中有有端口，则去掉端口
		int signPort = temp.indexOf(":");
		if (signPort != -1) {
			temp = temp.substring(0, signPort);
		}
		return temp;
	}
 	
 	/**
 	 * Tries up to lookuptime lookups, sleeping 500 ms after each failure, so three failures take
 	 * about 1.5 s. If every attempt fails, or lookuptime is 0 or less, the hostname itself is
 	 * returned.
 	 */
 	public static String getIPbyName(String hostname, int lookuptime){
 		String str_ip =  hostname;
 		int lookup = 0;
 		while( lookup < lookuptime ){
 			try{
 				InetAddress address = InetAddress.getByName(hostname);
 				str_ip = address.getHostAddress();
 				break;
 			}catch(UnknownHostException e){
 				e.printStackTrace();
 				try {
					Thread.sleep(500);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
 			}finally{
 				lookup ++;
 			}
 		}
 		Logger.i("Address:" + hostname + " IP:" + str_ip);
 		return str_ip;
 	}
 	
 	public static final float TEXT_SIZE_RATE_BY_HEIGHT = 0.6f ;

}

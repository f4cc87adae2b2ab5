/*
 * Normalizes the play URL held in a Params object and copies its query parameters into that
 * object's fields. In order, it percent-decodes a URL that has no "://", turns "&amp;" back into
 * "&", strips a leading "TIVC:", adds port 554 to rtsp URLs that have none, then splits the text
 * after "?" into realUrl and name=value pairs. Each of the two try blocks logs and swallows its
 * own exception, and the second carries on with whatever playUrl holds at that point. Of the
 * pairs, only playTitle is removed from playUrl.
 */
package com.dalretra.tivc;

import java.net.URLDecoder;

public final class PlayUrlHelper {
	public static void parse(TMBPlayer.Params param) {
		String playUrl = param.playUrl;
		if (playUrl == null || playUrl.length() == 0) {
			return;
		}
		Logger.d("receive playUrl:" + playUrl);
		try {

			if(playUrl.indexOf("://") == -1)
			{
				playUrl = URLDecoder.decode(playUrl, "utf-8");
			}
			StringBuilder str = new StringBuilder(playUrl);
			String toReplace = "&amp;";
			String replace = "&";
			int tempPos = str.indexOf(toReplace);
			// Turns HTML-escaped ampersands back into plain ones: "a=1&amp;b=2" becomes "a=1&b=2".
			while (tempPos != -1) {
				str.replace(tempPos, tempPos + toReplace.length(), replace);
				// The search resumes just after the "&" that was put in.
				tempPos = str.indexOf(toReplace, tempPos + 1);
			}
			playUrl = str.toString();
			param.playUrl = playUrl;
		} catch (Exception e) {
			Logger.e(e.toString());
		}

		try {
			String prefix = "";
			int signpos = playUrl.indexOf(":");
			prefix = playUrl.substring(0, signpos + 1);
			
			if (prefix.equalsIgnoreCase("TIVC:")) {
				playUrl = playUrl.substring(signpos + 1);
				param.playUrl = playUrl;
			}

			signpos = playUrl.indexOf(":");
			prefix = playUrl.substring(0, signpos + 1).toLowerCase();
			if (prefix.equals("tmss:")) {
			} else if (prefix.equalsIgnoreCase("file:")) {
				
			}
			
			/*add default port*/
			if(prefix.equalsIgnoreCase("rtsp:"))
			{
				playUrl = addDefaultPort(playUrl);
				param.playUrl = playUrl;
			}

			signpos = playUrl.indexOf("?");
			// Without a "?", realUrl keeps its earlier value and no parameters are read.
			if (signpos == -1) {
				return;
			}
			String params = playUrl.substring(signpos + 1);
			param.realUrl = playUrl.substring(0, signpos);
			Logger.i("realUrl: " + param.realUrl);
			boolean finish = false;
			// Each pass takes the text up to the next "&". The loop ends once the last piece has
			// been taken or the remainder is empty, for example after a trailing "&".
			while (!finish) {
				if (params == null || params.length() <= 0) {
					finish = true;
					continue;
				}
				signpos = params.indexOf("&");
				String param1 = null;
				if (signpos == -1) {
					param1 = params;
					finish = true;
				} else {
					param1 = params.substring(0, signpos);
					params = params.substring(signpos + 1);
				}

				signpos = param1.indexOf("=");
				if (signpos != -1) {
					String par = param1.substring(0, signpos);
					String val = param1.substring(signpos + 1);
					Logger.i("param: " + par + " value: " + val);

					if(par.equalsIgnoreCase("playTitle"))
					{
						param.player_title = val;
						
						int pos = playUrl.indexOf(param1);
						if (playUrl.charAt(pos - 1) == '&') {
							param1 = '&' + param1;
						}
						playUrl = playUrl.replace(param1, "");
						param.playUrl = playUrl;
						continue;
					}else if (par.equalsIgnoreCase("netType")) {
						// Values other than "1" and "0" leave netType unchanged. Likewise, isdebug
						// changes only on "true" or "false", while islive becomes false for
						// anything other than "true".
						if(val.equals("1")){
							param.netType = 1;
						}
						else if(val.equals("0"))
						{
							param.netType = 0;
						}
					}
					else if(par.equalsIgnoreCase("islive"))
					{
						if(val.equalsIgnoreCase("true"))
						{
							param.isLive = true;
						}
						else
						{
							param.isLive = false;
						}
					}
					else if(par.equalsIgnoreCase("type"))
					{
						param.type = val.equals("1")?1:0;
					}
					else if(par.equalsIgnoreCase("isdebug"))
					{
						if(val.equalsIgnoreCase("true"))
						{
							param.isDebug = true;
						}
						if(val.equalsIgnoreCase("false"))
						{
							param.isDebug = false;
						}
					}else if(par.equalsIgnoreCase("lg"))
					{
						param.language = val;
					}else if(par.equalsIgnoreCase("Msisdn"))
					{
						// Stored in a field reached through the class, not through this param
						// instance.
						TMBPlayer.Params.msisdn = val;
					}else if(par.equalsIgnoreCase("Tmbrd"))
					{
						if(val.equalsIgnoreCase("true"))
						{
							param.tmbrd = true;
						}
					}
					else if(par.equalsIgnoreCase("tmbversion"))
					{
						param.tmbversion = val;
					}
					else if(par.equalsIgnoreCase("programID"))
					{
						try{
							// A value that cannot be parsed as a number leaves programID, and
							// channelID below, unchanged.
							param.programID = Integer.parseInt(val);
						}catch(Exception e){
							
						}
					}
					else if(par.equalsIgnoreCase("msisdn"))
					{
						param.served_msisdn = val;
					}
					else if(par.equalsIgnoreCase("channelID"))
					{
						try{
							param.channelID = Integer.parseInt(val);
						}catch(Exception e){
							
						}
					}
					else if(par.equalsIgnoreCase("billID"))
					{
						param.billID = val;
					}
					else if(par.equalsIgnoreCase("reserved"))
					{
						param.reserved = val;
					}
				} else {
					Logger.e("wrong param : " + param1);
				}
			}
			Logger.i("playUrl: " + param.playUrl);
			Logger.i("realUrl: " + param.realUrl);
		} catch (Exception e) {
			Logger.e(e.toString());
			e.printStackTrace();
		}
		Logger.d("the last playUrl:" + param.playUrl);
	}

	private static String addDefaultPort(String playUrl)
	{
		int signStart = playUrl.indexOf("://") + "://".length();
		String host = playUrl.substring(signStart);
		int signEnd = host.indexOf("/");
		int signQuery = host.indexOf("?");
		if(signQuery != -1 && (signEnd == -1 || signQuery < signEnd))
		{
			signEnd = signQuery;
		}
		if(signEnd == -1)
		{
			signEnd = host.length();
		}
		host = host.substring(0, signEnd);
		int signPort = host.indexOf(":");
		if(signPort == -1)
		{
			Logger.i("before replace:" + playUrl);
			Logger.i("add default port: 554");
			int hostEnd = signStart + host.length();
			playUrl = playUrl.substring(0, hostEnd) + ":" + 554 + playUrl.substring(hostEnd);
			Logger.i("after replace:" + playUrl);
		}
		
		return playUrl;
	}
	
}

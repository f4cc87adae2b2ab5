/*
 * Wraps DESUtil output in a second Codec encoding, keyed by a number mixed with part of its MD5
 * hash.
 */
package it.sauronsoftware;

import it.sauronsoftware.a.Codec;
import it.sauronsoftware.c.Md5Util;

public class SecurityUtil 
{
	public static String decrypt(long number, String text) 
	{
		return DESUtil.decrypt(Codec.decode(text), key(number));
	}

	public static String encrypt(long number, String text) 
	{
		return Codec.encode(DESUtil.encrypt(text, key(number)));
	}

	private static String key(long number) 
	{
		// The key is the number's first character, six hash characters from index 13, then its
		// last character: 12345 gives "1", six characters, "5", eight in all.
		return String.valueOf(number).substring(0, 1) + md5(String.valueOf(number)).substring(13, 19) + String
				.valueOf(number).substring(String.valueOf(number).length() - 1);
	}

	public static String md5(String text) 
	{
		return Md5Util.hash(text);
	}
}

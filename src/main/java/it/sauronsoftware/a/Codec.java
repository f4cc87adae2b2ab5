package it.sauronsoftware.a;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Base64 codec used by DESUtil (bytes) and SecurityUtil (UTF-8 text). No line breaks are written.
 */
public class Codec {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }

    public static byte[] decode(byte[] data) {
        return Base64.decode(data, Base64.DEFAULT);
    }

    public static String encode(String text) {
        return new String(encode(text.getBytes(UTF8)), UTF8);
    }

    public static String decode(String text) {
        return new String(decode(text.getBytes(UTF8)), UTF8);
    }
}

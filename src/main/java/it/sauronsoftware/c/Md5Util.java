/*
 * Hashes a text with MD5 over its UTF-8 bytes and writes the 16-byte digest as hex, high nibble
 * first, which always gives 32 lower-case characters.
 */
package it.sauronsoftware.c;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of the UTF-8 bytes of a text, as 32 lower-case hex digits.
 */
public class Md5Util {

    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                // The 0xf masks drop a negative byte's sign bits. For example, b = -1 (0xff) gives
                // b >> 4 = -1, which masks to 15, so the pair is "ff".
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is reported as an illegal state
            // rather than returned to the caller.
            throw new IllegalStateException(e);
        }
    }
}

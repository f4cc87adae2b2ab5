/*
 * Stand-in for the DLNA library's MD5Crypt: written from this project's caller (FreeFlowNetUtil
 * signs a request with crypt(text)). The MD5-based crypt scheme "$1$": a fresh random salt of eight
 * characters, 1000 rounds of MD5 over password, salt and the previous digest, and the result as
 * "$1$<salt>$<22 characters of the crypt base-64 alphabet>".
 */
package org.teleal.common.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * Each call to crypt(password) draws a new salt from SecureRandom, so the same password gives a
 * different string every time. The private two-argument crypt does all the MD5 work with that
 * salt. A runtime without MD5 makes either call throw IllegalStateException.
 */
public class MD5Crypt {

    private static final String MAGIC = "$1$";
    private static final String ITOA64 =
            "./0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String crypt(String password) {
        StringBuilder salt = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            salt.append(ITOA64.charAt(RANDOM.nextInt(64)));
        }
        return crypt(password, salt.toString());
    }

    private static String crypt(String password, String salt) {
        byte[] pw = password.getBytes(StandardCharsets.UTF_8);
        byte[] sl = salt.getBytes(StandardCharsets.UTF_8);
        byte[] magic = MAGIC.getBytes(StandardCharsets.UTF_8);

        MessageDigest alt = md5();
        alt.update(pw);
        alt.update(sl);
        alt.update(pw);
        byte[] altDigest = alt.digest();

        MessageDigest ctx = md5();
        ctx.update(pw);
        ctx.update(magic);
        ctx.update(sl);
        for (int left = pw.length; left > 0; left -= 16) {
            ctx.update(altDigest, 0, Math.min(left, 16));
        }
        for (int i = pw.length; i != 0; i >>>= 1) {
            if ((i & 1) != 0) {
                ctx.update((byte) 0);
            } else {
                ctx.update(pw, 0, 1);
            }
        }
        byte[] fin = ctx.digest();

        for (int i = 0; i < 1000; i++) {
            MessageDigest round = md5();
            if ((i & 1) != 0) {
                round.update(pw);
            } else {
                round.update(fin);
            }
            if (i % 3 != 0) {
                round.update(sl);
            }
            if (i % 7 != 0) {
                round.update(pw);
            }
            if ((i & 1) != 0) {
                round.update(fin);
            } else {
                round.update(pw);
            }
            fin = round.digest();
        }

        StringBuilder out = new StringBuilder(MAGIC).append(salt).append('$');
        to64(out, (unsigned(fin[0]) << 16) | (unsigned(fin[6]) << 8) | unsigned(fin[12]), 4);
        to64(out, (unsigned(fin[1]) << 16) | (unsigned(fin[7]) << 8) | unsigned(fin[13]), 4);
        to64(out, (unsigned(fin[2]) << 16) | (unsigned(fin[8]) << 8) | unsigned(fin[14]), 4);
        to64(out, (unsigned(fin[3]) << 16) | (unsigned(fin[9]) << 8) | unsigned(fin[15]), 4);
        to64(out, (unsigned(fin[4]) << 16) | (unsigned(fin[10]) << 8) | unsigned(fin[5]), 4);
        to64(out, unsigned(fin[11]), 2);
        return out.toString();
    }

    private static int unsigned(byte v) {
        return v & 0xff;
    }

    /** Appends the low 6 * n bits of v, six at a time, lowest first. */
    private static void to64(StringBuilder out, int v, int n) {
        for (int i = 0; i < n; i++) {
            out.append(ITOA64.charAt(v & 0x3f));
            v >>>= 6;
        }
    }

    private static MessageDigest md5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

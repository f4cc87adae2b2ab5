/*
 * Encrypts a small JSON value with a fixed millisecond timestamp, then checks that it round-trips
 * with that same timestamp. Decrypting with one millisecond more must not return the value: either
 * the text differs, or decryption throws, which the catch turns into null.
 */
package it.sauronsoftware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The user centre's envelope: the value is DES-encrypted with a key made from the timestamp. */
@RunWith(RobolectricTestRunner.class)
public class SecurityUtilTest {

    @Test
    public void valueEncryptedWithTheTimestampDecryptsWithItOnly() {
        long time = 1765968000123L;
        String value = "{\"openId\":\"u1\",\"phone\":\"13800000000\"}";
        String sealed = SecurityUtil.encrypt(time, value);

        assertNotEquals(value, sealed);
        assertEquals(value, SecurityUtil.decrypt(time, sealed));
        String withOtherKey;
        try {
            withOtherKey = SecurityUtil.decrypt(time + 1, sealed);
        } catch (Exception badPadding) {
            withOtherKey = null;
        }
        assertNotEquals(value, withOtherKey);
    }
}

/*
 * Encrypts and decrypts strings with the platform's DES cipher, passing ciphertext through Codec
 * so it can travel as text. Decryption undoes the encryption steps in reverse order, and any
 * failure reaches the caller unwrapped through rethrow.
 */
package it.sauronsoftware;

import it.sauronsoftware.a.Codec;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DESUtil
{

    private static final String ALGORITHM = "DES";

    public static String decrypt(String text, String key)
    {
        try {          
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            // Key bytes use the platform default charset while the text uses UTF-8; key bytes too
            // short for DES make init fail.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(), ALGORITHM));            
            byte[] binary = cipher.doFinal(Codec.decode(text.getBytes()));
            return new String(binary, "UTF-8");
        } catch (Throwable t) {
            // Checked exceptions such as a bad key or bad padding reach callers undeclared rather
            // than wrapped.
            throw rethrow(t);
        }
    }

    public static String encrypt(String text, String key)
    {
        try {          
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(), ALGORITHM));
            byte[] data = cipher.doFinal(text.getBytes("UTF-8"));
            return new String(Codec.encode(data));
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Rethrows any throwable unchanged, without declaring or wrapping checked exceptions.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // The RuntimeException return type only lets callers write throw; this method never
        // returns normally.
        throw (T) thrown;
    }

}

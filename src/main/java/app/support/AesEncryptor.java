/*
 * Encrypts a string with AES in CBC mode with PKCS5 padding. It forces the caller's key to 16
 * characters and uses initKey's bytes directly as the IV, then returns the Base64 ciphertext and
 * the Base64 IV joined by a colon.
 */
package app.support;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesEncryptor {

    public static String encrypt(String key, String initKey, String value) {
        try {
            // CBC needs a 16-byte IV, so initKey must encode to exactly 16 UTF-8 bytes or
            // cipher.init throws, which surfaces as a RuntimeException.
            byte[] iv = initKey.getBytes(StandardCharsets.UTF_8);
            IvParameterSpec ivSpec = new IvParameterSpec(iv);

            // AES-128 needs exactly 16 key bytes: pad with '0' or truncate
            if(key.length() < 16) {
                // For example, the 3-character key "abc" gets 13 zeros appended and becomes
                // "abc0000000000000".
                int paddingLen = 16 - key.length();
                for(int i=0;i<paddingLen;++i)
                    key = key + "0";
            }else if(key.length() > 16)
                key = key.substring(0, 16);

            byte[] decodedKey = key.getBytes(StandardCharsets.UTF_8);
            SecretKeySpec skeySpec = new SecretKeySpec(decodedKey, "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivSpec);

            byte[] encrypted = cipher.doFinal(value.getBytes());
            // Base64.DEFAULT ends its output with a newline, so the ciphertext part carries a line
            // break just before the colon, and the whole result ends with one too.
            String encryptedString = Base64.encodeToString(encrypted, Base64.DEFAULT);
            String ivString = Base64.encodeToString(initKey.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
            return encryptedString + ":" + ivString;
        } catch (Exception ex) {
            // Any checked crypto exception is rethrown unchecked, so callers declare nothing but
            // can still fail at runtime.
            throw new RuntimeException(ex);
        }
    }
}

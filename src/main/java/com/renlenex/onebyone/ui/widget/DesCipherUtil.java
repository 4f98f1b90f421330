/*
 * Decrypts Base64 text with DES, using a key made from the given string's bytes and a fixed IV.
 * decrypt wraps any failure in a new Exception. decryptBase64 decodes, decrypts and returns the
 * result as a String, or null on any failure.
 */
package com.renlenex.onebyone.ui.widget;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesCipherUtil {

    public static byte[] decrypt(String keygivenString, byte[] data)
            throws Exception {
        try {
            // DESKeySpec needs at least 8 key bytes and uses the first 8, so a shorter key string
            // throws. getBytes uses the platform default charset.
            DESKeySpec spec = new DESKeySpec(keygivenString.getBytes());
            SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
            SecretKey key = factory.generateSecret(spec);

            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(
                    "12345678".getBytes()));
            return cipher.doFinal(data);
        } catch (Exception ex) {
            throw new Exception(ex);
        }
    }

    public static String decryptBase64(String keygivenString,
            String desstringData) {

        try {
            byte[] data = null;
            if (System.getProperty("os.name") != null
                    && (System.getProperty("os.name")
                            .equalsIgnoreCase("sunos") || System
                            .getProperty("os.name").equalsIgnoreCase("linux"))) {
                data = decrypt(keygivenString,
                        Base64.decode(desstringData, Base64.DEFAULT));

            } else {
                data = decrypt(keygivenString,
                        Base64.decode(desstringData, Base64.DEFAULT));
            }
            // The bytes are turned into text with the platform default charset.
            return new String(data);
        } catch (Exception e) {
            // The error is printed and null is returned, so callers must check for null.
            e.printStackTrace();
            return null;
        }

    }
}

/*
 * Turns Base64 DES-CBC text back into a UTF-8 string with a fixed built-in key.
 */
package com.telvario.MaijiComic.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the third-party secrets that the front-end configuration sends encrypted.
 */
public class DESUtil {

    private static final byte[] KEY = "MjComic8".getBytes();

    public String getDec(String cipherText) {
        try {
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            // The key bytes also serve as the CBC IV.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "DES"), new IvParameterSpec(KEY));
            return new String(cipher.doFinal(Base64.decode(cipherText, Base64.DEFAULT)), "UTF-8");
        } catch (Exception e) {
            // Any failure, such as bad Base64, null input or bad padding, becomes one
            // IllegalArgumentException that keeps the cause.
            throw new IllegalArgumentException("Cannot decrypt", e);
        }
    }
}

package com.telvario.MaijiComic.utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * The token handshake: the app encrypts its client secret with the session's public key.
 */
public class RSAUtils {

    private static final String CLIENT_ID = "MaijiComic-Android";

    /**
     * Reads a PEM public key ("-----BEGIN PUBLIC KEY-----" ...).
     */
    public static RSAPublicKey loadPublicKey(String pem) {
        String base64 = pem.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        try {
            X509EncodedKeySpec spec = new X509EncodedKeySpec(Base64.decode(base64, Base64.DEFAULT));
            return (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(spec);
        } catch (Exception e) {
            throw new IllegalArgumentException("Bad public key", e);
        }
    }

    /**
     * The client secret, the client id with the current time, encrypted with the key and given
     * in Base64 (with line breaks).
     */
    public static String encryptWithRSA(RSAPublicKey key) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] secret = (CLIENT_ID + "|" + System.currentTimeMillis()).getBytes("UTF-8");
        return Base64.encodeToString(cipher.doFinal(secret), Base64.DEFAULT);
    }
}

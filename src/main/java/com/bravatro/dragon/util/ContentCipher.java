/*
 * encrypt applies AES/ECB/PKCS5Padding under KEY and encodes the bytes as URL-safe Base64 without
 * line breaks. decrypt reverses both steps, so decrypt(encrypt(s)) gives back s.
 */
package com.bravatro.dragon.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The protocol's encoding of request and reply content: AES, then URL-safe Base64.
 */
public class ContentCipher {
    private static final SecretKeySpec KEY = new SecretKeySpec("dragon-merge-key".getBytes(StandardCharsets.UTF_8), "AES");

    public static String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, KEY);
            byte[] data = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (Exception e) {
            // encrypt wraps any cipher failure in an unchecked exception. decrypt instead passes
            // its exceptions to the caller, for example on input that is not valid Base64 or has
            // bad padding.
            throw new IllegalStateException(e);
        }
    }

    public static String decrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, KEY);
        return new String(cipher.doFinal(Base64.decode(text, Base64.URL_SAFE)), StandardCharsets.UTF_8);
    }
}

/*
 * Turns text into Base64 ciphertext and back with AES, using one fixed key held in the class;
 * decrypt only reverses what encrypt made with the same key.
 */
package com.myapp.fzdt.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES over UTF-8 text, stored and shared as Base64.
 */
public class CryptoUtil {

    // 16 bytes: AES-128.
    private static final String KEY = "YOUR_AES_KEY_16B";

    public static String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key bytes are the UTF-8 of KEY, so that text must stay 16, 24 or 32 bytes long, or
        // init throws InvalidKeyException.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        byte[] bytes = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static String decrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        // Input that is not Base64, or not a whole number of 16-byte blocks, throws to the caller.
        byte[] bytes = cipher.doFinal(Base64.decode(text, Base64.NO_WRAP));
        return new String(bytes, StandardCharsets.UTF_8);
    }
}

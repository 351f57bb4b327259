/*
 * Encrypts and decrypts strings with AES, using the key's UTF-8 bytes directly as key material.
 * Both directions return the input unchanged when the data is null, when the key is null or not
 * 16, 24 or 32 bytes long, or when the cipher throws, in which case the failure is logged.
 */
package com.dorredor.baseframe.utils;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 接口数据的 AES 加解密（AES/ECB/PKCS5Padding，密文为 Base64）
 * 没有可用密钥时数据原样返回
 */
public class ResponseDecryptor {

    private static final String TAG = "ResponseDecryptor";

    /**
     * 单参数 encrypt 使用的密钥（由应用配置；未配置时不加密）
     */
    public static String defaultKey;

    public static String encrypt(String data) {
        return encrypt(defaultKey, data);
    }

    public static String encrypt(String key, String data) {
        if (!isKey(key) || data == null) {
            return data;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // Key bytes are used as-is: 16 bytes select AES-128, 24 select AES-192 and 32 select
            // AES-256.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            // NO_WRAP keeps the ciphertext on a single line.
            return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            Log.e(TAG, "encrypt", e);
            return data;
        }
    }

    public static String decrypt(String key, String data) {
        if (!isKey(key) || data == null) {
            return data;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            // Base64.DEFAULT decoding tolerates line breaks, and invalid Base64 throws
            // IllegalArgumentException, which the catch below handles.
            return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            Log.e(TAG, "decrypt", e);
            // On failure the caller gets the input text back unchanged, so the result alone does
            // not show whether decryption succeeded.
            return data;
        }
    }

    private static boolean isKey(String key) {
        if (key == null) {
            return false;
        }
        // Counts UTF-8 bytes, not characters, so each non-ASCII character adds two or more to the
        // length.
        int length = key.getBytes(StandardCharsets.UTF_8).length;
        return length == 16 || length == 24 || length == 32;
    }
}

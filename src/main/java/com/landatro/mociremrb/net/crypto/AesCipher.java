/*
 * Two unrelated static helpers: encrypt for AES with a string key, and sign, which
 * RequestBodies.toJsonWrapped calls to fill the sign field from the other body fields.
 */
package com.landatro.mociremrb.net.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加密（AES/ECB/PKCS5Padding，密钥为 16/24/32 字节的字符串，结果 Base64）与请求参数签名
 */
public class AesCipher {

    public static String encrypt(byte[] data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key's UTF-8 bytes must number 16, 24 or 32 or init throws; 16 ASCII characters give
        // AES-128.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return Base64.encodeToString(cipher.doFinal(data), Base64.NO_WRAP);
    }

    /**
     * 参数按键名排序，去掉 sign 与空值，拼成 k1=v1&k2=v2 后取 MD5（大写十六进制）
     */
    public static String sign(Map<String, String> params) {
        StringBuilder content = new StringBuilder();
        // TreeMap sorts keys ascending, so equal fields always sign alike whatever the map order,
        // e.g. {ticket=t, app=a} hashes "app=a&ticket=t".
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if ("sign".equals(entry.getKey()) || entry.getValue() == null || entry.getValue().isEmpty()) {
                continue;
            }
            if (content.length() > 0) {
                content.append('&');
            }
            content.append(entry.getKey()).append('=').append(entry.getValue());
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(content.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Two uppercase hex digits per byte turn the 16-byte MD5 digest into 32
                // characters.
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

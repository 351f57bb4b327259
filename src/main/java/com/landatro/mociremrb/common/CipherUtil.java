package com.landatro.mociremrb.common;

import com.landatro.mociremrb.net.crypto.AesCipher;

import java.nio.charset.StandardCharsets;

/**
 * 字符串 AES 加密（见 {@link AesCipher}）
 */
public class CipherUtil {

    public static String encrypt(String plain, String key) throws Exception {
        return AesCipher.encrypt(plain.getBytes(StandardCharsets.UTF_8), key);
    }
}

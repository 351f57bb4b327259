/*
 * Encrypts a string with AES: the key is the 16-byte MD5 digest of the UTF-8 passphrase, so any
 * passphrase length gives an AES-128 key, and the ciphertext comes back as single-line Base64.
 */
package com.landatro.mociremrb.common;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 字符串 AES 加密：密钥取口令的 MD5（16 字节），AES/ECB/PKCS5Padding，结果 Base64
 */
public class CipherUtil {

    public static String encrypt(String plain, String key) throws Exception {
        byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
        // NO_WRAP keeps the output on one line; with PKCS5 padding a 5-byte input fills one
        // 16-byte block, which encodes to 24 Base64 characters.
        return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}

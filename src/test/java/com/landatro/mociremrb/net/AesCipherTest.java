/*
 * Checks the two request-security helpers. AesCipher.sign must give the same value when a sign
 * entry and blank values are added, and a different one when a real field changes.
 * CipherUtil.encrypt must produce Base64 text that plain JCE AES/ECB/PKCS5Padding can decrypt.
 */
package com.landatro.mociremrb.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.util.Base64;

import com.landatro.mociremrb.common.CipherUtil;
import com.landatro.mociremrb.net.sign.AesCipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Robolectric supplies a working android.util.Base64; on a plain JVM the Android stub methods
 * would throw instead.
 */
@RunWith(RobolectricTestRunner.class)
public class AesCipherTest {

    @Test
    public void signCoversSortedNonEmptyParamsOnly() {
        Map<String, String> params = new HashMap<>();
        params.put("bizContent", "{\"userId\":\"u1\"}");
        params.put("app", "A");
        params.put("timestamp", "1700000000000");
        String sign = AesCipher.sign(params);

        // A copy that carries the computed sign and an empty ticket must give the same sign,
        // because a receiver checks the sign against a map that still contains it.
        Map<String, String> withSignAndBlank = new HashMap<>(params);
        withSignAndBlank.put("sign", sign);
        withSignAndBlank.put("ticket", "");
        assertEquals(sign, AesCipher.sign(withSignAndBlank));

        // Changing only the timestamp, by 1 ms, must change the sign.
        params.put("timestamp", "1700000000001");
        assertNotEquals(sign, AesCipher.sign(params));
    }

    @Test
    public void encryptedTextDecryptsWithTheSameKey() throws Exception {
        String key = "YOUR_CIPHER_KEY";   // any passphrase: the AES key is its MD5
        String encrypted = CipherUtil.encrypt("hospitalNo=H0001&visitId=v1", key);

        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // MD5 always yields 16 bytes, so the key is AES-128 whatever the passphrase's length.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(
                MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "AES"));
        String plain = new String(cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        assertEquals("hospitalNo=H0001&visitId=v1", plain);
    }
}

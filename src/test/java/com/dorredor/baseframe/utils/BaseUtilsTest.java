/*
 * Checks three utilities. PreferenceHelper stores values of several types and reads them back.
 * JsonUtil and JsonUtils round-trip a bean without losing a nested field. ResponseDecryptor
 * encrypts and decrypts with a key and passes text through without one.
 */
package com.dorredor.baseframe.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.dorredor.baseframe.BaseApplication;
import com.dorredor.baseframe.utils.json.JsonUtil;
import com.galritia.hybrid.bean.SnOutpatient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BaseUtilsTest {

    @Test
    public void preferencesKeepEachTypeAndReadBackAsText() {
        PreferenceHelper prefs = PreferenceHelper.getInstance();
        prefs.put("ticket", "t-1");
        prefs.put("jxzlyycurrentViewModel", true);
        prefs.put("permission_overfloat_request_time", 1234L);
        prefs.put("RegisterActivity", 1);

        assertEquals("t-1", prefs.getString("ticket", ""));
        assertTrue(prefs.getBoolean("jxzlyycurrentViewModel", false));
        assertEquals(1234L, prefs.getLong("permission_overfloat_request_time"));
        // get returns any stored value as text, so the int 1 reads back as "1", and a missing key
        // gives "".
        assertEquals("1", prefs.get("RegisterActivity"));
        assertEquals("", prefs.get("missing"));

        prefs.clear();
        // After clear, strings read back as empty and longs as 0.
        assertEquals("", prefs.getString("ticket"));
        assertEquals(0L, prefs.getLong("permission_overfloat_request_time"));
    }

    @Test
    public void jsonRoundTripKeepsFieldsTheBeanDoesNotName() {
        SnOutpatient postData = JsonUtil.fromJson("{\"doctorId\":\"d7\",\"extra\":{\"a\":1}}", SnOutpatient.class);
        String json = JsonUtil.toJson(postData);
        SnOutpatient back = JsonUtils.parse(json, SnOutpatient.class);
        // back.get reads doctorId by key, and the nested "extra" object must still appear in the
        // re-serialised JSON.
        assertEquals("d7", back.get("doctorId"));
        assertTrue(json.contains("\"extra\""));
    }

    @Test
    public void aesRoundTripWithKeyAndPassThroughWithout() {
        String key = "0123456789abcdef";
        // With a 16-character key, the cipher text must differ from the input and decrypt back to
        // it.
        String secret = ResponseDecryptor.encrypt(key, "13800000000|p1");
        assertNotEquals("13800000000|p1", secret);
        assertEquals("13800000000|p1", ResponseDecryptor.decrypt(key, secret));
        assertEquals("plain", ResponseDecryptor.decrypt(null, "plain"));
        // A key shorter than 16 characters still yields a non-empty result instead of an error.
        assertFalse(ResponseDecryptor.encrypt("short", "x").isEmpty());
    }
}

/*
 * Null input yields an empty string instead of an exception.
 */
package com.dorredor.baseframe.utils;

import android.util.Base64;

/**
 * Base64 编码（无换行）
 */
public class Base64Utils {

    public static String encode(byte[] data) {
        return data == null ? "" : Base64.encodeToString(data, Base64.NO_WRAP);
    }
}

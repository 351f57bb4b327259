/*
 * Null-safe emptiness test: true for null or zero-length text.
 */
package com.dorredor.baseframe.utils;

public final class StringUtil {
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}

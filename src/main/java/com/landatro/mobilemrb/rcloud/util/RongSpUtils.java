/*
 * Stores string values in the private SharedPreferences file rong_sp.
 */
package com.landatro.mobilemrb.rcloud.util;

import android.content.Context;

/**
 * 会话相关的本地缓存
 */
public class RongSpUtils {

    private static final String SP_NAME = "rong_sp";

    public static void putString(Context context, String key, String value) {
        // apply writes to disk in the background, so the call returns before the value is
        // persisted; an existing key is overwritten.
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}

/*
 * Writes debug lines under one tag.
 */
package com.landatro.mobilemrb.common.util;

import android.util.Log;

/**
 * 调试日志
 */
public class LogUtils {

    private static final String TAG = "mobilemrb";

    public static void print(String msg) {
        // String.valueOf turns a null message into "null", which Log.d accepts.
        Log.d(TAG, String.valueOf(msg));
    }
}

/*
 * Writes debug, info and error messages to Logcat under one tag; e is an alias for error.
 */
package com.dorredor.baseframe.utils;

import android.util.Log;

/**
 * 日志（统一 TAG）
 */
public class LogUtils {

    private static final String TAG = "baseframe";

    public static void log(String msg) {
        // String.valueOf turns a null message into the text "null" before it is logged.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        error(msg);
    }
}

/*
 * Returns the current wall-clock time as a decimal string of epoch milliseconds.
 */
package com.dorredor.baseframe.utils;

/**
 * 时间
 */
public class TimeUtils {

    /**
     * 当前时间戳（毫秒）字符串
     */
    public static String currentTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }
}

/*
 * A flag is on only when its key equals appCode exactly, and key must not be null.
 */
package com.landatro.mobilemrb.rcloud.utils;

/**
 * 按应用开关的功能：key 为开启该功能的应用编码，与本应用的编码相同时开启
 */
public class FeatureFlags {

    /** 本应用的编码 */
    public static String appCode = "491005905_1";

    public static boolean isEnabled(String key) {
        return key.equals(appCode);
    }
}

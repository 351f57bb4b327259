/*
 * Compares dotted version strings as numbers, part by part. compare drives the check helpers. The
 * same shared instance serves every caller, and it keeps no state.
 */
package com.baseframe.utils;

import android.content.Context;

/**
 * 版本号比较：按 "." 分段逐段比较数字，缺少的段按 0 计（"4.0" 与 "4.0.0" 相同）
 */
public class VersionUtils {

    private static final VersionUtils instance = new VersionUtils();

    public static VersionUtils getInstance() {
        return instance;
    }

    /**
     * @return 正数表示 v1 较新，0 相同，负数表示 v2 较新
     */
    public int compare(String v1, String v2) {
        // A null version counts as having no parts, which equals "0". Trim works on the whole
        // string only.
        String[] a = v1 == null ? new String[0] : v1.trim().split("\\.");
        String[] b = v2 == null ? new String[0] : v2.trim().split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? number(a[i]) : 0;
            int y = i < b.length ? number(b[i]) : 0;
            if (x != y) {
                // Returns only -1, 0 or 1: "4.10" against "4.9" compares 10 with 9 and gives 1.
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * version 不低于 minVersion
     */
    public boolean isAtLeast(String minVersion, String version) {
        // The arguments are minVersion first, then version. isAtLeast("4.0", "4.0.0") is true.
        return compare(version, minVersion) >= 0;
    }

    public boolean checkVersion(String minVersion, String version) {
        return isAtLeast(minVersion, version);
    }

    /**
     * 服务器版本比本地版本新时需要更新
     */
    public boolean needUpdate(Context context, String localVersion, String serverVersion) {
        return compare(serverVersion, localVersion) > 0;
    }

    /** 取一段开头的数字（"1-beta" 取 1），没有数字为 0 */
    private static int number(String part) {
        int end = 0;
        while (end < part.length() && Character.isDigit(part.charAt(end))) {
            end++;
        }
        try {
            return end == 0 ? 0 : Integer.parseInt(part.substring(0, end));
        } catch (NumberFormatException e) {
            // Digits too long for int, such as "99999999999", count as Integer.MAX_VALUE. That
            // part then ranks above any number that fits.
            return Integer.MAX_VALUE;
        }
    }
}

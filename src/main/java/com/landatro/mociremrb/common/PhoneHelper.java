/*
 * Normalizes phone strings via one shared instance; separators are removed before the prefix
 * checks, and a leading "+86" is always dropped.
 */
package com.landatro.mociremrb.common;

/**
 * 手机号整理：去掉空格、横线和 +86/86 前缀，空号返回 ""
 */
public class PhoneHelper {
    private static final PhoneHelper INSTANCE = new PhoneHelper();

    public static PhoneHelper getInstance() {
        return INSTANCE;
    }

    public String format(String phone) {
        if (phone == null) {
            return "";
        }
        String digits = phone.replaceAll("[\\s-]", "");
        if (digits.startsWith("+86")) {
            digits = digits.substring(3);
        } else if (digits.startsWith("86") && digits.length() == 13) {
            digits = digits.substring(2);
        }
        return digits;
    }
}

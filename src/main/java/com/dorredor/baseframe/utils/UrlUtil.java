/*
 * Returns "" for null input, and blank input stays empty without a scheme.
 */
package com.dorredor.baseframe.utils;

/**
 * 网址整理：去掉首尾空白，缺少协议时补上 http://
 */
public class UrlUtil {

    public static String formatUrl(String url) {
        if (url == null) {
            return "";
        }
        String result = url.trim();
        if (!result.isEmpty() && !result.contains("://")) {
            result = "http://" + result;
        }
        return result;
    }
}

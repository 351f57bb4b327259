/*
 * Builds the common parameters sent with each signed request: an app code, an app version and a
 * platform code. build creates a fresh HashMap on every call, so a caller can add its own entries
 * without changing what later callers get.
 */
package com.landatro.mociremrb.common;

import java.util.HashMap;
import java.util.Map;

/**
 * 每个签名请求都带的公共参数；rnPage 为 ReactNativeActivity 要打开的 RN 页面
 */
public class CommonParams {
    /**
     * Mutable static state shared across the app; it stays null until something assigns it.
     */
    public static String rnPage;

    public static Map<String, String> build() {
        Map<String, String> params = new HashMap<>();
        params.put("app", "YOUR_APP_CODE");
        params.put("appVersion", "1.2.4");
        params.put("plat", "AD");
        return params;
    }

    public static Map<String, String> getParams() {
        return build();
    }
}

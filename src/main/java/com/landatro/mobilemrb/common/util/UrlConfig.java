/*
 * One mutable static URL; it is not final, so any code can repoint it at runtime.
 */
package com.landatro.mobilemrb.common.util;

/**
 * 测试环境的随访问卷地址
 */
public class UrlConfig {
    public static String url = "https://test-bigdata.provider.example/self-service/sjt/wenjuan/";
}

package com.landatro.mobilemrb.common.constant;

/**
 * 测试环境的页面地址
 */
public class UrlConstants {
    /** 出院随访问卷（测试环境） */
    public static final String TEST_QUESTIONNAIRE_URL = "https://test-bigdata.provider.example/self-service/followup/wenjuan/";
}

/*
 * Fixed feature switches that return constants, so every caller gets the same answer for each
 * switch.
 */
package com.landatro.mobilemrb.common.config;

/**
 * 应用级开关
 */
public class AppConfig {

    /** 一个账号下可有多个就诊人：报告类服务先选就诊人 */
    public static boolean isMultiMemberMode() {
        return true;
    }

    /** 视频问诊需要电话权限 */
    public static boolean needReadPhoneState() {
        return true;
    }

    /**
     * Alias for needReadPhoneState; both names always return the same value.
     */
    public static boolean needPhoneStatePermission() {
        return needReadPhoneState();
    }

    /** 消息页显示最新消息 */
    public static boolean isLastNewsEnabled() {
        return true;
    }

    /** 消息分类页的“补充信息”同步 */
    public static boolean isSupplementEnabled() {
        return false;
    }
}

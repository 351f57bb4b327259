/*
 * Whether a resource is in its normal state or is disabled.
 */
package cn.rongcloud.rtc.base;

public enum RCRTCResourceState {
    NORMAL,
    DISABLED
}

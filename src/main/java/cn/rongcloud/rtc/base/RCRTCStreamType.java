/*
 * Two stream variants, normal and tiny, with no data attached to either.
 */
package cn.rongcloud.rtc.base;

public enum RCRTCStreamType {
    NORMAL,
    TINY
}

/*
 * Subscription state of a stream: initial or subscribed, with no further values.
 */
package cn.rongcloud.rtc.base;

public enum RCRTCSubscribeState {
    INIT,
    SUBSCRIBED
}

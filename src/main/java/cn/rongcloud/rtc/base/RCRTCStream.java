/*
 * Empty marker interface with no methods; RCRTCInputStream extends it.
 */
package cn.rongcloud.rtc.base;

public interface RCRTCStream {
}

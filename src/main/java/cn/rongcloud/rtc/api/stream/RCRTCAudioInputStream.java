/*
 * Marks a received stream as audio; it adds no methods to the input stream.
 */
package cn.rongcloud.rtc.api.stream;

public interface RCRTCAudioInputStream extends RCRTCInputStream {
}

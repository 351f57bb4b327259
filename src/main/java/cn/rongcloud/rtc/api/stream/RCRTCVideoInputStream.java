/*
 * Marks a received stream as video; it adds no methods to the input stream.
 */
package cn.rongcloud.rtc.api.stream;

public interface RCRTCVideoInputStream extends RCRTCInputStream {
}

package cn.rongcloud.rtc.api;

/**
 * The joined room handed to the caller of a join.
 */
public interface RCRTCRoom {
}

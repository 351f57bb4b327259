package cn.rongcloud.rtc.api;

/**
 * The engine type a caller holds; RTCEngineImpl is the implementation.
 */
public abstract class RCRTCEngine {
}

package cn.rongcloud.rtc.api.stream;

/**
 * What the media server answers a publish with.
 */
public class RCRTCLiveInfo {
}

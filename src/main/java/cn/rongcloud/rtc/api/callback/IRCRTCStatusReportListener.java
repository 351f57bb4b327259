package cn.rongcloud.rtc.api.callback;

/**
 * Listener the caller installs for media status reports (events 2010/2011).
 */
public interface IRCRTCStatusReportListener {
}

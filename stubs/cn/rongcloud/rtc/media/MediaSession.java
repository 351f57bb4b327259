// Stand-in for the RTC media session (device media engine): tracks its own life cycle and answers live subscriptions.
package cn.rongcloud.rtc.media;

import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCStatusReportListener;
import cn.rongcloud.rtc.base.RCRTCAVStreamType;
import cn.rongcloud.rtc.base.RTCErrorCode;

public class MediaSession {

    private String userId;
    private boolean released;
    private IRCRTCStatusReportListener statusReportListener;

    public void init(String userId, String serverConfig, MediaSessionObserver observer) {
        this.userId = userId;
    }

    /**
     * Answers at once: accepted once the session is initialised and not released.
     */
    public void subscribeLiveStream(String url, RCRTCAVStreamType type, IRCRTCResultCallback callback) {
        if (userId == null || released) {
            callback.onFailed(RTCErrorCode.ILLEGALSTATE);
        } else {
            callback.onSuccess();
        }
    }

    public void setStatusReportListener(IRCRTCStatusReportListener listener) {
        statusReportListener = listener;
    }

    public void stop() {
        statusReportListener = null;
    }

    public void release() {
        released = true;
    }
}

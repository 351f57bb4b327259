/*
 * Failure half shared by the result callbacks: it receives an error code.
 */
package cn.rongcloud.rtc.api.callback;

import cn.rongcloud.rtc.base.RTCErrorCode;

public interface IRCRTCFailedCallback {

    void onFailed(RTCErrorCode errorCode);
}

/*
 * Callback for operations that either succeed without data or fail with a code.
 */
package cn.rongcloud.rtc.api.callback;

public interface IRCRTCResultCallback extends IRCRTCFailedCallback {

    void onSuccess();
}

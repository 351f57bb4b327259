/*
 * Callback whose success carries a value of type T; failure gives a code.
 */
package cn.rongcloud.rtc.api.callback;

public interface IRCRTCResultDataCallback<T> extends IRCRTCFailedCallback {

    void onSuccess(T data);
}

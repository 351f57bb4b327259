/*
 * Callback for a live operation that reports success, the audio and video input streams received,
 * or a failure code.
 */
package cn.rongcloud.rtc.api.callback;

import cn.rongcloud.rtc.api.stream.RCRTCAudioInputStream;
import cn.rongcloud.rtc.api.stream.RCRTCVideoInputStream;

public interface RCRTCLiveCallback extends IRCRTCFailedCallback {

    void onSuccess();

    void onAudioStreamReceived(RCRTCAudioInputStream stream);

    void onVideoStreamReceived(RCRTCVideoInputStream stream);
}

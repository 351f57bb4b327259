/*
 * Received audio stream: a StreamImpl fixed to the AUDIO media type, built by
 * RemoteUserImpl.create for audio resources.
 */
package cn.rongcloud.rtc.impl.stream;

import cn.rongcloud.rtc.api.stream.RCRTCAudioInputStream;
import cn.rongcloud.rtc.base.RCRTCMediaType;

public class AudioInputStreamImpl extends StreamImpl implements RCRTCAudioInputStream {

    public AudioInputStreamImpl(String userId, String tag, String streamId) {
        super(userId, tag, streamId, RCRTCMediaType.AUDIO);
    }
}

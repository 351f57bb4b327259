/*
 * A StreamImpl fixed to VIDEO media type. User, tag and stream id pass straight through.
 */
package cn.rongcloud.rtc.impl.stream;

import cn.rongcloud.rtc.api.stream.RCRTCVideoInputStream;
import cn.rongcloud.rtc.base.RCRTCMediaType;

public class VideoInputStreamImpl extends StreamImpl implements RCRTCVideoInputStream {

    public VideoInputStreamImpl(String userId, String tag, String streamId) {
        super(userId, tag, streamId, RCRTCMediaType.VIDEO);
    }
}

package cn.rongcloud.rtc.room.stream;

import android.content.Context;

import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.impl.stream.StreamImpl;

/**
 * The extra video stream published beside the default one when custom video is on.
 */
public class CustomVideoStream extends StreamImpl {

    public CustomVideoStream(Context context) {
        super(null, "custom", StreamImpl.buildStreamId(null, "custom"), RCRTCMediaType.VIDEO);
    }
}

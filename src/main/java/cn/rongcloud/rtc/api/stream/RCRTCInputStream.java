/*
 * A received stream, both a room stream and a managed stream, that takes its media track through
 * setMediaTrack.
 */
package cn.rongcloud.rtc.api.stream;

import cn.rongcloud.rtc.base.RCRTCStream;
import cn.rongcloud.rtc.core.MediaStreamTrack;
import cn.rongcloud.rtc.media.ManagedStream;

public interface RCRTCInputStream extends RCRTCStream, ManagedStream {

    void setMediaTrack(MediaStreamTrack track);
}

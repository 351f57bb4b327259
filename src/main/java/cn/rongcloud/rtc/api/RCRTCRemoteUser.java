/*
 * A remote room member seen as its input streams, listed whole or looked up by tag and media type.
 */
package cn.rongcloud.rtc.api;

import cn.rongcloud.rtc.api.stream.RCRTCInputStream;
import cn.rongcloud.rtc.base.RCRTCMediaType;

import java.util.List;

public interface RCRTCRemoteUser {

    List<RCRTCInputStream> getStreams();

    RCRTCInputStream getStream(String tag, RCRTCMediaType type);
}

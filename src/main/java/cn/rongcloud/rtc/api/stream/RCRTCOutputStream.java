/*
 * A local stream a user publishes, known by media type and tag, with its URI.
 */
package cn.rongcloud.rtc.api.stream;

import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.media.ManagedStream;

public interface RCRTCOutputStream extends ManagedStream {

    RCRTCMediaType getMediaType();

    String getTag();

    String getUri();
}

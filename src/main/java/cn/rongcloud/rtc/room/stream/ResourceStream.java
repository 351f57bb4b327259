/*
 * The publishing side of a local stream: its uri, media type and resource state, and publish and
 * unpublish notices.
 */
package cn.rongcloud.rtc.room.stream;

import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.base.RCRTCResourceState;
import cn.rongcloud.rtc.proxy.message.messagebeans.MediaResourceInfo;

/**
 * A local stream as a published resource.
 */
public interface ResourceStream {

    /**
     * StreamImpl copies only the uri out of info.
     */
    void setResourceInfo(MediaResourceInfo info);

    void onPublished();

    void onUnpublished();

    void setUri(String uri);

    String getUri();

    RCRTCMediaType getMediaType();

    RCRTCResourceState getResourceState();

    void setResourceState(RCRTCResourceState state);
}

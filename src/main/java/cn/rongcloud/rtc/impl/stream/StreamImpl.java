/*
 * Holds the whole state of one stream. The user, tag, stream id and media type are fixed at
 * construction. The uri, resource state, subscribe state, stream type and media track can change.
 * One object serves through all six interfaces it implements. Its setters only store values, with
 * no checks or notifications. onPublished and onUnpublished only log.
 */
package cn.rongcloud.rtc.impl.stream;

import cn.rongcloud.rtc.api.stream.RCRTCInputStream;
import cn.rongcloud.rtc.api.stream.RCRTCOutputStream;
import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.base.RCRTCResourceState;
import cn.rongcloud.rtc.base.RCRTCStreamType;
import cn.rongcloud.rtc.base.RCRTCSubscribeState;
import cn.rongcloud.rtc.core.MediaStreamTrack;
import cn.rongcloud.rtc.proxy.message.messagebeans.MediaResourceInfo;
import cn.rongcloud.rtc.room.stream.ConfigurableStream;
import cn.rongcloud.rtc.room.stream.ReleasableStream;
import cn.rongcloud.rtc.room.stream.ResourceStream;
import cn.rongcloud.rtc.room.stream.SubscribableStream;
import cn.rongcloud.rtc.utils.FinLog;

/**
 * A media stream of one user, tag and media type: published (uri set) when local, subscribed when
 * remote; the track carries its media.
 */
public class StreamImpl implements RCRTCInputStream, RCRTCOutputStream, ResourceStream,
        SubscribableStream, ConfigurableStream, ReleasableStream {

    private final String userId;
    private final String tag;
    /**
     * Taken as given and not derived here. Callers may build it with buildStreamId so that it
     * matches user and tag.
     */
    private final String streamId;
    private final RCRTCMediaType mediaType;
    /**
     * Null until setUri or setResourceInfo runs, and null again after release. A non-null value is
     * what marks a local stream as published.
     */
    private String uri;
    /**
     * Starts at NORMAL. MediaResourceInfo reads it when it builds signalling from this stream.
     */
    private RCRTCResourceState resourceState = RCRTCResourceState.NORMAL;
    private RCRTCSubscribeState subscribeState = RCRTCSubscribeState.INIT;
    private RCRTCStreamType streamType = RCRTCStreamType.NORMAL;
    /**
     * Set from outside through setMediaTrack and dropped by release. This class never reads it.
     */
    private MediaStreamTrack track;

    public StreamImpl(String userId, String tag, String streamId, RCRTCMediaType mediaType) {
        this.userId = userId;
        this.tag = tag;
        this.streamId = streamId;
        this.mediaType = mediaType;
    }

    public static String buildStreamId(String userId, String tag) {
        // Joins the two parts with an underscore: user "u1" and tag "cam" give "u1_cam". A null
        // user gives "null_cam".
        return userId + "_" + tag;
    }

    @Override
    public void release() {
        // Only the track and uri are cleared. Resource, subscribe and stream-type states keep
        // their values.
        track = null;
        uri = null;
    }

    @Override
    public void setMediaTrack(MediaStreamTrack track) {
        this.track = track;
    }

    @Override
    public RCRTCMediaType getMediaType() {
        return mediaType;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public String getUri() {
        return uri;
    }

    @Override
    public void setUri(String uri) {
        this.uri = uri;
    }

    @Override
    public void setResourceInfo(MediaResourceInfo info) {
        // Only the uri is copied. The type, tag and state in info are ignored, so they must
        // already match this stream.
        uri = info.getUri();
    }

    @Override
    public void onPublished() {
        FinLog.d("StreamImpl", "published " + streamId + " " + mediaType);
    }

    @Override
    public void onUnpublished() {
        FinLog.d("StreamImpl", "unpublished " + streamId + " " + mediaType);
    }

    @Override
    public RCRTCResourceState getResourceState() {
        return resourceState;
    }

    @Override
    public void setResourceState(RCRTCResourceState state) {
        resourceState = state;
    }

    @Override
    public void setSubscribeState(RCRTCSubscribeState state) {
        subscribeState = state;
    }

    @Override
    public RCRTCSubscribeState getSubscribeState() {
        return subscribeState;
    }

    @Override
    public void setStreamType(RCRTCStreamType type) {
        streamType = type;
    }

    @Override
    public String toString() {
        // For example "u1_cam/VIDEO/NORMAL". The user, tag, uri and states other than stream type
        // are not shown.
        return streamId + "/" + mediaType + "/" + streamType;
    }
}

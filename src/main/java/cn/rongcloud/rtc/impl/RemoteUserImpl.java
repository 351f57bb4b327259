/*
 * Builds a remote user from its id and a JSON resource list, turning each parsed resource into an
 * audio or video input stream that carries the resource's URI. Lookups scan that list, and release
 * hands each stream its own release.
 */
package cn.rongcloud.rtc.impl;

import cn.rongcloud.rtc.api.RCRTCRemoteUser;
import cn.rongcloud.rtc.api.stream.RCRTCInputStream;
import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.impl.stream.AudioInputStreamImpl;
import cn.rongcloud.rtc.impl.stream.MediaResource;
import cn.rongcloud.rtc.impl.stream.StreamImpl;
import cn.rongcloud.rtc.impl.stream.VideoInputStreamImpl;
import cn.rongcloud.rtc.room.stream.ReleasableStream;

import java.util.ArrayList;
import java.util.List;

/**
 * Another user in the room with the streams it publishes.
 */
public class RemoteUserImpl implements RCRTCRemoteUser {

    private final String userId;
    private final List<RCRTCInputStream> streams = new ArrayList<>();

    private RemoteUserImpl(String userId) {
        this.userId = userId;
    }

    /**
     * One input stream per resource in the user's "uris" list.
     */
    public static RemoteUserImpl create(String userId, String urisJson) {
        RemoteUserImpl user = new RemoteUserImpl(userId);
        for (MediaResource resource : MediaResource.parse(userId, urisJson)) {
            // Audio and video resources with the same tag get the same stream id.
            String streamId = StreamImpl.buildStreamId(userId, resource.getTag());
            // Any media type other than AUDIO becomes a video stream.
            StreamImpl stream = resource.getType() == RCRTCMediaType.AUDIO
                    ? new AudioInputStreamImpl(userId, resource.getTag(), streamId)
                    : new VideoInputStreamImpl(userId, resource.getTag(), streamId);
            stream.setUri(resource.getUri());
            user.streams.add(stream);
        }
        return user;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public List<RCRTCInputStream> getStreams() {
        // Returns the live list, not a copy, so callers see later changes to it.
        return streams;
    }

    @Override
    public RCRTCInputStream getStream(String tag, RCRTCMediaType type) {
        for (RCRTCInputStream stream : streams) {
            StreamImpl impl = (StreamImpl) stream;
            // The first stream with the same type and tag wins; when none matches the result is
            // null.
            if (impl.getMediaType() == type && impl.getTag().equals(tag)) {
                return stream;
            }
        }
        return null;
    }

    /**
     * Package-private, called by RoomImpl.release; the streams stay in the list after release.
     */
    void release() {
        for (RCRTCInputStream stream : streams) {
            ((ReleasableStream) stream).release();
        }
    }
}

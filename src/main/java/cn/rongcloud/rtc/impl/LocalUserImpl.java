package cn.rongcloud.rtc.impl;

import cn.rongcloud.rtc.api.stream.RCRTCOutputStream;
import cn.rongcloud.rtc.proxy.message.messagebeans.MediaResourceInfo;
import cn.rongcloud.rtc.room.LocalUser;
import cn.rongcloud.rtc.room.stream.ResourceStream;

import java.util.ArrayList;
import java.util.List;

/**
 * The local user of a room and the streams it has published.
 */
public class LocalUserImpl implements LocalUser {

    private final String userId;
    private final List<RCRTCOutputStream> streams = new ArrayList<>();

    public LocalUserImpl(String userId, List<RCRTCOutputStream> streams) {
        this.userId = userId;
        if (streams != null) {
            addStreams(streams);
        }
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public List<RCRTCOutputStream> getStreams() {
        return new ArrayList<>(streams);
    }

    @Override
    public void addStreams(List<RCRTCOutputStream> added) {
        for (RCRTCOutputStream stream : added) {
            if (!streams.contains(stream)) {
                streams.add(stream);
            }
        }
    }

    @Override
    public void removeStream(RCRTCOutputStream stream) {
        streams.remove(stream);
    }

    /**
     * Each stream takes the info of its media type and tag.
     */
    @Override
    public void updateResourceInfos(List<MediaResourceInfo> infos) {
        for (RCRTCOutputStream stream : streams) {
            for (MediaResourceInfo info : infos) {
                if (info.getType() == stream.getMediaType() && info.getTag().equals(stream.getTag())) {
                    ((ResourceStream) stream).setResourceInfo(info);
                    break;
                }
            }
        }
    }

    /**
     * The streams stop being published and leave the user; releasing their media is up to their
     * owner.
     */
    @Override
    public void releaseStreams() {
        for (RCRTCOutputStream stream : streams) {
            ResourceStream resourceStream = (ResourceStream) stream;
            resourceStream.onUnpublished();
            resourceStream.setUri(null);
        }
        streams.clear();
    }
}

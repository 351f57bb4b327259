/*
 * Each choice pairs the media type to receive, a simulcast flag and the room type it needs. AUDIO
 * alone maps to LIVE_AUDIO with audio media; the two video choices both map to LIVE_AUDIO_VIDEO
 * with video media and differ only in the flag, which is true for AUDIO_VIDEO_TINY and false for
 * AUDIO_VIDEO.
 */
package cn.rongcloud.rtc.base;

/**
 * What an audience member watches of a live stream.
 */
public enum RCRTCAVStreamType {
    AUDIO(RCRTCMediaType.AUDIO, false, RCRTCRoomType.LIVE_AUDIO),
    AUDIO_VIDEO(RCRTCMediaType.VIDEO, false, RCRTCRoomType.LIVE_AUDIO_VIDEO),
    AUDIO_VIDEO_TINY(RCRTCMediaType.VIDEO, true, RCRTCRoomType.LIVE_AUDIO_VIDEO);

    private final RCRTCMediaType mediaType;
    private final boolean simulcast;
    private final RCRTCRoomType roomType;

    RCRTCAVStreamType(RCRTCMediaType mediaType, boolean simulcast, RCRTCRoomType roomType) {
        this.mediaType = mediaType;
        this.simulcast = simulcast;
        this.roomType = roomType;
    }

    public RCRTCMediaType getMediaType() {
        return mediaType;
    }

    public boolean getSimulcast() {
        return simulcast;
    }

    public RCRTCRoomType getRoomType() {
        return roomType;
    }
}

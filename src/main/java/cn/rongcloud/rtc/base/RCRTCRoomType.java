/*
 * Room kinds, each with an integer room code and a media type. Both live kinds share code 2 and
 * differ only in media type; MEETING is 0 with video.
 */
package cn.rongcloud.rtc.base;

public enum RCRTCRoomType {
    MEETING(0, RCRTCMediaType.VIDEO),
    LIVE_AUDIO(2, RCRTCMediaType.AUDIO),
    LIVE_AUDIO_VIDEO(2, RCRTCMediaType.VIDEO);

    private final int roomType;
    private final RCRTCMediaType mediaType;

    RCRTCRoomType(int roomType, RCRTCMediaType mediaType) {
        this.roomType = roomType;
        this.mediaType = mediaType;
    }

    public int getRoomType() {
        return roomType;
    }

    public RCRTCMediaType getMediaType() {
        return mediaType;
    }
}

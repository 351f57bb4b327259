package cn.rongcloud.rtc.api.callback;

/**
 * Room events the caller hears while in a room.
 */
public interface IRCRTCRoomEventsListener {

    void onFirstRemoteVideoFrame(String userId, String tag);

    void onLeaveRoom(int reason);

    void onVideoTrackAdd(String userId, String tag);
}

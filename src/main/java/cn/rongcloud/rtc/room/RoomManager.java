/*
 * The joined room as seen from inside: its ids and token, the local user, remote users looked up
 * one by one or all together, the user manager, the events listener, and release.
 */
package cn.rongcloud.rtc.room;

import cn.rongcloud.rtc.api.RCRTCRemoteUser;
import cn.rongcloud.rtc.api.callback.IRCRTCRoomEventsListener;

import java.util.List;

/**
 * The joined room as the in-room state works on it.
 */
public interface RoomManager {

    LocalUser getLocalUser();

    IRCRTCRoomEventsListener getEventsListener();

    String getRoomId();

    String getSessionId();

    String getUserId();

    String getToken();

    UserManager getUserManager();

    RCRTCRemoteUser getRemoteUser(String userId);

    List<RCRTCRemoteUser> getRemoteUsers();

    void release();
}

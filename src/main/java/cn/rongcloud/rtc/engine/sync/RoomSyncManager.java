package cn.rongcloud.rtc.engine.sync;

import cn.rongcloud.rtc.api.RCRTCRemoteUser;
import cn.rongcloud.rtc.engine.InRoomState;
import cn.rongcloud.rtc.room.RoomManager;

import io.rong.imlib.model.Message;

/**
 * Takes the room's signalling messages (event 7000): a message from a user in the room makes the
 * in-room state sync that user's resources with the server.
 */
public class RoomSyncManager {

    private final InRoomState state;
    private final RoomManager room;

    public RoomSyncManager(InRoomState state, RoomManager room) {
        this.state = state;
        this.room = room;
    }

    public void onReceiveMessage(Message message) {
        RCRTCRemoteUser user = room.getRemoteUser(message.getSenderUserId());
        if (user != null) {
            state.refreshRemoteUser(user);
        }
    }
}

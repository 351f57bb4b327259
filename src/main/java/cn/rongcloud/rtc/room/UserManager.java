/*
 * Syncs the room's users by token, or applies a given list of users.
 */
package cn.rongcloud.rtc.room;

import io.rong.imlib.model.RTCUser;

import java.util.List;

public interface UserManager {

    void syncUsers(String token);

    void updateUsers(RoomManager room, List<RTCUser> users);
}

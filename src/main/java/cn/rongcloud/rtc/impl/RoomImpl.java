/*
 * Holds one joined room's fixed join data, a random session id made per instance and the mutable
 * map of remote users keyed by user id. syncUsers fetches the room's user list from SignalManager
 * and feeds it to updateUsers, which brings the map in line with it; release frees every remote
 * user's streams and empties the map.
 */
package cn.rongcloud.rtc.impl;

import cn.rongcloud.rtc.api.RCRTCRemoteUser;
import cn.rongcloud.rtc.api.RCRTCRoom;
import cn.rongcloud.rtc.api.callback.IRCRTCRoomEventsListener;
import cn.rongcloud.rtc.base.RCRTCRoomType;
import cn.rongcloud.rtc.room.LocalUser;
import cn.rongcloud.rtc.room.RoomConfig;
import cn.rongcloud.rtc.room.RoomManager;
import cn.rongcloud.rtc.room.UserManager;
import cn.rongcloud.rtc.signal.SignalManager;

import io.rong.imlib.model.RTCUser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * A joined room: the local user, the remote users by id and the room's session. It keeps its own
 * user list, so it is also its user manager.
 */
public class RoomImpl implements RCRTCRoom, RoomManager, UserManager {

    private final String roomId;
    private final RCRTCRoomType roomType;
    private final LocalUserImpl localUser;
    private final Map<String, RCRTCRemoteUser> remoteUsers;
    private final String roomState;
    private final String message;
    private final RoomConfig roomConfig;
    private final IRCRTCRoomEventsListener listener;
    /**
     * A fresh random UUID is made each time a RoomImpl is built, so rejoining the same room gives
     * a new session id.
     */
    private final String sessionId = UUID.randomUUID().toString();

    public RoomImpl(String roomId, RCRTCRoomType roomType, LocalUserImpl localUser,
                    Map<String, RCRTCRemoteUser> remoteUsers, String roomState, String message,
                    RoomConfig roomConfig, IRCRTCRoomEventsListener listener) {
        this.roomId = roomId;
        this.roomType = roomType;
        this.localUser = localUser;
        // The map is stored as given, so updateUsers and release change the same map the
        // constructor's caller passed in.
        this.remoteUsers = remoteUsers;
        this.roomState = roomState;
        this.message = message;
        this.roomConfig = roomConfig;
        this.listener = listener;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public LocalUser getLocalUser() {
        return localUser;
    }

    @Override
    public IRCRTCRoomEventsListener getEventsListener() {
        return listener;
    }

    @Override
    public String getRoomId() {
        return roomId;
    }

    @Override
    public String getUserId() {
        return localUser.getUserId();
    }

    /**
     * The join answer carries no room token.
     */
    @Override
    public String getToken() {
        return null;
    }

    @Override
    public UserManager getUserManager() {
        // The room acts as its own user manager, so both views share remoteUsers.
        return this;
    }

    @Override
    public RCRTCRemoteUser getRemoteUser(String userId) {
        return remoteUsers.get(userId);
    }

    @Override
    public List<RCRTCRemoteUser> getRemoteUsers() {
        // Returns a snapshot copy, so changes to the returned list leave the map untouched.
        return new ArrayList<>(remoteUsers.values());
    }

    @Override
    public void release() {
        for (RCRTCRemoteUser user : remoteUsers.values()) {
            ((RemoteUserImpl) user).release();
        }
        remoteUsers.clear();
    }

    @Override
    public void syncUsers(String token) {
        // Fetches the current user list by room id and reconciles the map against it.
        updateUsers(this, SignalManager.getInstance().getRoomUsers(roomId));
    }

    /**
     * Users no longer listed leave; new ones join with their streams; known ones are kept as they
     * are, with their subscriptions.
     */
    @Override
    public void updateUsers(RoomManager room, List<RTCUser> users) {
        Set<String> listed = new HashSet<>();
        for (RTCUser user : users) {
            String uid = user.getUid();
            // Skips the local user so it never enters the remote map.
            if (uid.equals(getUserId())) {
                continue;
            }
            listed.add(uid);
            if (!remoteUsers.containsKey(uid)) {
                // Missing user data passes null JSON to create, which then decides which streams
                // to build.
                remoteUsers.put(uid, RemoteUserImpl.create(uid, user.getData() == null ? null : user.getData().get("uris")));
            }
        }
        // Removes users no longer listed; for example, map {a,b} with list [self,b,c] becomes
        // {b,c}, with b kept as it was and c new.
        remoteUsers.keySet().retainAll(listed);
    }
}

// Stand-in for the RTC signalling server (over the IM link): keeps rooms' user lists and attributes, answers joins (success unless set to refuse).
package cn.rongcloud.rtc.signal;

import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback;
import cn.rongcloud.rtc.base.RCRTCRoomType;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.RTCUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignalManager {

    private static final SignalManager INSTANCE = new SignalManager();

    /**
     * Set to have joins refused.
     */
    public volatile boolean refuseJoin;
    private final Map<String, List<RTCUser>> roomUsers = new HashMap<>();
    private final Map<String, String> attributes = new HashMap<>();
    private String sessionId;

    public static SignalManager getInstance() {
        return INSTANCE;
    }

    public String getServerConfig() {
        return "local";
    }

    /**
     * Puts a user into a room, as the server learns of one that joined elsewhere.
     */
    public synchronized void addRoomUser(String roomId, RTCUser user) {
        if (!roomUsers.containsKey(roomId)) {
            roomUsers.put(roomId, new ArrayList<RTCUser>());
        }
        roomUsers.get(roomId).add(user);
    }

    public synchronized List<RTCUser> getRoomUsers(String roomId) {
        List<RTCUser> users = roomUsers.get(roomId);
        return users == null ? new ArrayList<RTCUser>() : new ArrayList<>(users);
    }

    /**
     * Answers with the users in the room and no room message or state.
     */
    public void joinRoom(String roomId, RCRTCRoomType roomType, boolean broadcast,
                         IRongCallback.IRTCJoinRoomCallbackEx<String[]> callback) {
        if (refuseJoin) {
            callback.onError(RongIMClient.ErrorCode.RTC_JOIN_ROOM_REFUSED);
        } else {
            callback.onSuccess(getRoomUsers(roomId), new String[0]);
        }
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public synchronized void setAttribute(String roomId, int type, String key, String value, String objectName,
                                          String content, IRCRTCResultCallback callback) {
        attributes.put(roomId + "/" + type + "/" + key, value);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void unsubscribeLiveStream(String url, int roomType, IRCRTCResultCallback callback) {
        callback.onSuccess();
    }
}

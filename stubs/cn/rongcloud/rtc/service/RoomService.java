// Stand-in for the RTC room service (server): keeps room attributes and user data, accepts every request at once, unless set to refuse user data.
package cn.rongcloud.rtc.service;

import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCResultDataCallback;
import cn.rongcloud.rtc.base.RCAttributeType;
import cn.rongcloud.rtc.base.RTCErrorCode;
import cn.rongcloud.rtc.utils.FinLog;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.RTCStatusDate;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomService {

    private static final RoomService INSTANCE = new RoomService();
    /**
     * Set to have user data refused.
     */
    public volatile boolean refuseUserData;
    private final Map<String, String> attributes = new HashMap<>();

    public static RoomService getInstance() {
        return INSTANCE;
    }

    public void setAttribute(String roomId, RCAttributeType type, String key, String value,
                             MessageContent message, IRCRTCResultCallback callback) {
        synchronized (attributes) {
            attributes.put(roomId + "/" + type + "/" + key, value);
        }
        callback.onSuccess();
    }

    public void deleteAttributes(String roomId, RCAttributeType type, List<String> keys,
                                 MessageContent message, IRCRTCResultCallback callback) {
        synchronized (attributes) {
            for (String key : keys) {
                attributes.remove(roomId + "/" + type + "/" + key);
            }
        }
        callback.onSuccess();
    }

    /**
     * Answers with the keys that are set and their values.
     */
    public void getAttributes(String roomId, RCAttributeType type, List<String> keys,
                              IRCRTCResultDataCallback<Map<String, String>> callback) {
        Map<String, String> values = new HashMap<>();
        synchronized (attributes) {
            for (String key : keys) {
                String value = attributes.get(roomId + "/" + type + "/" + key);
                if (value != null) {
                    values.put(key, value);
                }
            }
        }
        callback.onSuccess(values);
    }

    /**
     * No other member of the room is reached here, so the message goes nowhere.
     */
    public void sendMessage(String roomId, MessageContent message, IRongCallback.ISendMessageCallback callback) {
        // Only a log line is written here, and the callback is never called, so a caller waiting
        // on it gets neither success nor an error. The SDK reports the outcome of the send through
        // this callback.
        FinLog.d("RoomService", "sendMessage to " + roomId);
    }

    public void sendSessionRequest(String action, String roomId, String sessionId, String content,
                                   IRCRTCResultDataCallback<String> callback) {
        callback.onSuccess(sessionId);
    }

    public void setRTCUserData(String roomId, RTCStatusDate[] data, String objectName, RTCStatusDate[] content,
                               IRCRTCResultCallback callback) {
        if (refuseUserData) {
            callback.onFailed(RTCErrorCode.ILLEGALSTATE);
        } else {
            callback.onSuccess();
        }
    }

    public void leaveRoom(String roomId, String token, String userId, IRCRTCResultCallback callback) {
        callback.onSuccess();
    }
}

/*
 * Handles the work done before a room or live stream is active: joining a room, and subscribing to
 * a live stream as an observer. Each request starts an asynchronous call whose callback sends a
 * follow-up event back into the machine: 2001 or 5001 on success, 5002 on failure. The results are
 * therefore applied inside the machine, which then moves to inRoomState or observerState. The
 * joining flag marks a request in flight. While it is set, further subscribe requests wait in
 * pendingMessages and are replayed one at a time after a failure, or all re-sent once a
 * subscription succeeds.
 */
package cn.rongcloud.rtc.engine;

import android.os.Message;
import android.text.TextUtils;

import cn.rongcloud.rtc.api.RCRTCRemoteUser;
import cn.rongcloud.rtc.api.RCRTCRoom;
import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCResultDataCallback;
import cn.rongcloud.rtc.api.callback.RCRTCLiveCallback;
import cn.rongcloud.rtc.base.RCAttributeType;
import cn.rongcloud.rtc.base.RCRTCAVStreamType;
import cn.rongcloud.rtc.base.RCRTCRoomType;
import cn.rongcloud.rtc.base.RTCErrorCode;
import cn.rongcloud.rtc.impl.LocalUserImpl;
import cn.rongcloud.rtc.impl.RemoteUserImpl;
import cn.rongcloud.rtc.impl.RoomImpl;
import cn.rongcloud.rtc.impl.stream.MediaResource;
import cn.rongcloud.rtc.media.MediaSessionObserver;
import cn.rongcloud.rtc.proxy.message.UnPublishResourceMessage;
import cn.rongcloud.rtc.proxy.message.messagebeans.MediaResourceInfo;
import cn.rongcloud.rtc.room.RoomConfig;
import cn.rongcloud.rtc.signal.SignalManager;
import cn.rongcloud.rtc.stats.StatsManager;
import cn.rongcloud.rtc.utils.FinLog;
import cn.rongcloud.rtc.utils.ReportUtil;
import cn.rongcloud.rtc.utils.RongRTCUtils;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.RTCUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * describe： 空闲状态，进入到房间以外的所有操作都会走到这个状态
 */
public class IdleState extends BaseState {

    /**
     * True from the start of a join or subscribe until the state is left or entered again; while
     * it is set, joinRoom refuses and 5000 is queued.
     */
    private boolean joining;
    /**
     * Whether the media session was initialized during this visit; lets a retried subscribe skip
     * initRtcSession. Reset on enter.
     */
    private boolean initialized;
    /**
     * Subscribe requests held while another is in flight. Each entry is a copy from
     * Message.obtain, so it stays valid after the original message is handled and recycled.
     */
    private Queue<Message> pendingMessages = new LinkedList<>();

    public IdleState(RTCEngineImpl baseEngine) {
        super(baseEngine);
    }

    @Override
    public void enter() {
        super.enter();
        joining = false;
        initialized = false;
    }

    @Override
    protected boolean handleMessage(Message msg, MessageArgs args) {
        switch (msg.what) {
            case 2000:
                joinRoom(
                        args.getArg(0),
                        args.getArg(1),
                        args.getArg(2));
                break;
            case 2001:
                onRoomJoined(
                        args.getArg(0),
                        args.getArg(1),
                        args.getArg(2),
                        args.getArg(3),
                        args.getArg(4));
                break;
            // 2010, 2060 and 7000 are not handled here; they wait for the next state.
            case 2010:
                engine.deferMessage(msg);
                break;
            case 2060:
                engine.deferMessage(msg);
                break;
            case 7000:
                engine.deferMessage(msg);
                break;
            case 10000:
                resetToIdle(msg);
                break;
            case 5000:
                // Example: two 5000 messages arrive. The first starts a subscription and the
                // second is queued. If the first fails, 5002 starts the second. If it succeeds,
                // 5001 re-sends the second for observerState to handle.
                if (joining) {
                    pendingMessages.add(Message.obtain(msg));
                } else {
                    subscribeLiveStream(
                            args.getArg(0),
                            args.getArg(1),
                            args.getArg(2));
                }
                break;
            case 5001:
                onLiveStreamSubscribed(
                        args.getArg(0),
                        args.getArg(1),
                        args.getArg(2));
                break;
            // Dispatched by a failed subscription or join: retry the next queued request, or re-enter
            // idle if none is left.
            case 5002:
                processPendingMessage();
                break;
            default:
                return false;
        }
        return true;

    }

    private void subscribeLiveStream(final String originalLiveUrl, final RCRTCAVStreamType type, final RCRTCLiveCallback callback) {
        ReportUtil.libTask(ReportUtil.TAG.ENGINESUBSCRIBELIVESTREAM, "liveUrl|mediaType|simulcast", originalLiveUrl, type.getMediaType(), type.getSimulcast());
        joining = true;
        // An empty URL fails at once but still dispatches 5002. joining is already set, so any
        // queued request gets its turn.
        if (TextUtils.isEmpty(originalLiveUrl)) {
            ReportUtil.libError(ReportUtil.TAG.ENGINESUBSCRIBELIVESTREAM, 2, "code|desc", RTCErrorCode.RongRTCCodeParameterError.getValue(), "liveUrl is null !");
            notifyFailed(RTCErrorCode.RongRTCCodeParameterError, callback);
            dispatchEvent(5002, new Object[0]);
            return;
        }
        // The session is initialized once per visit, so a retry from pendingMessages reuses it.
        if (!initialized) {
            initRtcSession();
        }

        IRCRTCResultCallback resultCallback = new IRCRTCResultCallback() {
            @Override
            public void onFailed(RTCErrorCode code) {
                ReportUtil.libError(ReportUtil.TAG.ENGINESUBSCRIBELIVESTREAM, "code|desc", code.getValue(), code.getReason());
                dispatchEvent(5002, new Object[0]);
                notifyFailed(code, callback);

            }

            @Override
            public void onSuccess() {
                ReportUtil.libRes(ReportUtil.TAG.ENGINESUBSCRIBELIVESTREAM, "code", 0);
                // Success is sent back as 5001 so that configure, the queue flush and the
                // transition run inside the machine rather than inside the session callback.
                dispatchEventArgs(5001, originalLiveUrl, type, callback);
            }
        };
        engine.mediaSession.subscribeLiveStream(originalLiveUrl, type, resultCallback);
    }

    private void onLiveStreamSubscribed(final String originalLiveUrl, final RCRTCAVStreamType type, final RCRTCLiveCallback callback) {
        // Stores URL, type and callback in observerState before moving there. Its later subscribe,
        // reconnect and unsubscribe compare against these values or reuse them.
        engine.observerState.configure(type, originalLiveUrl, callback);
        // A null callback only skips the answer; queued requests and the transition still follow.
        if (callback != null) {
            postRunnable(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
        }
        // Queued subscribes are re-sent before the transition, so observerState handles them.
        // There, any URL other than the configured one fails with a parameter error.
        while (!pendingMessages.isEmpty()) {
            engine.sendMessage(pendingMessages.poll());
        }
        transitionTo(engine.observerState);
    }


    private void processPendingMessage() {
        if (pendingMessages.isEmpty()) {
            transitionTo(engine.idleState);
        } else {
            // A queued subscribe is started directly here rather than re-sent, so it runs with
            // joining still true.
            Message msg = pendingMessages.poll();
            MessageArgs args = new MessageArgs(msg.obj);
            subscribeLiveStream(
                    args.getArg(0),
                    args.getArg(1),
                    args.getArg(2));
        }
    }


    private void initRtcSession() {
        // Uses engine.userId and the server config from SignalManager; sets initialized so the
        // subscribe path does not run this again during the same visit.
        engine.mediaSession.init(engine.userId, SignalManager.getInstance().getServerConfig(), new MediaSessionObserver());
        initialized = true;
    }

    private void joinRoom(final String roomId, final RCRTCRoomType roomType, final IRCRTCResultDataCallback<RCRTCRoom> callback) {
        ReportUtil.libTask(ReportUtil.TAG.JOINROOM, "roomId|uid|roomType|liveType", roomId, engine.getCurrentUserId(), roomType.getRoomType(), roomType.getMediaType());
        // A join already in progress makes this one fail with JoinRepeatedRoom. joining is cleared
        // on enter or exit, which a failed join reaches through 5002.
        if (joining) {
            ReportUtil.libErrorW(ReportUtil.TAG.JOINROOM, RTCErrorCode.RongRTCCodeJoinRepeatedRoom, "roomId", roomId);
            notifyFailed(RTCErrorCode.RongRTCCodeJoinRepeatedRoom, callback);
            return;
        }
        // Set before the signaling call so a second joinRoom issued before the answer arrives is
        // rejected.
        joining = true;
        reportConfig();
        SignalManager.getInstance().joinRoom(roomId, roomType, false, new IRongCallback.IRTCJoinRoomCallbackEx<String[]>() {
            @Override
            public void onSuccess(List<RTCUser> userList, String[] extra) {
                handleJoinSuccess(userList, extra);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // The IM error code is mapped to an RTC code by its integer value.
                RTCErrorCode code = RTCErrorCode.valueOf(errorCode.getValue());
                ReportUtil.libErrorW(ReportUtil.TAG.JOINROOM, code, "roomId", roomId);
                notifyFailed(code, callback);
                dispatchEvent(5002, new Object[0]);
            }

            public void handleJoinSuccess(List<RTCUser> userList, String[] extra) {
                ReportUtil.libRes(ReportUtil.TAG.JOINROOM, roomId);
                // Success is re-dispatched as 2001 so the room is built inside the state machine,
                // not inside the signaling callback.
                dispatchEventArgs(2001, roomId, roomType, userList, extra, callback);
            }
        });
    }

    private void onRoomJoined(String roomId, RCRTCRoomType roomType, List<RTCUser> userList, String[] extra, final IRCRTCResultDataCallback<RCRTCRoom> callback) {
        // The room is built first because the next line reads its session id and notifyData hands
        // engine.room to the caller.
        prepareRoom(roomId, roomType, userList, extra);
        SignalManager.getInstance().setSessionId(engine.room.getSessionId());
        initRtcSession();
        StatsManager.instance.setRoomId(roomId);
        transitionTo(engine.inRoomState);
        notifyData(engine.room, callback);
    }

    private void prepareRoom(String roomId, RCRTCRoomType roomType, List<RTCUser> userList, String[] extra) {
        RoomImpl room = createRoom(roomId, roomType, userList, extra);
        engine.room = room;
        SignalManager.getInstance().setSessionId(room.getSessionId());
    }

    private RoomImpl createRoom(String roomId, RCRTCRoomType roomType, List<RTCUser> users, String[] extra) {
        // The local user starts with no resources. Its own entry in the server list is used only
        // to find resources to unpublish.
        LocalUserImpl localUser = new LocalUserImpl(engine.userId, null);
        Map<String, RCRTCRemoteUser> remoteUserMap = new HashMap<>();
        List<MediaResource> mediaResources = null;
        // extra holds up to two optional strings: index 0 becomes the room message and index 1 the
        // room state. For example, a one-element array gives message = extra[0] and roomState =
        // null.
        String message = extra.length >= 1 ? extra[0] : null;
        String roomState = extra.length >= 2 ? extra[1] : null;

        if (!RongRTCUtils.isEmpty(users)) {
            FinLog.d(getName(), "RTCUser size : " + users.size());
            for (RTCUser user : users) {
                String userId = user.getUid();
                FinLog.v(getName(), "uid = " + userId);
                String attrJson = null;
                Map<String, String> userData = user.getData();
                if (userData != null) {
                    // A user's published resources come as a JSON string under the "uris" key; a
                    // user without data gets null.
                    attrJson = userData.get("uris");
                }
                FinLog.v(getName(), "uris = " + attrJson);
                // The server list can include the current user. That entry is parsed only so its
                // resources can be unpublished, and it is kept out of the remote user map.
                if (localUser.getUserId().equals(userId)) {
                    mediaResources = MediaResource.parse(userId, attrJson);
                } else {
                    remoteUserMap.put(userId, RemoteUserImpl.create(userId, attrJson));
                }
            }
        }
        // Runs on every join. If the list has no entry for the local user, mediaResources stays
        // null and nothing is sent.
        unpublishResources(mediaResources, roomId);

        RoomConfig roomConfig = new RoomConfig(roomId, engine.context, engine.config.getRoomOptions());
        return new RoomImpl(roomId, roomType, localUser, remoteUserMap, roomState, message, roomConfig, engine.roomEventListener);
    }

    private void unpublishResources(List<MediaResource> resources, String roomId) {

        if (RongRTCUtils.isEmpty(resources)) {
            return;
        }

        List<MediaResourceInfo> resourcesInfo = new ArrayList<>();
        for (MediaResource resource : resources) {
            resourcesInfo.add(new MediaResourceInfo(resource));
        }
        UnPublishResourceMessage message = new UnPublishResourceMessage(resourcesInfo);
        String json = new String(message.encode());
        // Sets the user's "uris" attribute to an empty array and attaches an unpublish message
        // that lists the old resources as JSON.
        SignalManager.getInstance().setAttribute(roomId, RCAttributeType.USER.getValue(), "uris", "[]", "RCRTC:UnpublishResource", json, null);
    }

    private void reportConfig() {
        ReportUtil.libStatus(ReportUtil.TAG.RTCCONFIG, "config", engine.config.getConfigInfo());
    }


    private void resetToIdle(Message finalMessage) {
        engine.terminate();
        engine.sendMessage(finalMessage);
        transitionTo(engine.idleState);
    }

    @Override
    public void exit() {
        super.exit();
        joining = false;
    }

    @Override
    public String getName() {
        return "IdleState";
    }
}

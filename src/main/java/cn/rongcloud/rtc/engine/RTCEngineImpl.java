/*
 * Builds the engine's five states, registers them with the state machine and starts it, then keeps
 * the fields the states share: the current room, the media session, the stream cache and the two
 * default local streams. Every answer to a caller goes through post onto a Handler bound to the
 * main Looper, so onSuccess and onFailed run later on the main thread, after the invoking method
 * has returned.
 */
package cn.rongcloud.rtc.engine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.rongcloud.rtc.api.callback.IRCRTCFailedCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCResultDataCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCRoomEventsListener;
import cn.rongcloud.rtc.api.stream.RCRTCInputStream;
import cn.rongcloud.rtc.api.stream.RCRTCOutputStream;
import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.base.RTCErrorCode;
import cn.rongcloud.rtc.config.RoomConfig;
import cn.rongcloud.rtc.core.EglBase;
import cn.rongcloud.rtc.core.VideoController;
import cn.rongcloud.rtc.impl.RoomImpl;
import cn.rongcloud.rtc.impl.stream.StreamImpl;
import cn.rongcloud.rtc.media.MediaSession;
import cn.rongcloud.rtc.media.RoomProtocol;
import cn.rongcloud.rtc.room.stream.CustomStreamManager;
import cn.rongcloud.rtc.utils.FinLog;

import java.util.HashMap;
import java.util.Map;

/**
 * The engine a caller drives with numbered events (sendEvent / sendEventArgs). It starts in
 * idleState, holds what the states share, and answers the caller's callbacks on the main thread.
 */
public class RTCEngineImpl extends StateMachineEngine {

    private static final String TAG = "RTCEngineImpl";
    private static final String DEFAULT_TAG = "default";

    /**
     * Each state is built with this engine so it can read and change the shared fields below.
     */
    final IdleState idleState = new IdleState(this);
    final ObserverState observerState = new ObserverState(this);
    final InRoomState inRoomState = new InRoomState(this);
    final DisconnectingState disconnectingState = new DisconnectingState(this);
    final ConnectionState connectionState = new ConnectionState(this);
    /**
     * Where an event that arrives while disconnecting is handled.
     */
    final BaseState connectedState = idleState;

    Context context;
    final String userId;
    /**
     * Shares the process-wide RoomConfig.instance, so options set there before joining are the
     * ones this engine sees.
     */
    final RoomConfig config = RoomConfig.instance;
    IRCRTCRoomEventsListener roomEventListener;
    RoomImpl room;
    MediaSession mediaSession = new MediaSession();
    final RoomProtocol roomProtocol = new RoomProtocol();
    final Map<String, RCRTCInputStream> streamCache = new HashMap<>();
    final VideoController videoController = new VideoController();
    final CustomStreamManager customStreamManager = new CustomStreamManager();
    boolean customVideoEnabled;
    StreamImpl localAudioStream;
    StreamImpl localVideoStream;
    EglBase eglBase = new EglBase();
    Object eglBaseContext;
    private final Handler callbackHandler = new Handler(Looper.getMainLooper());

    public RTCEngineImpl(Context context, String userId) {
        // Holding the application context keeps the engine from pinning a shorter-lived context
        // such as an Activity; a null context throws here.
        this.context = context.getApplicationContext();
        this.userId = userId;
        // The default audio and video streams share one stream id built from the user id and the
        // tag "default"; they differ only by media type.
        String streamId = StreamImpl.buildStreamId(userId, DEFAULT_TAG);
        localAudioStream = new StreamImpl(userId, DEFAULT_TAG, streamId, RCRTCMediaType.AUDIO);
        localVideoStream = new StreamImpl(userId, DEFAULT_TAG, streamId, RCRTCMediaType.VIDEO);
        // All five states are registered before startMachine is called at the end of the
        // constructor.
        addState(idleState);
        addState(observerState);
        addState(inRoomState);
        addState(disconnectingState);
        addState(connectionState);
        startMachine();
    }

    void invokeFailed(final RTCErrorCode code, final IRCRTCFailedCallback callback) {
        // A null callback is skipped without error, so callers may pass none.
        if (callback == null) {
            return;
        }
        // Posting instead of calling directly means the callback runs on the main thread after the
        // current handling returns, even when the caller is already on that thread.
        post(new Runnable() {
            @Override
            public void run() {
                callback.onFailed(code);
            }
        });
    }

    /**
     * The callback is taken raw, so any data object is handed to onSuccess with no compile-time
     * type check.
     */
    void invokeData(final Object data, final IRCRTCResultDataCallback callback) {
        if (callback == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(data);
            }
        });
    }

    void invokeResult(final IRCRTCResultCallback callback) {
        if (callback == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    /**
     * All three invoke methods reach the caller through this main-thread handler.
     */
    void post(Runnable runnable) {
        callbackHandler.post(runnable);
    }

    String getCurrentUserId() {
        return userId;
    }

    void prepareLeave() {
        FinLog.d(TAG, "prepareLeave: " + getRoomIdForReport());
    }

    String getRoomIdForReport() {
        // Gives an empty string rather than null when no room is set, so log lines such as
        // "prepareLeave: " stay readable.
        return room == null ? "" : room.getRoomId();
    }

    void notifyError(RTCErrorCode code) {
        // Only logs the code's value and reason; no callback hears of it.
        FinLog.e(TAG, "error: " + code.getValue() + " " + code.getReason());
    }

    public RCRTCOutputStream getDefaultAudioStream() {
        // Returns the same default stream for the engine's whole life; no new stream is made per
        // call.
        return localAudioStream;
    }

    public RCRTCOutputStream getDefaultVideoStream() {
        return localVideoStream;
    }
}

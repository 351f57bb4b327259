/*
 * Drives RTCEngineImpl's state machine by sending numbered events to its handler, whose looper
 * setUp pauses so work runs only when a test drains it. After each step the tests check the
 * engine's state, the callbacks and the room. Flags on the SignalManager and RoomService
 * singletons make joins or user data fail, and addDoctor seeds a remote user before a join.
 * Recorder plays every caller callback. settle alternates the engine looper with the main looper,
 * where results are delivered. Release quits the looper, and assertReleased proves this with a
 * send that is refused.
 */
package cn.rongcloud.rtc.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.rongcloud.rtc.api.RCRTCRemoteUser;
import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCResultDataCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCRoomEventsListener;
import cn.rongcloud.rtc.api.callback.RCRTCLiveCallback;
import cn.rongcloud.rtc.api.stream.RCRTCAudioInputStream;
import cn.rongcloud.rtc.api.stream.RCRTCInputStream;
import cn.rongcloud.rtc.api.stream.RCRTCOutputStream;
import cn.rongcloud.rtc.api.stream.RCRTCVideoInputStream;
import cn.rongcloud.rtc.base.RCRTCAVStreamType;
import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.base.RCRTCRoomType;
import cn.rongcloud.rtc.base.RCRTCSubscribeState;
import cn.rongcloud.rtc.base.RTCErrorCode;
import cn.rongcloud.rtc.core.MediaStreamTrack;
import cn.rongcloud.rtc.room.RoomManager;
import cn.rongcloud.rtc.room.stream.SubscribableStream;
import cn.rongcloud.rtc.service.RoomService;
import cn.rongcloud.rtc.signal.SignalManager;

import io.rong.imlib.model.RTCUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RTCEngineImplTest {

    private RTCEngineImpl engine;
    /**
     * Shadow of the engine's own looper; while paused it holds posted events until idle() or
     * runOneTask() runs them.
     */
    private ShadowLooper machine;

    @Before
    public void setUp() {
        // Both flags live on process-wide singletons and are reset here, so a test that sets one
        // true cannot refuse joins or user data in the next test.
        SignalManager.getInstance().refuseJoin = false;
        RoomService.getInstance().refuseUserData = false;
        engine = new RTCEngineImpl(RuntimeEnvironment.getApplication(), "me");
        machine = shadowOf(engine.getHandler().getLooper());
        // Pausing before settle keeps every event queued until the test drains it, so each
        // assertion sees the state after a known set of events.
        machine.pause();
        settle();
    }

    @Test
    public void roomGoesFromJoinThroughPublishSubscribeToLeaveAndRelease() {
        addDoctor("room-1");
        Recorder join = new Recorder();
        // Sends a room id, a room type and a callback; the callback's data must be the
        // RoomManager, and the engine must end in inRoomState.
        engine.sendEventArgs(2000, "room-1", RCRTCRoomType.MEETING, join);
        settle();
        assertTrue(join.data instanceof RoomManager);
        assertSame(engine.inRoomState, engine.currentState());

        RCRTCOutputStream audio = engine.getDefaultAudioStream();
        RCRTCOutputStream video = engine.getDefaultVideoStream();
        Recorder publish = new Recorder();
        // Audio and video published in one list answer the single callback once, and each stream
        // then carries a uri.
        engine.sendEventArgs(3010, new ArrayList<>(Arrays.asList(audio, video)), publish);
        settle();
        assertEquals(1, publish.successes);
        assertNotNull(audio.getUri());
        assertNotNull(video.getUri());

        // The doctor is present only because addDoctor seeded the room before the join; its one
        // stream comes from the seeded "uris" entry.
        RCRTCRemoteUser doctor = ((RoomManager) join.data).getRemoteUser("doctor");
        List<RCRTCInputStream> remote = new ArrayList<>(doctor.getStreams());
        Recorder subscribe = new Recorder();
        engine.sendEventArgs(4000, remote, subscribe);
        settle();
        assertEquals(1, subscribe.successes);
        assertEquals(RCRTCSubscribeState.SUBSCRIBED, ((SubscribableStream) remote.get(0)).getSubscribeState());

        Recorder unpublish = new Recorder();
        engine.sendEventArgs(3080, new ArrayList<>(Collections.singletonList(video)), unpublish);
        settle();
        assertEquals(1, unpublish.successes);
        // Unpublishing only video clears its uri and leaves the audio uri in place.
        assertNull(video.getUri());
        assertNotNull(audio.getUri());

        Recorder leave = new Recorder();
        engine.sendEvent(9000, leave);
        settle();
        assertEquals(1, leave.successes);
        assertSame(engine.idleState, engine.currentState());
        assertNull(engine.room);

        // Release takes no callback; machine.idle runs it, and the looper has quit afterwards.
        engine.sendEvent(10000, null);
        machine.idle();
        assertReleased();
    }

    @Test
    public void refusedJoinOrLiveWatchWithoutUrlFailsBackToIdleAndLetsTheNextJoinThrough() {
        // The refused join must fail with the join-refused code and drop the engine back to idle
        // rather than leave it between states.
        SignalManager.getInstance().refuseJoin = true;
        Recorder refused = new Recorder();
        engine.sendEventArgs(2000, "room-2", RCRTCRoomType.MEETING, refused);
        settle();
        assertEquals(RTCErrorCode.RongRTCCodeJoinRoomRefused, refused.error);
        assertSame(engine.idleState, engine.currentState());

        Recorder noUrl = new Recorder();
        // An empty url is rejected with a parameter error.
        engine.sendEventArgs(5000, "", RCRTCAVStreamType.AUDIO_VIDEO, noUrl);
        settle();
        assertEquals(RTCErrorCode.RongRTCCodeParameterError, noUrl.error);

        SignalManager.getInstance().refuseJoin = false;
        Recorder joined = new Recorder();
        // Same room id as the refused attempt, so the earlier failure must leave nothing that
        // blocks this join.
        engine.sendEventArgs(2000, "room-2", RCRTCRoomType.MEETING, joined);
        settle();
        assertNull(joined.error);
        assertNotNull(joined.data);
        assertSame(engine.inRoomState, engine.currentState());
    }

    @Test
    public void trackArrivingBeforeTheJoinWaitsAndLandsOnTheRoomStream() {
        addDoctor("room-3");
        final List<String> videoTracks = new ArrayList<>();
        engine.roomEventListener = new IRCRTCRoomEventsListener() {
            @Override
            public void onFirstRemoteVideoFrame(String userId, String tag) {
            }

            @Override
            public void onLeaveRoom(int reason) {
            }

            @Override
            public void onVideoTrackAdd(String userId, String tag) {
                videoTracks.add(userId + "/" + tag);
            }
        };
        // A remote video track sent while the engine is still idle, before any join.
        engine.sendEventArgs(2060, "doctor", "cam", RCRTCMediaType.VIDEO, new MediaStreamTrack());
        // Idle keeps the event aside, not spinning on it, until a state that takes it is reached.
        for (int i = 0; i < 20; i++) {
            machine.runOneTask();
        }
        // Twenty steps empty the queue; had idle re-posted the event on each step, isIdle would
        // stay false.
        assertTrue(machine.isIdle());
        assertTrue(videoTracks.isEmpty());

        engine.sendEventArgs(2000, "room-3", RCRTCRoomType.MEETING, new Recorder());
        settle();
        // The held track reaches the listener exactly once, after the join brings a state that
        // accepts it.
        assertEquals(Collections.singletonList("doctor/cam"), videoTracks);
    }

    @Test
    public void secondLiveWatchWaitsForTheFirstAndReleaseStopsTheMachine() {
        Recorder first = new Recorder();
        Recorder second = new Recorder();
        engine.sendEventArgs(5000, "rtc://live/1", RCRTCAVStreamType.AUDIO_VIDEO, first);
        // Queued straight after the first watch of the same url, so both are waiting before settle
        // runs either.
        engine.sendEventArgs(5000, "rtc://live/1", RCRTCAVStreamType.AUDIO_VIDEO_TINY, second);
        settle();
        assertEquals(1, first.successes);
        assertEquals(1, second.successes);
        assertSame(engine.observerState, engine.currentState());

        // The track's delivery is still on its way to the caller when release leaves the state.
        engine.sendEventArgs(2060, "host", "cam", RCRTCMediaType.VIDEO, new MediaStreamTrack());
        // Track and release run in the same machine.idle, so release leaves the state while the
        // track's stream is still being posted to the main looper.
        engine.sendEvent(10000, null);
        machine.idle();
        // Draining the main looper after the engine looper has quit must still deliver the stream
        // to the first watch's callback.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first.data instanceof RCRTCVideoInputStream);
        assertReleased();
    }

    @Test
    public void liveWatchWithoutCallbackStillMovesOnAndPassesTheQueuedWatch() {
        Recorder second = new Recorder();
        // With no callback, the engine must still finish this watch and go on to the queued one.
        engine.sendEventArgs(5000, "rtc://live/2", RCRTCAVStreamType.AUDIO_VIDEO, null);
        engine.sendEventArgs(5000, "rtc://live/2", RCRTCAVStreamType.AUDIO_VIDEO_TINY, second);
        settle();
        assertSame(engine.observerState, engine.currentState());
        assertEquals(1, second.successes);
    }

    @Test
    public void refusedExchangeFailsAndAReportRetriedByReconnectLeavesTheNextToggleReported() {
        engine.sendEventArgs(2000, "room-4", RCRTCRoomType.MEETING, new Recorder());
        settle();
        RCRTCOutputStream audio = engine.getDefaultAudioStream();
        // Null callback: this publish only gives the later toggles a published audio stream.
        engine.sendEventArgs(3010, new ArrayList<>(Collections.singletonList(audio)), null);
        settle();

        engine.roomProtocol.refuseExchange = true;
        final Recorder exchange = new Recorder();
        // Posted to the engine's handler so exchangeVideoSize runs on the engine's looper, as the
        // states' own work does.
        engine.getHandler().post(new Runnable() {
            @Override
            public void run() {
                engine.inRoomState.exchangeVideoSize(exchange);
            }
        });
        settle();
        assertEquals(0, exchange.successes);
        // A failed exchange reports ILLEGALSTATE and never counts a success.
        assertEquals(RTCErrorCode.ILLEGALSTATE, exchange.error);

        RoomService.getInstance().refuseUserData = true;
        // With user data refused, this toggle's report fails; the flag is lifted only after it has
        // run.
        engine.sendEventArgs(3100, audio, true);
        settle();
        RoomService.getInstance().refuseUserData = false;
        engine.sendEvent(8000, null);
        settle();
        // Clearing the log here leaves only what the next toggle writes for reported to find.
        ShadowLog.clear();
        engine.sendEventArgs(3100, audio, false);
        settle();
        assertTrue(reported());
    }

    /** Whether the engine sent the local user's resources to the room service. */
    private static boolean reported() {
        // A message from InRoomState that starts with this prefix counts as the report having been
        // sent.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("InRoomState")) {
            if (item.msg.startsWith("setRTCUserData publish")) {
                return true;
            }
        }
        return false;
    }

    /** Release quits the machine and re-enters idle: no event is taken any more. */
    private void assertReleased() {
        assertSame(engine.idleState, engine.currentState());
        // Handler.sendEmptyMessage returns false once its looper has quit, so a refused send shows
        // the machine has stopped.
        assertFalse(engine.getHandler().sendEmptyMessage(2000));
    }

    private void addDoctor(String roomId) {
        Map<String, String> data = new HashMap<>();
        // One VIDEO resource tagged "cam", with a uri built from the room id, so the seeded user
        // has exactly one remote stream in that room.
        data.put("uris", "[{\"type\":\"VIDEO\",\"tag\":\"cam\",\"uri\":\"rtc://" + roomId + "/doctor/cam\"}]");
        SignalManager.getInstance().addRoomUser(roomId, new RTCUser("doctor", data));
    }

    private void settle() {
        // Each pass drains the engine looper and then the main looper, so a reply posted from one
        // looper to the other also runs; work needing more than five such hops stays queued.
        for (int i = 0; i < 5; i++) {
            machine.idle();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Plays the caller's part for every kind of callback the engine answers.
     */
    private static class Recorder implements IRCRTCResultCallback, IRCRTCResultDataCallback<Object>, RCRTCLiveCallback {
        /**
         * Counts both onSuccess forms; onFailed only sets error, so a failure shows as a set error
         * with successes left at 0.
         */
        int successes;
        Object data;
        RTCErrorCode error;

        @Override
        public void onSuccess() {
            successes++;
        }

        @Override
        public void onSuccess(Object data) {
            successes++;
            this.data = data;
        }

        @Override
        public void onFailed(RTCErrorCode errorCode) {
            error = errorCode;
        }

        @Override
        public void onAudioStreamReceived(RCRTCAudioInputStream stream) {
            data = stream;
        }

        @Override
        public void onVideoStreamReceived(RCRTCVideoInputStream stream) {
            data = stream;
        }
    }
}

/*
 * Stops and then releases the media session and the engine's resources while disconnecting.
 * Entering stops the session at once. A 10000 message releases everything and moves to
 * connectionState. 1010 is deferred, and any other message is re-queued before moving to
 * connectedState.
 */
package cn.rongcloud.rtc.engine;

import android.os.Message;

import cn.rongcloud.rtc.core.EglBase;
import cn.rongcloud.rtc.core.audio.AudioMixer;
import cn.rongcloud.rtc.media.MediaSession;
import cn.rongcloud.rtc.monitor.NetworkConnectChangedReceiver;
import cn.rongcloud.rtc.utils.FinLog;

import io.rong.imlib.ModuleManager;

/**
 * describe： 断开连接的状态
 */
public class DisconnectingState extends BaseState {


    public DisconnectingState(RTCEngineImpl baseEngine) {
        super(baseEngine);
    }

    @Override
    public void enter() {
        super.enter();
        stopMediaSession();
    }

    @Override
    protected boolean handleMessage(Message msg, MessageArgs args) {
        switch (msg.what) {
            case 10000: {
                releaseResources();
                transitionTo(engine.connectionState);
            }
            break;
            // 1010 waits for the state that follows this one.
            case 1010:
                engine.deferMessage(msg);
                break;
            default:
                // The message is re-queued before the transition is requested, so connectedState
                // handles it rather than this state.
                engine.sendMessage(msg);
                transitionTo(engine.connectedState);
                break;
        }
        return true;
    }

    private void releaseResources() {
        FinLog.d(getName(), "unInit --> enter");
        ConnectionState connectionState = engine.connectionState;
        NetworkConnectChangedReceiver networkReceiver;
        connectionState.initialized = false;

        if (connectionState.messageRouter != null) {
            ModuleManager.removeMessageRouter(connectionState
                    .messageRouter);
            connectionState.messageRouter = null;
        }

        networkReceiver = connectionState.networkReceiver;
        if (engine.context != null && networkReceiver != null) {
            // On Android, unregistering a receiver that is not registered throws
            // IllegalArgumentException; the catch lets teardown go on, so the streams and session
            // below are still released.
            try {
                engine.context.unregisterReceiver(networkReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            connectionState.networkReceiver = null;
        }

        if (engine.localAudioStream != null) {
            engine.localAudioStream.release();
            engine.localAudioStream = null;
        }
        // Clears the mixer's default stream so it no longer refers to the audio stream released
        // above.
        AudioMixer.getInstance().setDefaultAudioStream(null);
        if (engine.localVideoStream != null) {
            engine.localVideoStream.release();
            engine.localVideoStream = null;
        }
        if (engine.mediaSession != null) {
            engine.mediaSession.release();
            engine.mediaSession = null;
        }
        if (engine.eglBase != null) {
            EglBase eglBase = engine.eglBase;
            // The EGL context is detached from this thread before release, and eglBaseContext is
            // cleared with it so no handle to the released EGL state remains.
            eglBase.detachCurrent();
            eglBase.release();
            engine.eglBase = null;
            engine.eglBaseContext = null;
        }
        // The context is cleared last because the unregister step above still needs it.
        engine.context = null;
        FinLog.d(getName(), "unInit --> over");
    }

    /**
     * This only stops the session. Release waits for the 10000 message, so the session object
     * stays usable until then.
     */
    private void stopMediaSession() {
        MediaSession mediaSession = engine.mediaSession;
        if (mediaSession != null) {
            mediaSession.stop();
        }
    }

    @Override
    public String getName() {
        return "DisconnectingState";
    }
}

/*
 * Runs while the engine watches a live stream without joining a room. IdleState fills liveUrl,
 * streamType and liveCallback through configure before moving here. Later subscribe and
 * unsubscribe requests must name the same URL, and reconnect events resubscribe with the stored
 * values. Incoming tracks are wrapped as input streams, registered with LiveStreamManager and
 * reported to liveCallback through a posted runnable. Unsubscribing or 10000 moves to idle, and
 * exit clears the stored values.
 */
package cn.rongcloud.rtc.engine;

import android.os.Message;
import android.text.TextUtils;

import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCStatusReportListener;
import cn.rongcloud.rtc.api.callback.RCRTCLiveCallback;
import cn.rongcloud.rtc.api.stream.RCRTCAudioInputStream;
import cn.rongcloud.rtc.api.stream.RCRTCInputStream;
import cn.rongcloud.rtc.api.stream.RCRTCVideoInputStream;
import cn.rongcloud.rtc.base.RCRTCAVStreamType;
import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.base.RTCErrorCode;
import cn.rongcloud.rtc.core.MediaStreamTrack;
import cn.rongcloud.rtc.impl.stream.AudioInputStreamImpl;
import cn.rongcloud.rtc.impl.stream.StreamImpl;
import cn.rongcloud.rtc.impl.stream.VideoInputStreamImpl;
import cn.rongcloud.rtc.live.LiveStreamManager;
import cn.rongcloud.rtc.signal.SignalManager;
import cn.rongcloud.rtc.utils.FinLog;
import cn.rongcloud.rtc.utils.NetUtils;
import cn.rongcloud.rtc.utils.ReportUtil;

/**
 * describe： 观察者状态。 观察者的相关业务逻辑都写在这里
 */
public class ObserverState extends BaseState {

    /**
     * Set by configure and cleared by exit; streamType is replaced after each successful
     * resubscribe.
     */
    private RCRTCAVStreamType streamType;
    private String liveUrl;
    private RCRTCLiveCallback liveCallback;

    public ObserverState(RTCEngineImpl baseEngine) {
        super(baseEngine);
    }

    @Override
    protected boolean handleMessage(Message msg, MessageArgs args) {
        switch (msg.what) {
            case 10000:
                resetToIdle(msg);
                break;
            case 8000:
            case 8002:
                reconnect();
                break;
            case 2010:
                // The payload itself is the listener, not an argument array, so getPayload is used
                // instead of getArg.
                engine.mediaSession.setStatusReportListener((IRCRTCStatusReportListener) args.getPayload());
                break;
            case 2011:
                engine.mediaSession.setStatusReportListener(null);
                break;
            case 2060:
                onTrackReceived(
                        args.getArg(0),
                        args.getArg(1),
                        args.getArg(2),
                        args.getArg(3));
                break;
            case 5000: {
                subscribeLiveStream(
                        args.getArg(0),
                        args.getArg(1),
                        args.getArg(2));
            }
            break;
            case 5001:
                onSubscribeSuccess(
                        args.getArg(0),
                        args.getArg(1));
                break;

            case 5010:
                unsubscribeLiveStream(
                        args.getArg(0),
                        args.getArg(1));
                break;
            default:
                return false;
        }
        return true;
    }


    private void onTrackReceived(final String userId, final String streamTag, RCRTCMediaType type, MediaStreamTrack track) {
        final String streamId = StreamImpl.buildStreamId(userId, streamTag);
        boolean audio = type == RCRTCMediaType.AUDIO;
        // Only AUDIO yields an audio stream, and every other media type is wrapped as video. The
        // casts in the runnable below rely on this.
        final RCRTCInputStream inputStream = audio ? new AudioInputStreamImpl(userId, streamTag, streamId) : new VideoInputStreamImpl(userId, streamTag, streamId);
        inputStream.setMediaTrack(track);
        // The stream is registered even when no callback is set, so LiveStreamManager holds it
        // either way.
        LiveStreamManager.getInstance().addInputStream(inputStream);
        if (liveCallback == null) {
            return;
        }
        final RCRTCLiveCallback callback = liveCallback;
        postRunnable(new Runnable() {
            @Override
            public void run() {
                // The callback set when the track arrived; exit() may clear the field first.
                if (audio) {
                    callback.onAudioStreamReceived((RCRTCAudioInputStream) inputStream);
                } else {
                    callback.onVideoStreamReceived((RCRTCVideoInputStream) inputStream);
                }
            }
        });
    }

    private void subscribeLiveStream(final String originalLiveUrl, final RCRTCAVStreamType type, final RCRTCLiveCallback callback) {
        ReportUtil.libTask(ReportUtil.TAG.ENGINESUBSCRIBELIVESTREAM, "liveUrl|mediaType|simulcast", originalLiveUrl, type.getMediaType(), type.getSimulcast());
        // Only the URL stored by configure is accepted. On a mismatch the request fails with a
        // parameter error and the media session is not touched.
        if (!TextUtils.equals(liveUrl, originalLiveUrl)) {
            ReportUtil.appError(ReportUtil.TAG.ENGINESUBSCRIBELIVESTREAM, 2, "code|desc", RTCErrorCode.RongRTCCodeParameterError.getValue(), "liveUrl not equal, originalLiveURL: " + liveUrl + "\n params:" +  originalLiveUrl);
            notifyFailed(RTCErrorCode.RongRTCCodeParameterError, callback);
            return;
        }

        IRCRTCResultCallback resultCallback = new IRCRTCResultCallback() {
            @Override
            public void onFailed(RTCErrorCode code) {
                ReportUtil.libError(ReportUtil.TAG.ENGINESUBSCRIBELIVESTREAM, "code|desc", code.getValue(), code.getReason());
                notifyFailed(code, callback);
            }

            @Override
            public void onSuccess() {
                ReportUtil.libRes(ReportUtil.TAG.ENGINESUBSCRIBELIVESTREAM, "code", 0);
                // Success comes back as 5001 carrying type and callback, so onSubscribeSuccess
                // updates streamType inside the machine.
                dispatchEvent(5001, new Object[]{type, callback});
            }
        };
        engine.mediaSession.subscribeLiveStream(originalLiveUrl, type, resultCallback);

    }

    private void onSubscribeSuccess(final RCRTCAVStreamType type, final RCRTCLiveCallback callback) {
        // Only the type changes. liveCallback from configure stays in place, so tracks keep going
        // to the first callback, while this callback only gets onSuccess.
        streamType = type;
        if (callback == null) {
            return;
        }
        postRunnable(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    private void reconnect() {

        // A reconnect requested while offline is dropped here, and nothing is scheduled for later.
        if (!NetUtils.isNetConnected(engine.context)) {
            FinLog.e(getName(), "net work unavailable");
            return;
        }
        IRCRTCResultCallback callback = new IRCRTCResultCallback() {
            @Override
            public void onFailed(RTCErrorCode code) {
                FinLog.e(getName(), "Live Reconnected Failed: " + code);
                // A failed resubscribe dispatches 8002, which this state handles by calling
                // reconnect again. Attempts repeat until one succeeds, the network check stops
                // them, or the state is left.
                dispatchEvent(8002, new Object[0]);
            }

            @Override
            public void onSuccess() {
                FinLog.d(getName(), "Live Reconnected onSuccess");
            }
        };
        // Reuses the URL stored by configure and the type from the latest successful subscribe.
        engine.mediaSession.subscribeLiveStream(liveUrl, streamType, callback);
    }

    protected void unsubscribeLiveStream(final String originalLiveUrl, final IRCRTCResultCallback callback) {
        ReportUtil.libTask(ReportUtil.TAG.UNSUBSCRIBELIVESTREAM, "liveUrl", originalLiveUrl);
        if (!TextUtils.equals(liveUrl, originalLiveUrl)) {
            notifyFailed(RTCErrorCode.RongRTCCodeParameterError, callback);
            ReportUtil.libError(ReportUtil.TAG.UNSUBSCRIBELIVESTREAM, 2, "code|desc", RTCErrorCode.RongRTCCodeParameterError.getValue(), "liveUrl not equal, originalLiveURL: " + liveUrl + "\n paramLiveUrl:" + originalLiveUrl);
            return;
        }
        // Local input streams are cleared before the server call, so they are gone even if
        // unsubscribing fails.
        LiveStreamManager.getInstance().clear();
        // The room type sent with the request is taken from the stored streamType.
        SignalManager.getInstance().unsubscribeLiveStream(originalLiveUrl, streamType.getRoomType().getRoomType(), new IRCRTCResultCallback() {
            @Override
            public void onFailed(RTCErrorCode code) {
                ReportUtil.libError(ReportUtil.TAG.UNSUBSCRIBELIVESTREAM, "code|desc", code.getValue(), code.getReason());
                notifyFailed(code, callback);
            }

            @Override
            public void onSuccess() {
                ReportUtil.libRes(ReportUtil.TAG.UNSUBSCRIBELIVESTREAM, "code", 0);
                notifyResult(callback);
            }
        });
        // The transition is requested without waiting for the server's answer, so the state is
        // left whether or not unsubscribing succeeds.
        transitionTo(engine.idleState);
    }


    private void resetToIdle(Message finalMessage) {
        engine.terminate();
        engine.sendMessage(finalMessage);
        transitionTo(engine.idleState);
    }

    @Override
    public void exit() {
        super.exit();
        streamType = null;
        liveUrl = null;
        liveCallback = null;
    }

    /**
     * Called by IdleState before it moves here. exit clears these fields again, so each visit
     * needs a fresh configure.
     */
    public void configure(RCRTCAVStreamType type, String originalLiveUrl, RCRTCLiveCallback callback) {
        streamType = type;
        liveUrl = originalLiveUrl;
        liveCallback = callback;
    }

    @Override
    public String getName() {
        return "ObserverState";
    }
}

/*
 * Base for the engine's states: each state keeps the shared engine and sends every event, callback
 * answer, posted runnable and transition through it, so no state drives the machine itself.
 * processMessage wraps the raw payload in MessageArgs and passes it to the subclass's
 * handleMessage, whose boolean tells the machine whether the message was consumed.
 */
package cn.rongcloud.rtc.engine;

import android.os.Message;

import cn.rongcloud.rtc.api.callback.IRCRTCFailedCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCResultDataCallback;
import cn.rongcloud.rtc.base.RTCErrorCode;
import cn.rongcloud.rtc.statemachine.State;
import cn.rongcloud.rtc.utils.FinLog;

public abstract class BaseState extends State {

    /**
     * Shared engine whose fields the states read and replace; set once in the constructor.
     */
    protected RTCEngineImpl engine;

    public BaseState(RTCEngineImpl baseEngine) {
        this.engine = baseEngine;
    }

    protected final void dispatchEvent(int what, Object obj) {
        engine.sendEvent(what, obj);
    }

    protected final void dispatchEventArgs(int what, Object... args) {
        engine.sendEventArgs(what, args);
    }

    @Override
    public final boolean processMessage(Message msg) {
        FinLog.d(getName(), "processMessage: " + msg.what);
        // The subclass's answer is returned unchanged, so false goes back to the state machine as
        // an unhandled message.
        if (handleMessage(msg, new MessageArgs(msg.obj))) {
            return true;
        } else {
            return false;
        }
    }

    protected abstract boolean handleMessage(Message msg, MessageArgs args);

    public void notifyFailed(final RTCErrorCode errorCode,
                             final IRCRTCFailedCallback callback) {
        engine.invokeFailed(errorCode, callback);
    }

    protected void notifyData(final Object object,
                              final IRCRTCResultDataCallback callback) {
        engine.invokeData(object, callback);
    }

    protected void notifyResult(final IRCRTCResultCallback callback) {
        engine.invokeResult(callback);
    }

    protected void postRunnable(Runnable runnable) {
        engine.post(runnable);
    }

    protected void transitionTo(BaseState destState) {
        engine.transitionTo(destState);
    }
}

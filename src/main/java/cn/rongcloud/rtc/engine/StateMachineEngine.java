/*
 * Wraps a StateMachine so the engine can drive BaseState objects. It owns the machine, registers
 * itself as the machine's callback, and gives the states sending, deferring and transitioning.
 * sendEvent, sendEventArgs and transitionTo report the current state's name before acting.
 * Subclasses register states with addState and start the machine with startMachine.
 */
package cn.rongcloud.rtc.engine;

import android.os.Handler;
import android.os.Message;

import cn.rongcloud.rtc.api.RCRTCEngine;
import cn.rongcloud.rtc.base.RTCErrorCode;
import cn.rongcloud.rtc.statemachine.StateMachine;
import cn.rongcloud.rtc.statemachine.StateMachineCallback;
import cn.rongcloud.rtc.utils.ReportUtil;

/**
 * describe：抽象出一个状态机的引擎， 核心逻辑都在状态机中实现
 */

public abstract class StateMachineEngine extends RCRTCEngine implements StateMachineCallback {

    private StateMachine stateMachine;

    protected StateMachineEngine() {
        stateMachine = new StateMachine("RCRTCEngine");
        stateMachine.setCallback(this);
    }


    protected void transitionTo(BaseState destState) {
        // currentState() is read before the switch, so the report pairs the old state with the
        // requested one.
        ReportUtil.libStatus(ReportUtil.TAG.TRANSITIONTOSTATE, "currentState|destState", currentState().getName(), destState.getName());
        stateMachine.transitionTo(destState);
    }

    protected BaseState currentState() {
        // The cast holds for states registered here, since addState only takes BaseState.
        return (BaseState) stateMachine.getCurrentState();
    }


    protected final void removeState(BaseState state) {
        stateMachine.removeState(state);
    }

    protected final void addState(BaseState state) {
        stateMachine.addState(state);
    }


    public final void sendEvent(int what, Object obj) {
        ReportUtil.libStatus(ReportUtil.TAG.SENDEVENTMESSAGE, "event|currentState", what, currentState().getName());
        stateMachine.sendEventMessage(what, obj);
    }

    public final void sendEventArgs(int what, Object... args) {
        ReportUtil.libStatus(ReportUtil.TAG.SENDEVENTMESSAGE, "event|currentState", what, currentState().getName());
        stateMachine.sendEventMessageArgs(what, args);
    }

    protected final void sendMessage(Message msg) {
        stateMachine.sendMessage(msg);
    }

    protected final void deferMessage(Message msg) {
        stateMachine.deferMessage(msg);
    }

    public final Handler getHandler() {
        return stateMachine.getHandler();
    }

    protected final void startMachine() {
        stateMachine.start();
    }

    @Override
    public void handleUnhandledMessage(Message msg) {
        // Reports the event code and current state under ILLEGALSTATE; nothing else is done with
        // the message.
        ReportUtil.report("L-", ReportUtil.TAG.UNHANDLEDMESSAGE, "-E", 2, "code|event|currentState", RTCErrorCode.ILLEGALSTATE.getValue(), msg.what, currentState().getName());
    }

    public void terminate() {
        // Quits the machine. IdleState and ObserverState call this and then still queue a message
        // and request a transition.
        stateMachine.quit();
    }
}

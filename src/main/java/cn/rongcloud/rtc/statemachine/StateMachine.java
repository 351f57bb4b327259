package cn.rongcloud.rtc.statemachine;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * A flat state machine on its own thread. The current state gets each message; a transition asked
 * for while it runs takes effect after it returns (exit of the old state, enter of the new one, even
 * when both are the same), and then the deferred messages go to the front of the queue in the order
 * they were deferred. The first state added is the initial one.
 */
public class StateMachine {

    private final HandlerThread thread;
    private final Handler handler;
    private final List<State> states = new ArrayList<>();
    private final List<Message> deferred = new ArrayList<>();
    private StateMachineCallback callback;
    private volatile State currentState;
    private State destState;

    public StateMachine(String name) {
        thread = new HandlerThread(name);
        thread.start();
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                dispatch(msg);
            }
        };
    }

    public void setCallback(StateMachineCallback callback) {
        this.callback = callback;
    }

    public void addState(State state) {
        states.add(state);
    }

    public void removeState(State state) {
        states.remove(state);
    }

    public State getCurrentState() {
        return currentState;
    }

    public void start() {
        currentState = states.get(0);
        handler.post(new Runnable() {
            @Override
            public void run() {
                currentState.enter();
            }
        });
    }

    public void transitionTo(State state) {
        destState = state;
    }

    public void sendEventMessage(int what, Object obj) {
        handler.obtainMessage(what, obj).sendToTarget();
    }

    public void sendEventMessageArgs(int what, Object... args) {
        handler.obtainMessage(what, args).sendToTarget();
    }

    /**
     * Sends a copy, so a state may re-send the message it is handling.
     */
    public void sendMessage(Message msg) {
        handler.sendMessage(Message.obtain(msg));
    }

    /**
     * Keeps a copy until the next transition; the looper recycles the original after dispatch.
     */
    public void deferMessage(Message msg) {
        deferred.add(Message.obtain(msg));
    }

    public Handler getHandler() {
        return handler;
    }

    public void quit() {
        thread.quitSafely();
    }

    private void dispatch(Message msg) {
        if (!currentState.processMessage(msg) && callback != null) {
            callback.handleUnhandledMessage(msg);
        }
        if (destState == null) {
            return;
        }
        State dest = destState;
        destState = null;
        currentState.exit();
        currentState = dest;
        dest.enter();
        for (int i = deferred.size() - 1; i >= 0; i--) {
            handler.sendMessageAtFrontOfQueue(deferred.get(i));
        }
        deferred.clear();
    }
}

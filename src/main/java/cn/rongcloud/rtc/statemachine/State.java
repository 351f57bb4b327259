package cn.rongcloud.rtc.statemachine;

import android.os.Message;

/**
 * One state of a {@link StateMachine}: enter/exit run on the machine's thread when it moves in and
 * out, processMessage gets each message while the state is current.
 */
public class State {

    public void enter() {
    }

    public void exit() {
    }

    /**
     * Returns true when the message was consumed; false hands it to the machine's callback.
     */
    public boolean processMessage(Message msg) {
        return false;
    }

    public String getName() {
        return getClass().getSimpleName();
    }
}

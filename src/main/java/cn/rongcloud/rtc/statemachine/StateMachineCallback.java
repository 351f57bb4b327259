/*
 * Receives each message that the current State's processMessage returned false for.
 */
package cn.rongcloud.rtc.statemachine;

import android.os.Message;

public interface StateMachineCallback {

    void handleUnhandledMessage(Message msg);
}

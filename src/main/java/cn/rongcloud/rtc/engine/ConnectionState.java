package cn.rongcloud.rtc.engine;

import android.os.Message;

import cn.rongcloud.rtc.monitor.NetworkConnectChangedReceiver;

import io.rong.imlib.ModuleManager;

/**
 * Where the engine rests once DisconnectingState has released it: the IM router and network
 * receiver are gone and no event is taken any more.
 */
public class ConnectionState extends BaseState {

    boolean initialized;
    ModuleManager.MessageRouter messageRouter;
    NetworkConnectChangedReceiver networkReceiver;

    public ConnectionState(RTCEngineImpl baseEngine) {
        super(baseEngine);
    }

    @Override
    protected boolean handleMessage(Message msg, MessageArgs args) {
        return false;
    }

    @Override
    public String getName() {
        return "ConnectionState";
    }
}

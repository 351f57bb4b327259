/*
 * Receives callbacks from the push SDK's intent service and forwards two of them to
 * GetuiPushHelper. A new client id is logged and registered as the device, and a transmitted
 * message that carries a payload is handed on for handling. Every other callback is an empty
 * override.
 */
package com.landatro.mobilemrb.getui.service;

import android.content.Context;
import android.util.Log;

import com.landatro.mobilemrb.getui.GetuiPushHelper;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * 继承 GTIntentService 接收来自个推的消息
 */

public class GeTuiIntentService extends GTIntentService {

    public GeTuiIntentService() {
    }

    @Override
    public void onReceiveServicePid(Context context, int i) {
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.e(TAG, "onReceiveClientId -> " + "clientid = " + clientid);
        GetuiPushHelper.getInstance().registerDevice(context, clientid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        // Messages without a payload are dropped here, so onMessageReceived only ever sees
        // messages that carry one.
        if (msg.getPayload() != null) {
            GetuiPushHelper.getInstance().onMessageReceived(context, msg);
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {
    }

}

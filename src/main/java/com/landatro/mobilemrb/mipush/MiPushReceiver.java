/*
 * Receives Xiaomi push callbacks and passes them to MiPushHelper: a successful registration
 * triggers saving the device token, and a tapped notification's content goes to handleRemarkPush.
 */
package com.landatro.mobilemrb.mipush;

import android.content.Context;

import com.xiaomi.mipush.sdk.ErrorCode;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

/**
 * 接收小米推送的注册结果和通知点击
 */
public class MiPushReceiver extends PushMessageReceiver {

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        // Other commands and failed registrations are ignored, so no token is saved for them.
        if (MiPushClient.COMMAND_REGISTER.equals(message.getCommand())
                && message.getResultCode() == ErrorCode.SUCCESS) {
            MiPushHelper.getInstance().saveDeviceToken(context);
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        MiPushHelper.getInstance().handleRemarkPush(context, message.getContent());
    }
}

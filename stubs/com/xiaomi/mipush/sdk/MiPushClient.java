// Stand-in for the Xiaomi push SDK (a push service that can't be had): registerPush gives this device a
// registration id and hands the register result to the PushMessageReceiver the manifest declares; topics and
// alias are kept.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
    private static String regId;
    private static String alias;
    private static final List<String> topics = new ArrayList<>();

    public static void registerPush(Context context, String appId, String appKey) {
        if (regId == null) {
            // The id lives only in this static field, so each new process makes a new one; appId
            // and appKey are not used.
            regId = UUID.randomUUID().toString().replace("-", "");
        }
        PushMessageReceiver receiver = findReceiver(context);
        if (receiver != null) {
            // The first manifest receiver extending PushMessageReceiver is built anew and called
            // on this thread, with no broadcast sent.
            receiver.onReceiveRegisterResult(context, new MiPushCommandMessage(COMMAND_REGISTER,
                    ErrorCode.SUCCESS, Collections.singletonList(regId)));
        }
    }

    public static String getRegId(Context context) {
        return regId;
    }

    public static List<String> getAllTopic(Context context) {
        return new ArrayList<>(topics);
    }

    public static void subscribe(Context context, String topic, String category) {
        if (regId != null && !topics.contains(topic)) {
            topics.add(topic);
        }
    }

    public static void setAlias(Context context, String alias, String category) {
        if (regId != null) {
            MiPushClient.alias = alias;
        }
    }

    public static List<String> getAllAlias(Context context) {
        List<String> list = new ArrayList<>();
        if (alias != null) {
            list.add(alias);
        }
        return list;
    }

    private static PushMessageReceiver findReceiver(Context context) {
        try {
            ActivityInfo[] receivers = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_RECEIVERS).receivers;
            if (receivers == null) {
                return null;
            }
            for (ActivityInfo info : receivers) {
                Class<?> c = Class.forName(info.name);
                if (PushMessageReceiver.class.isAssignableFrom(c)) {
                    return (PushMessageReceiver) c.getDeclaredConstructor().newInstance();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}

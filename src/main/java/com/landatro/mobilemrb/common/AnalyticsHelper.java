/*
 * Wraps Umeng analytics calls behind one isEnabled gate, so callers can report pages and events
 * without checking the switch themselves. preInit and init both pass the app key and the packaging
 * channel read by WalleChannelReader. init also sets the session continuation time and automatic
 * page collection. pageStart and pageEnd forward a view name to MobclickAgent, and the onEvent
 * overloads forward an event id with or without a map of attributes.
 */
package com.landatro.mobilemrb.common;

import android.content.Context;

import com.meituan.android.walle.WalleChannelReader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;

/**
 * 友盟统计帮助类
 */

public class AnalyticsHelper {
    public static void preInit(Context context) {
        if (isEnabled()) {
            UMConfigure.preInit(context, "YOUR_UMENG_APP_KEY", WalleChannelReader.getChannel(context));
        }
    }

    public static void init(Context context) {
        if (isEnabled()) {
            UMConfigure.init(context, "YOUR_UMENG_APP_KEY", WalleChannelReader.getChannel(context),
                    UMConfigure.DEVICE_TYPE_PHONE, null);
            // 1000*30 gives 30000 ms as the session continuation interval.
            MobclickAgent.setSessionContinueMillis(1000*30);
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        }
    }

    public static void pageStart(String viewName) {
        if (isEnabled()) {
            MobclickAgent.onPageStart(viewName);
        }
    }

    public static void pageEnd(String viewName) {
        if (isEnabled()) {
            MobclickAgent.onPageEnd(viewName);
        }
    }

    public static void onEvent(Context context, String eventId) {
        if (isEnabled()) {
            MobclickAgent.onEvent(context, eventId);
        }
    }

    public static void onEvent(Context context, String eventId, HashMap hashMap) {
        if (isEnabled()) {
            MobclickAgent.onEvent(context, eventId, hashMap);
        }
    }

    /**
     * Always true, so every method above forwards to the SDK; returning false here would turn all
     * of them into no-ops.
     */
    private static boolean isEnabled() {
        return true;
    }
}

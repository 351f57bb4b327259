// Stand-in for Umeng analytics (com.umeng.analytics, not served): an analytics stand-in with no server. Page starts and
// ends and events go to the log under the tag "MobclickAgent", where a run reads them.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    static final String TAG = "MobclickAgent";

    public enum PageMode {
        AUTO
    }

    public static void setSessionContinueMillis(long interval) {
        Log.i(TAG, "sessionContinueMillis " + interval);
    }

    public static void setPageCollectionMode(PageMode mode) {
        Log.i(TAG, "pageCollectionMode " + mode);
    }

    public static void onPageStart(String viewName) {
        Log.i(TAG, "pageStart " + viewName);
    }

    public static void onPageEnd(String viewName) {
        Log.i(TAG, "pageEnd " + viewName);
    }

    public static void onEvent(Context context, String eventId) {
        Log.i(TAG, "event " + eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        Log.i(TAG, "event " + eventId + " " + map);
    }
}

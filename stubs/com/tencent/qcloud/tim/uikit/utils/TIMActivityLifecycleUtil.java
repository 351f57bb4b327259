// Stand-in for Tencent's IM UI kit helper: back in the foreground, the IM notifications are cleared.
package com.tencent.qcloud.tim.uikit.utils;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;

public class TIMActivityLifecycleUtil {
    private static TIMActivityLifecycleUtil instance;
    private boolean foreground;

    public static synchronized TIMActivityLifecycleUtil getInstance() {
        if (instance == null) {
            instance = new TIMActivityLifecycleUtil();
        }
        return instance;
    }

    public void activityLifecleBack2Foreground(Context context, Activity activity) {
        foreground = true;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            // cancelAll removes every notification this app posted, not only IM ones, and
            // foreground is never set back to false.
            manager.cancelAll();
        }
    }

    public boolean isForeground() {
        return foreground;
    }
}

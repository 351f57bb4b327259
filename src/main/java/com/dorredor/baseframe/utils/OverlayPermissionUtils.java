/*
 * Checks whether this app may draw over other apps and provides the matching user prompt.
 */
package com.dorredor.baseframe.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * 悬浮窗（显示在其他应用上层）权限
 */
public class OverlayPermissionUtils {

    public static boolean hasOverlayPermission(Context context) {
        return Settings.canDrawOverlays(context);
    }

    public static String getPermissionTip() {
        // Fixed user-facing text asking the user to enable the permission.
        return "请开启悬浮窗权限，以便在视频问诊时保持通话窗口显示";
    }
}

/*
 * Makes the status bar transparent over the content and sizes a placeholder view to the bar's
 * height in a chosen colour. setColor and setStatusBarColor both call apply first, so a page needs
 * only one call.
 */
package com.landatro.mocire.baserxmvp.app.helper;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

/**
 * 沉浸式状态栏：内容延伸到状态栏下，由页面顶部的占位 View 填充状态栏的高度与颜色
 */
public class StatusBarHelper {

    /**
     * 状态栏透明、图标深色，内容延伸到状态栏下
     */
    public static void apply(Activity activity) {
        Window window = activity.getWindow();
        // Translucent status has to be cleared and system bar backgrounds drawn by the window;
        // otherwise the transparent colour set next has no effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // LAYOUT_FULLSCREEN lets the content start at the top of the screen, beneath the bar, and
        // LAYOUT_STABLE keeps the insets steady when the system UI changes.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        // Dark icons are only available from API 23; on older versions the icons stay light over
        // whatever colour the placeholder has.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * @param statusBarView 页面顶部的状态栏占位 View
     * @param colorRes      占位 View 的颜色资源
     */
    public static void setColor(Activity activity, View statusBarView, int colorRes) {
        apply(activity);
        if (statusBarView != null) {
            ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
            // The height is set only when the view already has layout params, i.e. it was inflated
            // from a layout or added to a parent.
            if (params != null) {
                params.height = getStatusBarHeight(activity);
                statusBarView.setLayoutParams(params);
            }
            statusBarView.setBackgroundColor(ContextCompat.getColor(activity, colorRes));
        }
    }

    public static void setStatusBarColor(Activity activity, View statusBarView, int colorRes) {
        setColor(activity, statusBarView, colorRes);
    }

    public static int getStatusBarHeight(Activity activity) {
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the system dimension is not found, which gives the placeholder zero
        // height.
        return resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
    }
}

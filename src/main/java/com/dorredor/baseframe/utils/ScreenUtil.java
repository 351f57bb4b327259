/*
 * Returns the display width in pixels from the application context's current display metrics.
 */
package com.dorredor.baseframe.utils;

import com.dorredor.baseframe.BaseApplication;

/**
 * 屏幕信息
 */
public class ScreenUtil {

    public static int getScreenWidth() {
        return BaseApplication.getContext().getResources().getDisplayMetrics().widthPixels;
    }
}

/*
 * Applies one dimension resource to many TextViews.
 */
package com.landatro.mobilemrb.common.helper;

import android.util.TypedValue;
import android.widget.TextView;

/**
 * 界面配置
 */
public class AppConfig {

    /** 一组文字使用同一尺寸资源 */
    public static void setTextSize(int dimenRes, TextView[] views) {
        for (TextView view : views) {
            // getDimension already returns pixels, so the size is set in PX to avoid scaling it a
            // second time.
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.getResources().getDimension(dimenRes));
        }
    }
}

/*
 * Converts dp values to whole pixels using the display density.
 */
package com.dorredor.baseframe.utils;

import com.dorredor.baseframe.BaseApplication;

/**
 * 尺寸换算
 */
public class DensityUtil {

    public static int dp2px(float dp) {
        float density = BaseApplication.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 +
        // 0.5 = 5.
        return (int) (dp * density + 0.5f);
    }
}

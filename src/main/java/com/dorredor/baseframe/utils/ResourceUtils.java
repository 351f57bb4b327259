/*
 * Looks up strings, colors, drawables and dimensions through the application context, so callers
 * need no Context of their own; getDimen is an alias.
 */
package com.dorredor.baseframe.utils;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.dorredor.baseframe.BaseApplication;

/**
 * 通过应用 Context 读取资源
 */
public class ResourceUtils {

    public static String getString(int resId) {
        // An unknown id throws Resources.NotFoundException.
        return BaseApplication.getContext().getString(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(BaseApplication.getContext(), resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(BaseApplication.getContext(), resId);
    }

    public static float getDimension(int resId) {
        // Returns the dimension already converted to pixels, as an unrounded float.
        return BaseApplication.getContext().getResources().getDimension(resId);
    }

    public static int getDimensionPixelSize(int resId) {
        // Rounds to an int pixel count, and any non-zero dimension becomes at least 1; for example
        // 0.4px gives 1.
        return BaseApplication.getContext().getResources().getDimensionPixelSize(resId);
    }

    public static int getDimen(int resId) {
        return getDimensionPixelSize(resId);
    }
}

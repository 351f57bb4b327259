/*
 * Sets a view's background and posts a runnable for the next frame, using the API 16 calls in
 * Api16Impl when the running SDK is JELLY_BEAN or newer and the older View methods otherwise.
 */
package com.dorredor.baseframe.refresh.internal;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

/**
 * View兼容类,可以更好的处理Android高低版本方法的兼容
 */
public class ViewCompatUtils {
  public static void setBackgroundCompat(View view, Drawable drawable) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      Api16Impl.setBackground(view, drawable);
    } else {
      view.setBackgroundDrawable(drawable);
    }
  }

  public static void postCompat(View view, Runnable runnable) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      Api16Impl.postOnAnimation(view, runnable);
    } else {
      // Older SDKs have no animation-frame post, so a 16 ms delay approximates one frame at 60
      // fps.
      view.postDelayed(runnable, 16);
    }
  }

  static class Api16Impl {
    public static void setBackground(View view, Drawable drawable) {
      view.setBackground(drawable);
    }

    public static void postOnAnimation(View view, Runnable runnable) {
      view.postOnAnimation(runnable);
    }
  }

}

/*
 * Shows toasts through one shared slot. Each call cancels the toast still held there, then makes
 * and shows a new one from the application context, so quick successive calls replace each other
 * instead of queuing. Every public variant goes through the private show with a short or long
 * duration and optional centering.
 */
package com.dorredor.baseframe.utils;

import android.view.Gravity;
import android.widget.Toast;

import com.dorredor.baseframe.BaseApplication;

/**
 * Toast 提示：短提示、长提示、居中提示；提示类（错误、警告、说明）均为短提示
 */
public class ToastUtils {

    /**
     * Only the most recent toast is kept, so the next call can cancel it.
     */
    private static Toast sToast;

    private static void show(CharSequence text, int duration, boolean center) {
        // Null text is ignored silently, and any toast already showing stays up.
        if (text == null) {
            return;
        }
        if (sToast != null) {
            sToast.cancel();
        }
        // Toast.makeText needs a thread with a Looper, so calls belong on the main thread.
        sToast = Toast.makeText(BaseApplication.getContext(), text, duration);
        if (center) {
            // Centers the toast on screen with zero x and y offsets.
            sToast.setGravity(Gravity.CENTER, 0, 0);
        }
        sToast.show();
    }

    public static void show(CharSequence text) {
        show(text, Toast.LENGTH_SHORT, false);
    }

    public static void showShort(CharSequence text) {
        show(text, Toast.LENGTH_SHORT, false);
    }

    public static void showLong(CharSequence text) {
        show(text, Toast.LENGTH_LONG, false);
    }

    public static void showLong(int resId) {
        // The resource id is resolved to text first; an unknown id throws
        // Resources.NotFoundException.
        showLong(BaseApplication.getContext().getString(resId));
    }

    public static void showCenter(CharSequence text) {
        show(text, Toast.LENGTH_SHORT, true);
    }

    public static void showToast(CharSequence text) {
        show(text);
    }

    public static void showMessage(CharSequence text) {
        show(text);
    }

    public static void showTip(CharSequence text) {
        show(text);
    }

    public static void showError(CharSequence text) {
        show(text);
    }

    public static void showWarning(CharSequence text) {
        show(text);
    }

    public static void warn(CharSequence text) {
        show(text);
    }
}

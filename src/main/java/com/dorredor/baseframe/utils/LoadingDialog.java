/*
 * Shows a modal progress dialog built in one step. The constructor is private, so create is the
 * only entry point; it wraps the caller's view in a padded FrameLayout, makes the dialog
 * non-cancelable and shows it before returning it.
 */
package com.dorredor.baseframe.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 加载中对话框：显示给定的进度视图，不可取消
 */
public class LoadingDialog extends Dialog {

    private LoadingDialog(Context context) {
        super(context);
    }

    /**
     * 创建并显示
     *
     * @param paddingDp 进度视图四周的留白（dp）
     */
    public static LoadingDialog create(Context context, int paddingDp, View progressView) {
        LoadingDialog dialog = new LoadingDialog(context);
        FrameLayout content = new FrameLayout(context);
        // Converts dp to pixels with rounding: 16dp at density 2 gives 32.5, which truncates to
        // 32.
        int padding = (int) (paddingDp * context.getResources().getDisplayMetrics().density + 0.5f);
        content.setPadding(padding, padding, padding, padding);
        // addView throws if progressView already has a parent, so each call needs a fresh or
        // detached view.
        content.addView(progressView);
        dialog.setContentView(content);
        // Back presses and taps outside do not close it, so the caller must dismiss the returned
        // dialog.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}

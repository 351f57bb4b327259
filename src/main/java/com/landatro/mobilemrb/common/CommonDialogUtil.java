/*
 * Builds and shows a two-button MaterialDialog with the primary colour on the positive button and
 * the application's dialog theme. The resource-id overloads resolve each string through the
 * context and pass them to the String version, so every dialog goes through the one builder.
 */
package com.landatro.mobilemrb.common;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hessian.jxzlyy.R;
import com.landatro.mociremrb.BusinessApplication;

/**
 * 通用的确认对话框（标题、内容、确定/取消）
 */
public class CommonDialogUtil {

    public static void showConfirmDialog(Context context, String title, String content, String positive, String negative,
                                         MaterialDialog.SingleButtonCallback onPositive,
                                         MaterialDialog.SingleButtonCallback onNegative) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .title(title)
                .content(content)
                .positiveText(positive)
                .negativeText(negative)
                .positiveColorRes(R.color.colorPrimary)
                .theme(BusinessApplication.getDialogTheme());
        // A null callback is skipped, so that button gets no action of its own.
        if (onPositive != null) {
            builder.onPositive(onPositive);
        }
        if (onNegative != null) {
            builder.onNegative(onNegative);
        }
        builder.show();
    }

    public static void showConfirmDialog(Context context, int title, int content, int positive, int negative,
                                         MaterialDialog.SingleButtonCallback onPositive,
                                         MaterialDialog.SingleButtonCallback onNegative) {
        // Each id must be a valid string resource, since getString throws for an unknown id.
        showConfirmDialog(context, context.getString(title), context.getString(content), context.getString(positive),
                context.getString(negative), onPositive, onNegative);
    }

    /**
     * Same as the resource-id showConfirmDialog, with the arguments passed through in the same
     * order.
     */
    public static void showDialog(Context context, int title, int content, int positive, int negative,
                                  MaterialDialog.SingleButtonCallback onPositive,
                                  MaterialDialog.SingleButtonCallback onNegative) {
        showConfirmDialog(context, title, content, positive, negative, onPositive, onNegative);
    }
}

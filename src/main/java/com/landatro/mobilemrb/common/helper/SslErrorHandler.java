/*
 * Shows a one-button alert dialog telling the user that the server certificate failed to verify.
 */
package com.landatro.mobilemrb.common.helper;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

/**
 * 证书校验失败时提示用户
 */
public class SslErrorHandler {

    private static SslErrorHandler instance;

    public static SslErrorHandler getInstance() {
        if (instance == null) {
            instance = new SslErrorHandler();
        }
        return instance;
    }

    public void handle(Activity activity) {
        // A dialog needs a live window, so a null or finishing activity gets no dialog.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The null button listener means tapping the button only dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setTitle("网络安全提示")
                .setMessage("服务器证书校验失败，当前网络可能不安全，请更换网络后重试")
                .setPositiveButton("确定", null)
                .show();
    }
}

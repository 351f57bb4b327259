/*
 * Static helpers that show prompts when location is off or denied, each offering a jump to the
 * matching system settings screen, and a login prompt that opens LoginActivity. The login prompt
 * is cached in a static field and rebuilt only when it belongs to a different context.
 */
package com.landatro.mobilemrb.common;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.landatro.mobilemrb.ui.login.LoginActivity;
import com.landatro.mobilemrb.view.LoginPromptDialog;
import com.hessian.jxzlyy.R;

/**
 * <pre>
 *     描述: 权限相关的对话框
 * </pre>
 */
public class PermissionDialogs {

    /**
     * Shared by all showLoginPrompt calls; replaced whenever the caller's context differs from the
     * one it was built with.
     */
    private static LoginPromptDialog loginDialog;

    /**
     * Positive button opens the location-source settings; the negative button only closes the
     * dialog.
     */
    public static void showLocationServiceDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("手机未开启位置服务");
        builder.setMessage("请在 设置-位置信息 (将位置服务打开)");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // NEW_TASK allows the start to work when the given context is not an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException ignored) {
                    // If the device has no location settings screen, the general settings screen
                    // is tried; a failure there is only printed.
                    intent.setAction(Settings.ACTION_SETTINGS);
                    try {
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        builder.show();
    }

    /**
     * Opens the app's own details screen in system settings so the user can grant location
     * permission; the dialog can be cancelled.
     */
    public static void showLocationPermissionDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(R.mipmap.ic_launcher_app);
        builder.setTitle("手机已关闭位置权限");
        builder.setMessage("请在 设置-应用权限 (将位置权限打开)");
        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent localIntent = new Intent();
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // From Gingerbread on, the details screen is addressed by a package: URI; on Froyo
                // and below the legacy InstalledAppDetails activity is named directly with the
                // package as an extra.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
                } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                    localIntent.setAction(Intent.ACTION_VIEW);
                    localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                    localIntent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
                }
                context.startActivity(localIntent);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(true);
        builder.create().show();
    }

    /**
     * The context must be the same object as the base context of the cached dialog's context to
     * reuse it, and that context is assumed to be a ContextWrapper or the cast throws.
     */
    public static void showLoginPrompt(final Context context) {
        if (loginDialog == null || ((ContextWrapper) loginDialog.getContext()).getBaseContext() != context) {
            loginDialog = new LoginPromptDialog(context);
        }
        loginDialog.show();
        // The listener is set on every call so it always captures the current context, even when
        // the dialog is reused.
        loginDialog.setOnLoginClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =new Intent(context, LoginActivity.class);
                // Marks the login as coming from the prompt with the value "0".
                intent.putExtra("is_guest_type","0");
                context.startActivity(intent);
                loginDialog.dismiss();
            }
        });
    }
}

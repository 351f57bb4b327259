/*
 * Reads this app's versionName from the PackageManager, never returning null.
 */
package com.dorredor.baseframe.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.dorredor.baseframe.BaseApplication;

/**
 * 应用信息
 */
public class AppInfoUtil {

    /**
     * 本应用的版本名，取不到时为 ""
     */
    public static String getVersionName() {
        Context context = BaseApplication.getContext();
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // A package without a versionName yields "" just like a lookup that throws
            // NameNotFoundException.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}

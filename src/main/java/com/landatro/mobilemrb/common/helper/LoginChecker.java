/*
 * Gates login on runtime permissions by delegating to PermissionManager: isReady reports whether
 * all of them are granted, and check asks for them.
 */
package com.landatro.mobilemrb.common.helper;

import android.app.Activity;
import android.content.Context;

import com.landatro.mobilemrb.common.permission.PermissionManager;

/**
 * 登录前的准备：应用所需的运行时权限是否都已取得，没有则申请
 */
public class LoginChecker {

    private static LoginChecker instance;

    public static LoginChecker getInstance() {
        if (instance == null) {
            instance = new LoginChecker();
        }
        return instance;
    }

    public boolean isReady() {
        return PermissionManager.getInstance().isGranted();
    }

    public void check(Context context, int requestCode) {
        // Only an Activity can show the permission prompt; any other Context makes this call do
        // nothing. The answer arrives in that Activity's onRequestPermissionsResult with
        // requestCode.
        if (context instanceof Activity) {
            PermissionManager.getInstance().requestPermission((Activity) context, requestCode);
        }
    }
}

/*
 * Keeps one list of four dangerous permissions: isGranted checks each against the application
 * context, and requestPermission asks an Activity for the whole list at once.
 */
package com.landatro.mobilemrb.common.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dorredor.baseframe.BaseApplication;

/**
 * 进入应用时申请的运行时权限（相机、位置、电话、存储）
 */
public class PermissionManager {

    /**
     * The system reports these back in onRequestPermissionsResult in this same order.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private static PermissionManager instance;

    public static PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }

    public boolean isGranted() {
        // Stops at the first permission that is not granted, so a single denial, e.g. storage,
        // makes the result false.
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(BaseApplication.application, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void requestPermission(Activity activity, int requestCode) {
        // Asks for all four even if some are already granted; the grant results come back to the
        // Activity under requestCode.
        ActivityCompat.requestPermissions(activity, PERMISSIONS, requestCode);
    }
}

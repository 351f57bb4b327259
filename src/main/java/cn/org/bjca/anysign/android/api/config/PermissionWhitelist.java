/*
 * Lists five Android permissions that getMissingPermissions compares against the permissions the
 * app manifest requests; setNames keeps a separate list that the permissions array does not depend
 * on.
 */
package cn.org.bjca.anysign.android.api.config;

import java.util.ArrayList;

/**
 * 权限白名单
 */
public class PermissionWhitelist {

    private static ArrayList<String> names;

    public static void setNames(ArrayList<String> names) {
        PermissionWhitelist.names = names;
    }

    public static final String[] permissions = {
        android.Manifest.permission.INTERNET,
        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
        android.Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,
        android.Manifest.permission.RECORD_AUDIO,
            android.Manifest.permission.CAMERA
    };
}

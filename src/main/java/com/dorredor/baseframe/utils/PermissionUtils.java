/*
 * Requests runtime permissions for a FragmentActivity through a headless RequestFragment. request
 * sorts the permissions into granted and denied, and calls back at once when none is denied.
 * Otherwise it shows a toast built from every descriptions entry and passes the whole array to the
 * fragment, which reports the split the system returns. Separate helpers check one grant, whether
 * location providers are on, an AppOps mode, and open the app's system settings page.
 */
package com.dorredor.baseframe.utils;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Binder;
import android.provider.Settings;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 运行时权限：请求（同时提示权限用途说明）、查询授权、定位开关、AppOps 状态、打开应用设置
 */
public class PermissionUtils {

    /**
     * 权限名称 -> 用途说明，请求权限时展示给用户；四个名字指向同一份说明
     */
    public static final Map<String, String> descriptions = new LinkedHashMap<>();
    public static final Map<String, String> permissionDescs = descriptions;
    public static final Map<String, String> permissionDeclarations = descriptions;
    public static final Map<String, String> permissionDescMap = descriptions;

    /**
     * The tag lets request find a fragment already attached to the activity and reuse it instead
     * of adding a second one.
     */
    private static final String FRAGMENT_TAG = "PermissionUtils.RequestFragment";
    /**
     * Results carrying any other request code are ignored by the fragment.
     */
    private static final int REQUEST_CODE = 0x5150;

    /**
     * 请求结果：是否全部授权、已授权列表、被拒绝列表
     */
    public interface ResultCallback {
        /**
         * allGranted is true only when deniedList is empty; on the immediate path grantedList
         * holds every requested permission.
         */
        void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList);
    }

    /**
     * These subinterfaces add nothing, so an implementation of any of them can be passed wherever
     * a ResultCallback is expected.
     */
    public interface PermissionCallback extends ResultCallback {
    }

    public interface OnResultListener extends ResultCallback {
    }

    public interface Callback extends ResultCallback {
    }

    public static boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermissions(FragmentActivity activity, String[] permissions, ResultCallback callback) {
        request(activity, permissions, callback);
    }

    public static void request(FragmentActivity activity, String[] permissions, ResultCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // Each entry is checked separately, so a duplicate appears twice. An empty array leaves
        // denied empty and produces onResult(true, [], []).
        for (String permission : permissions) {
            (isGranted(activity, permission) ? granted : denied).add(permission);
        }
        if (denied.isEmpty()) {
            if (callback != null) {
                callback.onResult(true, granted, denied);
            }
            return;
        }
        // The toast lists every description entry as "key: value" lines in insertion order, not
        // only the entries for denied permissions.
        if (!descriptions.isEmpty()) {
            StringBuilder tip = new StringBuilder();
            for (Map.Entry<String, String> entry : descriptions.entrySet()) {
                if (tip.length() > 0) {
                    tip.append('\n');
                }
                tip.append(entry.getKey()).append(": ").append(entry.getValue());
            }
            Toast.makeText(activity, tip, Toast.LENGTH_LONG).show();
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        RequestFragment fragment = (RequestFragment) fm.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            // commitNow attaches the fragment synchronously, so it is added before
            // requestPermissions is called on it; allowing state loss lets the commit go through
            // after the activity state is saved.
            fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
        }
        // The full array is passed, including permissions already granted, so the result lists
        // cover everything requested.
        fragment.request(permissions, callback);
    }

    /**
     * 系统定位服务（GPS 或网络定位）是否开启
     */
    public static boolean isLocationEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // True when either the GPS provider or the network provider is enabled.
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * AppOps 中某项操作的状态（0 允许，1 被禁止）；先按操作码查询，不可用时按操作名查询
     */
    public static int checkOp(Context context, int op, String opStr) {
        AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (ops == null) {
            // Without an AppOpsManager the operation is reported as allowed.
            return AppOpsManager.MODE_ALLOWED;
        }
        try {
            // Reflection looks up checkOp with an int op code; if the lookup or the call throws,
            // the string-based query below is used.
            Method method = AppOpsManager.class.getMethod("checkOp", int.class, int.class, String.class);
            return (Integer) method.invoke(ops, op, Binder.getCallingUid(), context.getPackageName());
        } catch (Exception e) {
            try {
                // checkOpNoThrow reports a mode for this process's uid instead of throwing a
                // SecurityException. Modes other than 0 and 1, such as MODE_ERRORED or
                // MODE_DEFAULT, can also come back.
                return ops.checkOpNoThrow(opStr, android.os.Process.myUid(), context.getPackageName());
            } catch (Exception ignored) {
                // If both queries fail, the operation is again treated as allowed.
                return AppOpsManager.MODE_ALLOWED;
            }
        }
    }

    public static int getPermissionState(Context context, int op, String opStr) {
        return checkOp(context, op, opStr);
    }

    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the settings screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 无界面 Fragment：代为请求权限并接收结果
     */
    public static class RequestFragment extends Fragment {

        /**
         * Holds only the callback of the latest request; a request made before the previous result
         * arrives replaces it.
         */
        private ResultCallback mCallback;

        void request(String[] permissions, ResultCallback callback) {
            mCallback = callback;
            // Fragment.requestPermissions delivers the result to this fragment's
            // onRequestPermissionsResult.
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                // A permission without a matching grant result counts as denied.
                boolean ok = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
                (ok ? granted : denied).add(permissions[i]);
            }
            ResultCallback callback = mCallback;
            // The field is cleared before the callback runs, so a callback that starts a new
            // request keeps its new callback.
            mCallback = null;
            if (callback != null) {
                // An empty result, as from an interrupted request, is not reported as all granted.
                // For example, CAMERA granted and RECORD_AUDIO denied gives (false, [CAMERA],
                // [RECORD_AUDIO]).
                callback.onResult(denied.isEmpty() && !granted.isEmpty(), granted, denied);
            }
        }
    }
}

// Stand-in for the environment check library (com.security.check, not served): emulator signs in the build properties
// and hardware; root as an su binary on the usual paths.
package com.security.check;

import android.content.Context;
import android.os.Build;

import java.io.File;

public class EnvironmentChecker {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su",
            "/vendor/bin/su", "/su/bin/su"};

    public interface Callback {
        void onEmulator(String reason);
    }

    public static boolean isEmulator(Context context, Callback callback) {
        String reason = null;
        if (Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
                || Build.FINGERPRINT.contains("emulator")) {
            reason = "fingerprint " + Build.FINGERPRINT;
        } else if (Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")) {
            reason = "model " + Build.MODEL;
        } else if (Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                || Build.HARDWARE.contains("vbox")) {
            reason = "hardware " + Build.HARDWARE;
        } else if (Build.MANUFACTURER.contains("Genymotion") || Build.PRODUCT.startsWith("sdk")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))) {
            reason = "product " + Build.MANUFACTURER + "/" + Build.PRODUCT;
        }
        if (reason != null && callback != null) {
            callback.onEmulator(reason);
        }
        return reason != null;
    }

    public static boolean isRooted() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}

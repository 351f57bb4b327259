/*
 * Detects emulators, rooted devices, debuggable builds and attached debuggers, and records any hit
 * in one shared static flag. A UI call can then show a blocking dialog that ends the process.
 * checkEmulator and startDebugWatch set the flag, and startDebugWatch also starts a background
 * thread that polls every two seconds for a Java debugger or a nonzero TracerPid. showDebugDialog
 * only reads the flag, so it acts only if a check has already marked detection before it is
 * called. exitApp clears the flag before killing the process.
 */
package com.landatro.mobilemrb.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Debug;
import android.os.Process;
import android.util.Log;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.landatro.mociremrb.BusinessApplication;
import com.hessian.jxzlyy.R;
import com.security.check.EnvironmentChecker;
import com.dorredor.baseframe.utils.ResourceUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * 调试检测工具类
 */
public class DebugDetector {
    private static DebugDetector instance;
    /**
     * Static, so a value set by the watcher thread or by checkEmulator is the one showDebugDialog
     * reads.
     */
    private static boolean debugDetected = false;

    /**
     * 实例化
     */
    public static DebugDetector getInstance() {
        if (instance == null) {
            synchronized (DebugDetector.class) {
                instance = new DebugDetector();
            }
        }
        return instance;
    }


    /**
     * 模拟器检测
     */
    private boolean isEmulatorEnvironment(Context context) {
        return EnvironmentChecker.isEmulator(context, null);

    }

    /**
     * root检测
     */
    private boolean isRooted() {
        return EnvironmentChecker.isRooted();
    }

    /**
     * 应用设置为调试
     */
    private boolean isAppDebuggable(Context context) {
        try {
            // FLAG_DEBUGGABLE is set when the manifest marks the app debuggable; any exception
            // while reading it counts as not debuggable.
            return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)
                    != 0;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * root环境或者配置调试包
     */
    private boolean isRootOrDebugConfigured(Context context) {
        return isAppDebuggable(context) || isRooted();
    }

    /**
     * 是否为调试状态
     */
    private boolean isDebugging() {
        // Debug.isDebuggerConnected covers a Java debugger, and the TracerPid check also catches a
        // native tracer attached with ptrace.
        return isDebuggerConnected() || hasTracerPid();
    }

    private boolean isDebuggerConnected() {
        return Debug.isDebuggerConnected();
    }

    /**
     * 检测当前进程是否被调试
     *
     * @return true：存在TracPid，调试，false：不存在TracerPid， 未调试
     */
    private boolean hasTracerPid() {
        // For pid 1234 this builds /proc/1234/status, whose TracerPid line holds the pid of the
        // tracing process, or 0 when none.
        java.lang.String filePath =
                String.format(Locale.US, "/proc/%d/status", Process.myPid());
        File file = new File(filePath);
        try (BufferedReader bufferedReader =
                     new BufferedReader(new FileReader(file))) {
            java.lang.String line;
            while ((line = bufferedReader.readLine()) != null) {
                if (line.contains("TracerPid")) {
                    String[] array = line.split(":");
                    // A line "TracerPid:\t5678" splits into two parts and 5678 != 0, so tracing is
                    // reported; "TracerPid:\t0" falls through. A read or parse failure is logged
                    // and the result is false.
                    if (array.length == 2
                            && Integer.parseInt(array[1].trim()) != 0) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 启动模拟器检测
     */
    public void checkEmulator(Context context) {
        // Exempt models skip the emulator check entirely and are never flagged by it.
        if (isEnabled() && !isExemptModel() && isEmulatorEnvironment(context)) {
            Log.e("\n\n反调试-------\n\n", "该设备被识别为模拟器");
            markDebugDetected();
        }
    }

    /**
     * 启动调试监控
     */
    public void startDebugWatch(Context context) {
        if (isEnabled()) {
            if (isRootOrDebugConfigured(context)) {
                markDebugDetected();
                Log.e("\n\n反调试-------\n\n", "root环境或者配置调试");
            }
            // The poll loop never returns, so it runs on its own thread instead of blocking the
            // caller; each call starts another such thread.
            new Thread(this::monitorDebugger).start();
        }
    }

    /**
     * 调试监听轮询操作
     */
    private void monitorDebugger() {
        while (true) {
            try {
                // An interrupt during the 2-second sleep is only logged, and the loop goes on
                // polling.
                Thread.sleep(2000);
                Log.e("\n\n反调试-------\n\n", "debugger进程跟踪未调试");
                if (isDebugging()) {
                    Log.e("\n\n反调试-------\n\n", "debugger进程跟踪");
                    // Marking only sets the flag; showDebugDialog must still be called for
                    // anything visible to happen.
                    markDebugDetected();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置是否检测到调试
     */
    public void setDebugDetected(boolean isDetected) {
        debugDetected = isDetected;
    }

    /**
     * 标记
     */
    private void markDebugDetected() {
        setDebugDetected(true);
    }

    /**
     * 退出app
     */
    private void exitApp() {
        try {
            // The flag is cleared first. System.exit(0) runs only if killProcess returns, and any
            // exception falls back to System.exit(1).
            setDebugDetected(false);
            Process.killProcess(Process.myPid());
            System.exit(0);
        } catch (Exception ex) {
            ex.printStackTrace();
            System.exit(1);
        }
    }

    /**
     * 检测到调试，显示弹框提示，并退出app
     */
    public void showDebugDialog(Context context) {
        if (debugDetected) {
            // cancelable(false) means the dialog can only be left through its button, which exits
            // the app.
            new MaterialDialog.Builder(context)
                    .content(ResourceUtils.getString(R.string.debugger_tips_msg))
                    .positiveText("知道了")
                    .theme(BusinessApplication.getDialogTheme())
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog,
                                            DialogAction which) {
                            exitApp();
                        }
                    })
                    .cancelable(false).show();

            // 3秒后自动退出app
            Observable.interval(0, /*period*/ 1, /*unit*/ TimeUnit.SECONDS)
                    .take(4)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer() {
                        @Override
                        public void accept(Object o) throws Exception {
                            onTick((Long) o);
                        }

                        public void onTick(Long seconds) throws Exception {
                            // interval(0, 1 s) emits 0, 1, 2, 3 at 0, 1, 2 and 3 seconds, and
                            // take(4) stops after that. Value 3 therefore arrives three seconds
                            // after the dialog opens and exits the app even if the button is never
                            // pressed.
                            if (seconds == 3) { // 计数间隔为3秒，若计数到3，即3秒后，退出app
                                exitApp();
                            }
                        }
                    });
        }
    }

    /**
     * 不做模拟器检测的机型
     */
    private boolean isExemptModel() {
        // The first two models match by substring of Build.MODEL, the third only by the exact
        // model string.
        return Build.MODEL.contains("JDN2-W") || Build.MODEL.contains("BZT3-W") || Build.MODEL.equals("Lenovo L71091");
    }

    /**
     * 是否启用反调试检测
     */
    public boolean isEnabled() {
        // Always true, so checkEmulator and startDebugWatch always run their checks.
        return true;
    }
}

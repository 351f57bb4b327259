/*
 * Counts started activities to detect a return to the foreground, and offers static helpers for a
 * light dialog theme and a build-environment suffix.
 */
package com.landatro.mociremrb;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.afollestad.materialdialogs.Theme;
import com.dorredor.baseframe.BaseApplication;
import com.hessian.jxzlyy.R;

/**
 * 业务层 Application：启动时初始化第三方 SDK（initThirdPartySdk），应用从后台回到前台时
 * 调 onAppForeground。当前登录用户见 MainApplication.getUser()（Context 已有实例方法 getUser()，
 * 这里不能再有同名静态方法）。
 */
public class BusinessApplication extends BaseApplication {
    /**
     * Number of activities between onStart and onStop. Only the lifecycle callbacks change it, and
     * they run on the main thread.
     */
    private int startedActivities;

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                // The post-increment tests the old value, so only the step from 0 to 1 fires.
                // Starting A (0→1) fires; starting B (1→2) and then stopping A (2→1) fire nothing.
                if (startedActivities++ == 0) {
                    onAppForeground(activity);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        // Called after super.onCreate and after the callbacks are registered; the version in this
        // class does nothing.
        initThirdPartySdk();
    }

    /** 第三方 SDK 初始化，由各渠道的 Application 实现 */
    public void initThirdPartySdk() {
    }

    /** 应用切入前台 */
    protected void onAppForeground(Activity activity) {
    }

    public static Theme getDialogTheme() {
        return Theme.LIGHT;
    }

    /** 构建环境："_" + 字符串资源 build_env（如 _online、_gray、_test） */
    public static String getBuildEnv() {
        // A build_env of "gray" gives "_gray". This needs BaseApplication's context to be
        // available.
        return "_" + getContext().getString(R.string.build_env);
    }
}

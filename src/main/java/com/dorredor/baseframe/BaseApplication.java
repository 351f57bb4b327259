/*
 * On start, stores the Application and its context in static fields. It then tracks the foreground
 * activity through lifecycle callbacks: an activity becomes top when it is created or resumed, and
 * it is cleared only when that same activity is destroyed. Pause and stop change nothing, so after
 * the app goes to the background the last resumed activity stays recorded.
 */
package com.dorredor.baseframe;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * 基础 Application：保存全局 Context 与当前（最上层）Activity
 */
public class BaseApplication extends Application {

    public static Application application;
    public static Context appContext;
    /**
     * 当前显示的 Activity（topActivity 与 currentActivity 同时更新）
     */
    public static Activity topActivity;
    public static Activity currentActivity;

    /**
     * Returns null until onCreate has run.
     */
    public static Context getContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        appContext = getApplicationContext();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                setTop(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                setTop(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // When B finishes over A, A usually resumes before B is destroyed. Without this
                // check, B's destroy would wipe the freshly set A.
                if (topActivity == activity) {
                    setTop(null);
                }
            }
        });
    }

    /**
     * Keeps both static fields equal at every update.
     */
    private static void setTop(Activity activity) {
        topActivity = activity;
        currentActivity = activity;
    }
}

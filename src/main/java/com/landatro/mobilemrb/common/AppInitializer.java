/*
 * Runs the start-up steps for the home screen in a fixed order: analytics, emulator and debugger
 * checks, the push token, and then an optional silent version check.
 */
package com.landatro.mobilemrb.common;

import android.app.Activity;

import com.landatro.mobilemrb.common.business.BusinessManager;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * 同意隐私政策后、进入首页时的初始化：统计、反调试检测、推送 token，按需检查新版本
 */
public class AppInitializer {

    private final Activity activity;

    public AppInitializer(Activity activity) {
        this.activity = activity;
    }

    public void init(boolean checkVersion) {
        AnalyticsHelper.init(activity.getApplicationContext());
        DebugDetector.getInstance().checkEmulator(activity);
        DebugDetector.getInstance().startDebugWatch(activity);
        BusinessManager.getInstance().initPushToken(activity);
        if (checkVersion) {
            // This cast requires the activity to be an RxAppCompatActivity whenever checkVersion
            // is true, otherwise a ClassCastException is thrown.
            new UpdateChecker((RxAppCompatActivity) activity).checkVersion(false);
        }
    }
}

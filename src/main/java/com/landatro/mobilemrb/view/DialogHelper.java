/*
 * Opens pages through a lazily created singleton. openPage forwards to ModuleRouter.openModule,
 * and openEvaluatePage starts HtmlActivity with its arguments as intent extras.
 */
package com.landatro.mobilemrb.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.landatro.mobilemrb.ui.HtmlActivity;

/**
 * 从 RN 打开混合模块页面或评价页
 */
public class DialogHelper {

    private static DialogHelper instance;

    public static DialogHelper getInstance() {
        if (instance == null) {
            instance = new DialogHelper();
        }
        return instance;
    }

    public void openPage(Context context, String consultType, String url, String serviceCode) {
        // The argument order changes here: openModule takes consultType, url and serviceCode in
        // that order.
        ModuleRouter.getInstance().openModule(context, consultType, url, serviceCode);
    }

    /** 评价页：H5 页面，参数随 "param" 带入 */
    public void openEvaluatePage(Activity activity, String url, String title, String tag, String param) {
        Intent intent = new Intent(activity, HtmlActivity.class);
        // The extras are keyed webUrl, title, specialTag and param.
        intent.putExtra("webUrl", url);
        intent.putExtra("title", title);
        intent.putExtra("specialTag", tag);
        intent.putExtra("param", param);
        activity.startActivity(intent);
    }
}

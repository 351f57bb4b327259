/*
 * Fixes the setup order for subclasses, which supply only a layout id and two init hooks.
 * Registration with AppManager lasts from onCreate to onDestroy, and mContext is the activity
 * itself.
 */
package com.landatro.mocire.baserxmvp.app.base;

import android.content.Context;
import android.os.Bundle;

import com.landatro.mocire.baserxmvp.app.manager.AppManager;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * Activity 基类：加入 Activity 栈，设置布局后依次调用 initView、initData
 */
public abstract class BaseCmActivity extends RxAppCompatActivity {

    protected Context mContext;

    public abstract int getContentViewId();

    public abstract void initView();

    public abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
        mContext = this;
        // The layout is set before initView, so subclasses can find their views there. initData
        // runs after initView and can rely on the views set up in it.
        setContentView(getContentViewId());
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().removeActivity(this);
    }
}

/*
 * Gives model subclasses RxLifecycle's bindToLifecycle transformer from the LifecycleProvider they
 * were built with, to compose onto their request streams so they end with the page;
 * applyTransformer and bindLifecycle return the same transformer under other names.
 */
package com.landatro.mvplib.base;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Model 基类：请求绑定到页面（Activity 或 Fragment）的生命周期，页面销毁时自动取消
 */
public abstract class BaseMvpModel implements MvpModel {

    private final LifecycleProvider<?> mLifecycleProvider;

    public BaseMvpModel(LifecycleProvider<?> lifecycleProvider) {
        this.mLifecycleProvider = lifecycleProvider;
    }

    protected <T> LifecycleTransformer<T> bindToLifecycle() {
        return mLifecycleProvider.bindToLifecycle();
    }

    protected <T> LifecycleTransformer<T> applyTransformer() {
        return bindToLifecycle();
    }

    protected <T> LifecycleTransformer<T> bindLifecycle() {
        return bindToLifecycle();
    }
}

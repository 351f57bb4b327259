/*
 * After detachView, getView returns null, so results that arrive later must check it before use.
 */
package com.landatro.mvplib.base;

/**
 * MVP 中的 Presenter：持有 View，页面销毁时解除
 */
public abstract class MvpPresenter<V, M extends MvpModel> {

    protected V mView;

    public MvpPresenter(V view) {
        this.mView = view;
    }

    public V getView() {
        return mView;
    }

    public void detachView() {
        mView = null;
    }
}

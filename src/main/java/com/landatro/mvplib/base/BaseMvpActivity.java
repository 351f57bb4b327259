/*
 * Base activity for the MVP screens: onCreate builds the presenter, sets the layout, then calls
 * initView and initData in that order, and onDestroy detaches the presenter's view before the
 * framework teardown.
 */
package com.landatro.mvplib.base;

import android.content.Context;
import android.os.Bundle;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * MVP Activity 基类：创建 Presenter，设置布局后依次调用 initView、initData
 */
public abstract class BaseMvpActivity<V, M extends MvpModel, P extends MvpPresenter<V, M>> extends RxAppCompatActivity {

    protected P mPresenter;
    protected Context mContext;

    public abstract P createPresenter();

    public abstract int getContentViewId();

    public abstract void initView();

    public abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Runs before setContentView, so a presenter's constructor cannot find views yet; initView
        // is the first hook where the layout exists.
        mPresenter = createPresenter();
        setContentView(getContentViewId());
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}

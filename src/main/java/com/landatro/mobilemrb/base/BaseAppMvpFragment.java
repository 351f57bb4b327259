/*
 * Base fragment that creates its presenter in onCreate, inflates and binds the layout once, and
 * tracks whether the page is really shown. onResume, setUserVisibleHint and onHiddenChanged all
 * feed dispatchVisible, which checks the view flag, hidden state and visible hint before calling
 * the hooks. mViewCreated follows the view's life, while mViewInitialized and mFirstVisible only
 * ever move once per instance. Binding and the presenter are released in onDestroy rather than
 * onDestroyView because the root view outlives each view cycle.
 */
package com.landatro.mobilemrb.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.landatro.mobilemrb.MainApplication;
import com.landatro.mociremrb.bean.User;
import com.landatro.mvplib.base.MvpModel;
import com.landatro.mvplib.base.MvpPresenter;
import com.trello.rxlifecycle2.components.support.RxFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 具体项目的 MVP Fragment 基类：加载 getLayoutId 布局并绑定 ButterKnife，视图创建后依次调用
 * initView、initData；每次对用户可见时调用 onVisible，第一次可见时先调用 createdChange2Visible。
 * 布局每个实例只加载一次：视图被销毁后再创建（如 ViewPager 中离开又回到的页面）沿用原视图，
 * initView、initData 也只调用一次（子类在其中注册 EventBus，只能注册一次）
 */
public abstract class BaseAppMvpFragment<V, M extends MvpModel, P extends MvpPresenter<V, M>> extends RxFragment {

    /**
     * Made in onCreate and may be null; onDestroy checks for that.
     */
    protected P mPresenter;
    /**
     * Kept across onDestroyView so a recreated view reuses it.
     */
    protected View mRootView;
    private Unbinder mUnbinder;
    /**
     * True between onViewCreated and onDestroyView; visibility events are ignored outside that
     * span.
     */
    private boolean mViewCreated;
    /**
     * Set once, so initView and initData never run twice for one instance.
     */
    private boolean mViewInitialized;
    /**
     * Cleared on the first dispatched showing, so createdChange2Visible runs at most once.
     */
    private boolean mFirstVisible = true;

    public abstract P createPresenter();

    public abstract int getLayoutId();

    protected abstract void initData();

    protected abstract void createdChange2Visible();

    protected void initView(View view) {
    }

    protected void onVisible() {
    }

    /**
     * 当前登录用户
     */
    protected User getUser() {
        return MainApplication.getUser();
    }

    /**
     * 页面正显示给用户（已恢复、未隐藏、在 ViewPager 中为当前页）
     */
    protected boolean isFragmentVisible() {
        // Unlike dispatchVisible, this also requires isResumed.
        return mViewCreated && isResumed() && !isHidden() && getUserVisibleHint();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made before any view exists, so createPresenter must not touch views.
        mPresenter = createPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The first call inflates and binds; later calls take the kept view out of its old parent,
        // since a View can have only one parent and adding it again would throw
        // IllegalStateException.
        if (mRootView == null) {
            mRootView = inflater.inflate(getLayoutId(), container, false);
            // The Unbinder is kept until onDestroy because the bound views stay in use after
            // onDestroyView.
            mUnbinder = ButterKnife.bind(this, mRootView);
        } else if (mRootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs before initData, so views are set up before data arrives.
        if (!mViewInitialized) {
            mViewInitialized = true;
            initView(view);
            initData();
        }
        // Set after the one-time init, so hooks called from init see no visible state yet.
        mViewCreated = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, such as coming back from another activity, so onVisible can fire
        // many times.
        dispatchVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can change before the fragment resumes, for example while a ViewPager sets up
        // pages; onResume dispatches in that case. A page set up with the hint false returns early
        // on resume, then swiping to it calls here and runs createdChange2Visible followed by
        // onVisible.
        if (isResumed()) {
            dispatchVisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only showing is reported; nothing runs when the fragment is hidden.
        if (!hidden) {
            dispatchVisible();
        }
    }

    private void dispatchVisible() {
        // The view, hidden and hint checks make every caller share one rule for what counts as
        // shown.
        if (!mViewCreated || isHidden() || !getUserVisibleHint()) {
            return;
        }
        if (mFirstVisible) {
            mFirstVisible = false;
            createdChange2Visible();
        }
        onVisible();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so visibility changes while no view exists call no hooks.
        mViewCreated = false;
    }

    @Override
    public void onDestroy() {
        // Unbound here rather than in onDestroyView because the root view and its bindings are
        // reused until the fragment itself is destroyed.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        // Detached before super.onDestroy, while the fragment still exists.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}

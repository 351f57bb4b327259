/*
 * Static placeholder for guest tabs: it only supplies its layout, with a null presenter and empty
 * hooks, so the base class shows the layout and does nothing else.
 */
package com.landatro.guestmodemrb.fragment.other;

import com.hessian.jxzlyy.R;
import com.landatro.mobilemrb.base.BaseAppMvpFragment;
import com.landatro.mvplib.base.MvpModel;
import com.landatro.mvplib.base.MvpPresenter;

/**
 * 游客模式下需要登录的页签占位页（点这些页签会先去登录）
 */
public class GuestOtherFragment extends BaseAppMvpFragment<Object, MvpModel, MvpPresenter<Object, MvpModel>> {

    @Override
    public MvpPresenter<Object, MvpModel> createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_guest_other;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void createdChange2Visible() {
    }
}

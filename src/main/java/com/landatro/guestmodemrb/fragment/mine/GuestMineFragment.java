/*
 * Guest version of the Mine tab, whose only action opens the login screen from the tv_guest_login
 * view. It has no presenter and no data or first-visible work.
 */
package com.landatro.guestmodemrb.fragment.mine;

import android.content.Intent;
import android.view.View;

import com.hessian.jxzlyy.R;
import com.landatro.mobilemrb.base.BaseAppMvpFragment;
import com.landatro.mobilemrb.ui.login.LoginActivity;
import com.landatro.mvplib.base.MvpModel;
import com.landatro.mvplib.base.MvpPresenter;

/**
 * 游客模式的“我的”页：点击登录/注册进入登录页
 */
public class GuestMineFragment extends BaseAppMvpFragment<Object, MvpModel, MvpPresenter<Object, MvpModel>> {

    @Override
    public MvpPresenter<Object, MvpModel> createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_guest_mine;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Bound once, because the base class runs initView only the first time the view is
        // created.
        view.findViewById(R.id.tv_guest_login).setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            // Passed as the string "0", not a boolean or int, so the login screen has to read it
            // with getStringExtra.
            intent.putExtra("is_guest_type", "0");
            startActivity(intent);
        });
    }

    /**
     * Nothing to load; the screen is static.
     */
    @Override
    protected void initData() {
    }

    /**
     * No work on first showing.
     */
    @Override
    protected void createdChange2Visible() {
    }
}

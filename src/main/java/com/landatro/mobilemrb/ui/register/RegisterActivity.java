/*
 * Registers an account or resets a password, chosen by the intent's "type" extra, and uses
 * LoginModel for both the SMS code and the submit call. initView builds the model, reads the type
 * and any prefilled phone and pwd, and wires the two buttons. obtainCode and submit each check the
 * input locally before calling the server. On errCode "0", submit returns the phone to the caller
 * under REGISTER_RESULT_TAG and finishes.
 */
package com.landatro.mobilemrb.ui.register;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.dorredor.baseframe.utils.ToastUtils;
import com.hessian.jxzlyy.R;
import com.landatro.mobilemrb.base.BaseAppMvpActivity;
import com.landatro.mobilemrb.ui.login.LoginActivity;
import com.landatro.mobilemrb.ui.login.LoginModel;
import com.landatro.mvplib.base.MvpPresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册（"type" 0）或重置密码（1）：手机号、短信验证码、密码；成功后把手机号以 "phone" 交回登录页
 */
public class RegisterActivity extends BaseAppMvpActivity<Object, LoginModel, MvpPresenter<Object, LoginModel>> {

    private EditText mEtPhone;
    private EditText mEtCode;
    private EditText mEtPswd;
    private LoginModel model;
    private int type;

    @Override
    public MvpPresenter<Object, LoginModel> createPresenter() {
        // No presenter is used. Requests go through the model field directly.
        return null;
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_register;
    }

    @Override
    public void initView() {
        model = new LoginModel(this);
        // A missing extra defaults to 0, the register mode. Any other value is treated as password
        // reset.
        type = getIntent().getIntExtra("type", 0);
        mEtPhone = findViewById(R.id.et_register_phone);
        mEtCode = findViewById(R.id.et_register_code);
        mEtPswd = findViewById(R.id.et_register_pswd);
        ((TextView) findViewById(R.id.tv_register_title)).setText(type == 0 ? "注册帐号" : "重置密码");
        // A missing extra leaves the field empty, because setText accepts null.
        mEtPhone.setText(getIntent().getStringExtra("phone"));
        mEtPswd.setText(getIntent().getStringExtra("pwd"));
        findViewById(R.id.tv_register_obtain).setOnClickListener(v -> obtainCode());
        findViewById(R.id.btn_register).setOnClickListener(v -> submit());
    }

    @Override
    public void initData() {
    }

    private String text(EditText editText) {
        return editText.getText().toString();
    }

    private void obtainCode() {
        // Only the length is checked, not the characters.
        if (text(mEtPhone).length() != 11) {
            ToastUtils.showShort("手机号格式不正确");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", text(mEtPhone));
        // The code kind sent to the server differs from the page type: mode 0 sends "1" and any
        // other mode sends "2".
        map.put("type", type == 0 ? "1" : "2");
        // An errCode of "0" means the code was sent. Otherwise the server's message is shown.
        model.sendAuthCode(map).subscribe(result -> ToastUtils.showShort(
                "0".equals(result.getErrCode()) ? "验证码已发送" : result.getErrMsg()), e -> ToastUtils.showShort("网络异常，请稍后重试"));
    }

    private void submit() {
        // All three checks run before any request: a phone of length 11, a non-empty code and a
        // password of at least 6 characters.
        if (text(mEtPhone).length() != 11 || TextUtils.isEmpty(text(mEtCode)) || text(mEtPswd).length() < 6) {
            ToastUtils.showShort("请填写手机号、验证码和不少于6位的密码");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", text(mEtPhone));
        map.put("code", text(mEtCode));
        map.put("password", text(mEtPswd));
        // register receives the mode itself, so the same map serves both registration and reset.
        model.register(type, map).subscribe(result -> {
            if ("0".equals(result.getErrCode())) {
                // The phone is read again when the response arrives, so an edit made after tapping
                // submit changes what is returned.
                setResult(RESULT_OK, new Intent().putExtra(LoginActivity.REGISTER_RESULT_TAG, text(mEtPhone)));
                finish();
            } else {
                ToastUtils.showShort(result.getErrMsg());
            }
        }, e -> ToastUtils.showShort("网络异常，请稍后重试"));
    }
}

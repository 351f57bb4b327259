/*
 * Presenter for the login screen. The view calls checkPhone and checkPassword before submitting;
 * on bad input each pushes a message to the view and returns false. login and wechatLogin share
 * onLogin, which stores the ticket and user on success and otherwise dispatches on errCode.
 * onError handles transport failures for every request here, the SMS code requests included.
 */
package com.landatro.mobilemrb.ui.login;

import android.text.TextUtils;

import com.dorredor.baseframe.utils.PreferenceHelper;
import com.dorredor.baseframe.utils.ToastUtils;
import com.hessian.jxzlyy.R;
import com.landatro.mobilemrb.MainApplication;
import com.landatro.mociremrb.bean.User;
import com.landatro.mociremrb.net.model.BaseModel;
import com.landatro.mvplib.base.MvpPresenter;
import com.trello.rxlifecycle2.LifecycleProvider;


import java.util.HashMap;
import java.util.Map;

/**
 * 登录：校验输入，按服务端的 errCode 分派到视图
 * （0/3 登录成功，2 未注册，1235 需短信验证码，55 验证码错误，其余提示服务端消息）
 */
public class LoginPresenter extends MvpPresenter<LoginView, LoginModel> {

    private final LoginModel model;

    public LoginPresenter(LoginView view) {
        super(view);
        // The view must also be a LifecycleProvider; otherwise this cast throws ClassCastException
        // during construction.
        model = new LoginModel((LifecycleProvider<?>) view);
    }

    public boolean checkPhone(CharSequence phone) {
        if (TextUtils.isEmpty(phone)) {
            mView.showPhoneLayoutError("请输入手机号");
            return false;
        }
        // Only the length is tested: 11 characters pass, and 10 or 12 fail.
        if (phone.length() != 11) {
            mView.showPhoneLayoutError("手机号格式不正确");
            return false;
        }
        return true;
    }

    public boolean checkPassword(CharSequence password) {
        if (TextUtils.isEmpty(password)) {
            mView.showPswdLayoutError("请输入密码");
            return false;
        }
        if (password.length() < 6) {
            // The view is cast to Context to read the string resource, so a view that is not a
            // Context throws here.
            mView.showPswdLayoutError(((android.content.Context) mView).getString(R.string.hint_pswd_min_length));
            return false;
        }
        return true;
    }

    public void login(String phone, String pwd, String type, String code) {
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("password", pwd);
        map.put("type", type);
        map.put("code", code);
        model.login(map).subscribe(this::onLogin, this::onError);
    }

    public void wechatLogin(String code) {
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        model.wechatLogin(map).subscribe(this::onLogin, this::onError);
    }

    private void onLogin(BaseModel<User> result) {
        String errCode = result.getErrCode();
        if (mView == null) {
            return;
        }
        // Success needs a success code and a non-null user. A success code with null data falls
        // through to the last branch and shows the server message.
        if (("0".equals(errCode) || "3".equals(errCode)) && result.getData() != null) {
            User user = result.getData();
            // FlashActivity later skips the login screen only when this stored ticket and the
            // in-memory user set on the next line are both present.
            PreferenceHelper.getInstance().put("ticket", user.getTicket());
            MainApplication.setUser(user);
            mView.turn2HomeActivity(user, errCode);
        } else if ("2".equals(errCode)) {
            mView.showRegisterDialog();
        } else if ("1235".equals(errCode) || "55".equals(errCode)) {
            // errCode is passed through so the view can tell the two cases apart.
            mView.doubleFactorView(errCode);
        } else {
            ToastUtils.showShort(result.getErrMsg());
        }
    }

    /**
     * The result reaches the view whatever its errCode, so the view judges whether the send
     * worked.
     */
    public void obtainAuthCode(Map<String, Object> params) {
        model.sendAuthCode(params).subscribe(result -> {
            if (mView != null) {
                mView.sendVerCode(result);
            }
        }, this::onError);
    }

    public void resendAuthCode(Map<String, Object> params) {
        obtainAuthCode(params);
    }

    /**
     * Because this handler is shared, a failed login also calls showReObtainAuthView.
     */
    private void onError(Throwable e) {
        ToastUtils.showShort("网络异常，请稍后重试");
        if (mView != null) {
            mView.showReObtainAuthView();
        }
    }
}

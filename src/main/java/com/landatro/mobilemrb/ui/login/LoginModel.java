/*
 * Builds the login screen's network calls as RxJava Observables. Each public method pairs an
 * endpoint, given as a two-element array of path and api-version, with a ResponseConverter, and
 * hands both to post. post sends the params as a JSON body through OkGo, subscribes on the io
 * scheduler, delivers on the main thread, and applies the lifecycle binding from the provider
 * given to the constructor. No request is sent until the caller subscribes.
 */
package com.landatro.mobilemrb.ui.login;

import com.baseframe.utils.blacklist.bean.SendReMsg;
import com.landatro.mociremrb.bean.User;
import com.landatro.mociremrb.net.ApiEndpoints;
import com.landatro.mociremrb.net.RequestBodies;
import com.landatro.mociremrb.net.convert.ResponseConverter;
import com.landatro.mociremrb.net.model.BaseModel;
import com.landatro.mvplib.base.BaseMvpModel;
import com.lzy.okgo.OkGo;
import com.lzy.okrx2.adapter.ObservableBody;
import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * 登录、短信验证码、注册与微信登录的请求
 */
public class LoginModel extends BaseMvpModel {

    /** 微信授权码换登录用户、注册、重置密码（路径与 api-version，同 ApiEndpoints 的写法） */
    static final String[] WECHAT_LOGIN = {"user/wechat/login", "2.0.0"};
    static final String[] REGISTER = {"user/register", "2.0.0"};
    static final String[] RESET_PASSWORD = {"user/password/reset", "2.0.0"};

    public LoginModel(LifecycleProvider<?> lifecycleProvider) {
        super(lifecycleProvider);
    }

    public Observable<BaseModel<User>> login(Map<String, Object> params) {
        // The empty braces make an anonymous subclass, so the full generic type BaseModel<User> is
        // recorded in its class and can be read back at runtime.
        return post(ApiEndpoints.LOGIN, params, new ResponseConverter<BaseModel<User>>() {
        });
    }

    public Observable<BaseModel<User>> wechatLogin(Map<String, Object> params) {
        return post(WECHAT_LOGIN, params, new ResponseConverter<BaseModel<User>>() {
        });
    }

    public Observable<BaseModel<SendReMsg>> sendAuthCode(Map<String, Object> params) {
        return post(ApiEndpoints.SEND_SMS_CODE, params, new ResponseConverter<BaseModel<SendReMsg>>() {
        });
    }

    /** type 0 注册，1 重置密码 */
    public Observable<BaseModel<Object>> register(int type, Map<String, Object> params) {
        // Any type other than 0, not only 1, posts to the reset-password endpoint.
        return post(type == 0 ? REGISTER : RESET_PASSWORD, params,
                new ResponseConverter<BaseModel<Object>>() {
                });
    }

    /**
     * api[0] is the path and api[1] the api-version header value, so both elements must be
     * present.
     */
    private <T> Observable<T> post(String[] api, Map<String, Object> params, ResponseConverter<T> converter) {
        return OkGo.<T>post(ApiEndpoints.buildUrl(api[0]))
                .headers("api-version", api[1])
                .upJson(RequestBodies.toJson(params))
                .converter(converter)
                .adapt(new ObservableBody<T>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<T>bindToLifecycle());
    }
}

/*
 * Drives the phone-and-password sign-in screen. RxBinding streams watch the phone field, the
 * password field and the agreement checkbox, and a throttled login button checks them through the
 * presenter before handing the credentials to LoginPresenter.login. The presenter answers through
 * the LoginView callbacks here, which open the main screen, offer registration, or start an SMS
 * second-factor flow. In that flow obtainAuthClick or toResendClick request a code,
 * sendVerCode opens the code dialog, and verCodeTime runs a 60-second resend countdown whose
 * Disposable is shared in obtainAuthDisposable. WeChat authorization, the agreement pages and the
 * guest-mode exit are handled from the same click handler.
 */
package com.landatro.mobilemrb.ui.login;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.baseframe.utils.blacklist.BlacklistHelper;
import com.baseframe.utils.blacklist.bean.SendReMsg;
import com.landatro.mobilemrb.base.BaseAppMvpActivity;
import com.landatro.mobilemrb.common.LoginDialog;
import com.landatro.mobilemrb.common.CustomDialog;
import com.landatro.mobilemrb.common.UpdateChecker;
import com.landatro.mobilemrb.common.helper.AppConfig;
import com.landatro.mobilemrb.common.helper.LoginChecker;
import com.landatro.mobilemrb.common.business.BusinessManager;
import com.landatro.mobilemrb.common.business.BusinessUtil;
import com.landatro.mobilemrb.ui.main.MainActivity;
import com.landatro.mobilemrb.ui.register.RegisterActivity;
import com.landatro.mobilemrb.wechat.WXEntryActivity;
import com.landatro.mocire.baserxmvp.app.manager.AppManager;
import com.landatro.mociremrb.bean.User;
import com.landatro.mociremrb.common.ConfigUtils;
import com.landatro.mociremrb.common.PhoneHelper;
import com.landatro.mociremrb.net.model.BaseModel;
import com.landatro.mvplib.rx.BaseObserver;
import com.landatro.mvplib.rx.bus.RxBus;
import com.landatro.mvplib.rx.bus.RxBusEvent;
import com.google.android.material.textfield.TextInputLayout;
import com.hessian.jxzlyy.R;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxCompoundButton;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorredor.baseframe.utils.DrawableClickHelper;
import com.dorredor.baseframe.utils.KeyboardUtils;
import com.dorredor.baseframe.utils.PreferenceHelper;
import com.dorredor.baseframe.utils.ToastUtils;
import com.dorredor.baseframe.utils.ResourceUtils;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class LoginActivity extends BaseAppMvpActivity<LoginView, LoginModel, LoginPresenter> implements LoginView {

    @BindView(R.id.et_phone)
    EditText mEtPhone;

    @BindView(R.id.txt_layout_phone)
    TextInputLayout mTxtLayoutPhone;

    @BindView(R.id.et_pswd)
    EditText mEtPswd;

    @BindView(R.id.txt_layout_pswd)
    TextInputLayout mTxtLayoutPswd;

    @BindView(R.id.tv_register)
    TextView mTvRegister;

    @BindView(R.id.tv_reset_pswd)
    TextView mTvResetPswd;

    @BindView(R.id.tv_split)
    TextView tvSplit;

    @BindView(R.id.ctv_agreement)
    CheckBox mCtvAgreement;

    @BindView(R.id.liner_fs)
    LinearLayout liner_fs;

    @BindView(R.id.liner_weixin)
    LinearLayout liner_weixin;

    @BindView(R.id.btn_login)
    Button mBtnLogin;

    @BindView(io.rong.imkit.R.id.tv_title)
    TextView mTvTitle;

    /**
     * initView creates these three streams once, and every loginClick call reuses them, so
     * loginClick must not run before initView.
     */
    private Observable<CharSequence> mObservablePhone;
    private Observable<CharSequence> mObservablePswd;
    private Observable<Boolean> mObservableCtvAgreement;

    /**
     * Holds the subscription of the running countdown from verCodeTime, so showReObtainAuthView
     * and sendVerCode can stop it before the resend button is restored or another countdown
     * starts.
     */
    private Disposable obtainAuthDisposable;

    private IWXAPI iwxapi;

    @BindView(R.id.liner_weixin_login)
    LinearLayout liner_weixin_login;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    @BindView(R.id.tv_private)
    TextView tvPrivate;
    @BindView(R.id.ll_guest_back)
    LinearLayout llGuestBack;

    /**
     * Read from the "is_guest_type" extra. The value "0" shows the guest back row and makes any
     * key in onKeyDown just close this screen.
     */
    private String isGuestType;

    /**
     * 注册结果返回码
     */
    private static final int REGISTER_RESULT_CODE = 10;
    /**
     * 注册结果数据
     */
    public static final String REGISTER_RESULT_TAG = "phone";

    /**
     * 重新登录时的手机号
     */
    public static final String RELOGIN_TAG = "phone";

    @Override
    public LoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        // FLAG_SECURE keeps the window contents out of screenshots and the recent-apps preview,
        // because the screen shows the typed credentials.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        //清除之前登录的ticket
        PreferenceHelper.getInstance().put("ticket", "");
        isGuestType = getIntent().getStringExtra("is_guest_type");

        AppConfig.setTextSize(R.dimen.txt_login_edt, new TextView[]{mTvRegister, mTvResetPswd, tvSplit});

        mObservablePhone = RxTextView.textChanges(mEtPhone);
        mObservablePswd = RxTextView.textChanges(mEtPswd);
        mObservableCtvAgreement = RxCompoundButton.checkedChanges(mCtvAgreement);

        // Only the phone field passes true, so only it gets the clear icon toggled while text is
        // typed.
        observeEditText(mObservablePhone, mTxtLayoutPhone, true);
        observeEditText(mObservablePswd, mTxtLayoutPswd, false);


        // Tapping the phone field's compound drawable empties the field and removes the drawable
        // at once, without waiting for the text stream to react to the empty text.
        new DrawableClickHelper(mEtPhone, new DrawableClickHelper.OnDrawableClickListener() {
            @Override
            public void onDrawableClick(View view, Drawable drawable) {
                super.onDrawableClick(view, drawable);
                mEtPhone.setText(null);
                mEtPhone.setCompoundDrawables(null, null, null, null);
            }
        });

        // throttleFirst ignores further taps for two seconds after one is accepted, so a double
        // tap sends one login. Type "1" with an empty code is the plain password login; the code
        // dialog sends type "3" instead.
        RxView.clicks(mBtnLogin)
                .throttleFirst(2L, TimeUnit.SECONDS)
                .subscribe(o -> loginClick("1", ""));

        // A relogin can pass the last phone number under RELOGIN_TAG. It is formatted through
        // PhoneHelper first, and the field is left alone when the result is empty.
        String phone = getIntent().getStringExtra(RELOGIN_TAG);

        phone = PhoneHelper.getInstance().format(phone);
        if (!TextUtils.isEmpty(phone)) {
            mEtPhone.setText(phone);
        }

        // The minimum-length hint shows only while the password field has focus, in a smaller text
        // size set through ConfigUtils.
        mEtPswd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ConfigUtils.setHintWithSize(LoginActivity.this, mEtPswd, getString(R.string.hint_pswd_min_length), R.dimen.txt_small_size);
                } else {
                    mEtPswd.setHint(null);
                }
            }
        });
        // The two extra login rows are shown only for the hospital key "bj_yyel" and are hidden
        // otherwise.
        if (BusinessUtil.isHospital("bj_yyel")) {
            liner_fs.setVisibility(View.VISIBLE);
            liner_weixin.setVisibility(View.VISIBLE);
        } else {
            liner_fs.setVisibility(View.GONE);
            liner_weixin.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(isGuestType) && isGuestType.equals("0")) {
            llGuestBack.setVisibility(View.VISIBLE);
        } else {
            llGuestBack.setVisibility(View.GONE);
        }
        rxbus();
    }

    @Override
    public void initData() {
        // Starts a version check with the checker as soon as data setup runs.
        UpdateChecker checker = new UpdateChecker(LoginActivity.this);
        checker.checkVersion(false);
    }

    @OnClick({R.id.liner_weixin_login, R.id.tv_register, R.id.tv_reset_pswd, R.id.tv_agreement, R.id.tv_private,R.id.ll_guest_back})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.tv_register:
                // Type 0 opens RegisterActivity for registration and type 1 for password reset.
                // The same number is stored under the "RegisterActivity" preference key.
                turn2ActivityByType(view, 0);
                PreferenceHelper.getInstance().put("RegisterActivity", 0);
                break;
            case R.id.tv_reset_pswd:
                turn2ActivityByType(view, 1);
                PreferenceHelper.getInstance().put("RegisterActivity", 1);
                break;
            case R.id.liner_weixin_login:
                // The WeChat API is created and registered on every tap. If the WeChat app is not
                // installed, the flow stops after a short toast and no request is sent.
                iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
                iwxapi.registerApp("YOUR_WECHAT_APP_ID");
                if (!iwxapi.isWXAppInstalled()) {
                    ToastUtils.showShort("未检测到微信");
                    return;
                }
                // 发送授权登录信息
                SendAuth.Req req = new SendAuth.Req();
                // The request asks for the snsapi_userinfo scope. The state string travels with it
                // and is returned in the WeChat response.
                req.scope = "snsapi_userinfo";
                req.state = "com.hessian.jxzlyy";
                iwxapi.sendReq(req);

                break;
            case R.id.tv_agreement:
                BusinessUtil.turn2RN(this, "ServiceAgreement");
                break;
            case R.id.tv_private:
                BusinessUtil.turn2RN(this, "PrivacyPolicy");
                break;
            case R.id.ll_guest_back:
                finish();
                break;
        }
    }

    /**
     * Only registration (type 0) carries over the typed phone and password. The tapped view is
     * shared as "share_title" for the transition, and the result returns to onActivityResult under
     * REGISTER_RESULT_CODE.
     */
    private void turn2ActivityByType(View view, int type) {
        Intent intent = new Intent(this, RegisterActivity.class);
        intent.putExtra("type", type);
        if (type == 0) {
            intent.putExtra("phone", getText(mEtPhone));
            intent.putExtra("pwd", getText(mEtPswd));
        }
        startActivityForResult(intent, REGISTER_RESULT_CODE,
                ActivityOptionsCompat
                        .makeSceneTransitionAnimation(this, new Pair<>(view, "share_title"))
                        .toBundle());
    }

    @Override
    public void showPhoneLayoutError(String error) {
        // Shows the error on the layout, then focuses the field and opens the keyboard so the user
        // can correct it at once. Typing later clears the error through observeEditText.
        mTxtLayoutPhone.setError(error);
        mEtPhone.requestFocus();
        KeyboardUtils.showSoftInput(this);
    }

    @Override
    public void showPswdLayoutError(String error) {
        mTxtLayoutPswd.setError(error);
        mEtPswd.requestFocus();
        KeyboardUtils.showSoftInput(this);
    }

    @Override
    public void turn2HomeActivity(User user, String errCode) {
        // When errCode is "3", the second-factor dialog may be open, so it is dismissed before
        // this screen finishes.
        if (errCode.equals("3")) {
            if (null != factorDialog) {
                factorDialog.dismiss();
            }
        }
        Intent intent = new Intent(mContext, MainActivity.class);
        intent.putExtra("user", user);
        startActivity(intent);
        finish();
        // The user is synced only after the main screen has been started, only when a user came
        // back, and only when BusinessManager asks for a sync.
        if (user != null && BusinessManager.getInstance().shouldSyncUser()) {
            BusinessManager.getInstance().syncUser(user.getUserId());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When RegisterActivity succeeds, the returned phone (key "phone", the same key as
        // RELOGIN_TAG) fills the field and focus moves to the password.
        if (resultCode == RESULT_OK && requestCode == REGISTER_RESULT_CODE) {
            String phone = data.getStringExtra(REGISTER_RESULT_TAG);
            if (!TextUtils.isEmpty(phone)) {
                mEtPhone.setText(phone);
                mEtPswd.requestFocus();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * showFactorDialog creates this dialog, and it stays set afterwards. obtainAuthClick and
     * toResendClick check it for null to decide whether to restart the countdown.
     */
    private LoginDialog factorDialog;

    /**
     * These views come from the dialog builder and stay null until showFactorDialog first runs.
     * That is why showReObtainAuthView and the countdown check mTvObtainAuth for null.
     */
    private EditText mEtFactorAuth;
    private TextView mErrVerCode;
    private Observable<CharSequence> mObservableAuth;
    private TextView mTvObtainAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler to this activity's views.
        ButterKnife.bind(this);

    }


    /**
     * Maps each text change to whether the field is non-empty. Non-empty text turns off an error
     * already shown on the layout. For the phone field it also shows the clear icon while there is
     * text and removes the icon when the field is empty.
     */
    private <T extends TextInputLayout> void observeEditText(Observable<CharSequence> textObservable, T view, boolean username) {
        textObservable.map(charSequence -> !TextUtils.isEmpty(charSequence))
                .subscribe(enabled -> {
                    if (enabled) {
                        if (!TextUtils.isEmpty(view.getError())) {
                            view.setErrorEnabled(false);
                        }
                    }
                    if (username) {
                        if (enabled) {
                            Drawable drawable = ResourceUtils.getDrawable(R.drawable.ic_login_phone_clear);
                            // setCompoundDrawables draws nothing without bounds, so the icon's
                            // bounds are set from its minimum size first.
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            mEtPhone.setCompoundDrawables(null, null, drawable, null);
                        } else {
                            mEtPhone.setCompoundDrawables(null, null, null, null);
                        }
                    }
                });
    }

    /**
     * RxBinding streams emit their current value when subscribed, so combineLatest runs the
     * combiner once, right away, with the present phone, password and checkbox state. The
     * immediate dispose then drops those subscriptions, so later typing cannot fire another login.
     */
    private void loginClick(String type, String code) {
        Observable.combineLatest(
                mObservablePhone, mObservablePswd, mObservableCtvAgreement,
                (phone, password, agree) -> {
                    if (!agree) {
                        ToastUtils.showLong(R.string.hint_register_no_auth);
                        return false;
                    }
                    LoginChecker instance = LoginChecker.getInstance();
                    if (!instance.isReady()) {
                        // If LoginChecker is not ready, its check is started, but the login
                        // decision below does not wait for it.
                        instance.check(this, 1);
                    }
                    // Because && short-circuits, checkPassword is not called when checkPhone
                    // fails.
                    return mPresenter.checkPhone(phone) && mPresenter.checkPassword(password);
                })
                .subscribe(pass -> {
                    if (pass) {
                        // The fields are read again here rather than using the combined values;
                        // both hold the same content at this moment.
                        mPresenter.login(getText(mEtPhone), getText(mEtPswd), type, code);
                    }
                })
                .dispose();
    }


    private String getText(TextView view) {
        return view.getText().toString();
    }

    /**
     * Holds the phone number captured when a dialog opens; it is shown in that dialog's message.
     */
    private String dialogPhone = "";

    private void rxbus() {
        // Requesting Long.MAX_VALUE lets the flowable deliver every bus event without backpressure
        // limits. Only events with code 9821 are acted on: the WeChat auth code in their JSON data
        // goes to the presenter's WeChat sign-in and any WXEntryActivity is closed through AppManager.
        // The subscription ends at DESTROY, so a left screen no longer takes bus events.
        RxBus.getInstance().toFlowable(RxBusEvent.class).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Subscriber<RxBusEvent>() {
            @Override
            public void onSubscribe(Subscription subscription) {
                subscription.request(Long.MAX_VALUE);
            }

            @Override
            public void onNext(RxBusEvent rxBusBean) {
                String json = rxBusBean.getData();
                if (rxBusBean.getCode() == 9821) {
                    mPresenter.wechatLogin(JSON.parseObject(json).getString("code"));
                    AppManager.getInstance().finishActivity(WXEntryActivity.class);
                }
            }

            @Override
            public void onError(Throwable t) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        /**跳过登录，跳过后直接返回*/
        if ("0".equals(isGuestType)) {
            finish();
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Outside guest mode, the first back press, or one more than 2000 ms after the last,
            // shows a toast, records the time and is consumed. For example, presses at 10000 and
            // 11500 ms differ by 1500, so the app exits; presses at 10000 and 12500 differ by
            // 2500, so the toast shows again and the timer restarts.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
                return true;
            } else {
                AppManager.getInstance().exitApp();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds the second-factor dialog, taking its resend button, error label and code input from
     * the builder, and then starts the countdown. Resend taps are throttled to one per two
     * seconds. The dialog is not cancelable, so only its two buttons close it.
     */
    private void showFactorDialog() {
        dialogPhone = getText(mEtPhone);
        LoginDialog.Builder builder = new LoginDialog.Builder(this);
        mTvObtainAuth = (TextView) builder.getObtainAuthView();
        mErrVerCode = (TextView) builder.getVerCodeView();
        mEtFactorAuth = (EditText) builder.getFactorAuthEdit();
        mObservableAuth = RxTextView.textChanges(mEtFactorAuth);
        RxView.clicks(mTvObtainAuth)
                .throttleFirst(2L, TimeUnit.SECONDS)
                .subscribe(o -> toResendClick());
        factorDialog = builder.setTitle("")
                .setMessage("已往您" + dialogPhone + "的手机上发送了一条短信验证码")
                .setPositiveButton("确定", v -> {
                    // Confirm hides the old error label and refuses an empty code. Otherwise it
                    // repeats the login as type "3" with the entered code.
                    mErrVerCode.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(getText(mEtFactorAuth))) {
                        ToastUtils.showLong("请输入验证码");
                        return;
                    }
                    loginClick("3", getText(mEtFactorAuth));
                })
                .setNegativeButton("取消", v -> {
                    // Cancel stops the countdown and re-enables the resend button before closing,
                    // so reopening the dialog starts from a usable state.
                    showReObtainAuthView();
                    factorDialog.dismiss();
                })
                .setCancelable(false)
                .create();
        if (factorDialog != null) {
            factorDialog.show();
        }
        verCodeTime();
    }


    private CustomDialog registerDialog;

    /**
     * Offers to register the typed number. The positive button opens registration with type 0,
     * exactly like tapping tv_register; the negative button only closes the dialog.
     */
    @Override
    public void showRegisterDialog() {
        dialogPhone = getText(mEtPhone);
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        registerDialog = builder
                .setMessage(dialogPhone + "尚未注册，请核对该手机号是否正确。如号码无误，请注册后再进行登录。")
                .setPositiveButton("注册帐号", v -> {
                    turn2ActivityByType(v, 0);
                    PreferenceHelper.getInstance().put("RegisterActivity", 0);
                    registerDialog.dismiss();
                })
                .setNegativeButton("重新输入", v -> {
                    registerDialog.dismiss();
                })
                .createTwoButtonDialog();
        registerDialog.show();
    }

    /**
     * 获取验证码
     */

    private void obtainAuthClick() {
        // The countdown is restarted here only when the dialog already exists, because
        // showFactorDialog starts its own countdown when it opens.
        mPresenter.obtainAuthCode(getAuthCodeParams());
        //弹框已显示时重新开始倒计时
        if (factorDialog != null)
            verCodeTime();
    }

    /**
     * 重新发送短信
     */

    private void toResendClick() {
        // Follows the same countdown rule as obtainAuthClick, but asks the presenter to resend
        // instead of to obtain.
        mPresenter.resendAuthCode(getAuthCodeParams());
        //弹框已显示时重新开始倒计时
        if (factorDialog != null)
            verCodeTime();
    }

    /**
     * 设置验证码参数
     */
    private Map<String, Object> getAuthCodeParams() {
        // Both code requests send the same map: the app id, the phone field's current text and
        // type "7".
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("app", "YOUR_APP_ID");
        map.put("mobile", getText(mEtPhone));
        map.put("type", "7");
        return map;
    }

    @Override
    public void showReObtainAuthView() {
        // Stops any running countdown and puts the re-obtain label back on an enabled button.
        // Before the dialog exists, mTvObtainAuth is null and there is nothing to restore.
        if (null != obtainAuthDisposable) {
            ConfigUtils.dispose(obtainAuthDisposable);
        }
        if (null != mTvObtainAuth) {
            mTvObtainAuth.setEnabled(true);
            mTvObtainAuth.setText(ResourceUtils.getString(R.string.txt_register_re_obtain_auth));
        }
    }

    @Override
    public void doubleFactorView(String type) {
        // The presenter passes a code here: "1235" requests an SMS code through obtainAuthClick,
        // which later reaches sendVerCode, and "55" shows the label inside the open dialog. Any
        // other value does nothing.
        if (type.equals("1235")) {
            obtainAuthClick();
        } else if (type.equals("55")) {//验证码错误
            mErrVerCode.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void sendVerCode(BaseModel<SendReMsg> model) {
        // Any running countdown is stopped first. ErrCode "0" or "-1" opens the code dialog, which
        // starts a fresh countdown. "906" hands the data to BlacklistHelper and restores the
        // resend button. A null model or any other code only leaves the countdown stopped.
        if (null != obtainAuthDisposable) {
            ConfigUtils.dispose(obtainAuthDisposable);
        }
        if (null != model && (model.getErrCode().equals("0") || model.getErrCode().equals("-1"))) {
            showFactorDialog();
        } else if (null != model && model.getErrCode().equals("906")) {
            //黑名单
            BlacklistHelper.showBlacklist(mContext, model.getData());
            if (null != obtainAuthDisposable) {
                ConfigUtils.dispose(obtainAuthDisposable);
            }
            if (null != mTvObtainAuth) {
                mTvObtainAuth.setEnabled(true);
                mTvObtainAuth.setText(ResourceUtils.getString(R.string.txt_register_re_obtain_auth));
            }
        }
    }

    public void verCodeTime() {
        // interval emits 0, 1, 2 and so on, one per second with no initial delay, and take(60)
        // stops after 60 values. The label shows 59 minus the tick, so tick 0 shows 59 and tick 59
        // shows 0, after which onComplete restores the button. Ticks are handled on the main
        // thread, and the chain ends at DESTROY so views are not touched afterwards.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(60)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseObserver<Long>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stores the subscription so a later call can stop this countdown. Each
                        // new countdown overwrites the field with its own subscription.
                        obtainAuthDisposable = d;
                    }

                    @Override
                    public void onNext(Long number) {
                        if (null != mTvObtainAuth) {
                            // The resend button stays disabled for every tick of the countdown and
                            // is enabled again only through showReObtainAuthView.
                            mTvObtainAuth.setEnabled(false);
                            String txt = String.format(ResourceUtils.getString(R.string.txt_register_re_obtain_auth_time), 59L - number) + ResourceUtils.getString(R.string.txt_register_re_obtain_auth);
                            mTvObtainAuth.setText(txt);
                        }
                    }

                    @Override
                    public void onComplete() {
                        showReObtainAuthView();
                    }
                });
    }
}

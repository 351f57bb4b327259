/*
 * Decides the first screen. Without a stored privacy consent, initData opens a dialog: agreeing
 * stores the flag and calls turn2Next at once, and refusing finishes the activity. With consent
 * already stored, turn2Next is posted to a main-looper handler after SPLASH_DELAY. turn2Next
 * starts one next activity and finishes this one, and onDestroy clears the handler so a pending
 * post cannot start a screen after this activity is gone.
 */
package com.landatro.mobilemrb.ui.flash;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dorredor.baseframe.utils.PreferenceHelper;
import com.hessian.jxzlyy.R;
import com.landatro.guestmodemrb.GuestModeActivity;
import com.landatro.mobilemrb.MainApplication;
import com.landatro.mobilemrb.base.BaseAppMvpActivity;
import com.landatro.mobilemrb.common.PrivacyPolicyDialog;
import com.landatro.mobilemrb.common.business.BusinessUtil;
import com.landatro.mobilemrb.ui.login.LoginActivity;
import com.landatro.mobilemrb.ui.main.MainActivity;
import com.landatro.mvplib.base.MvpModel;
import com.landatro.mvplib.base.MvpPresenter;

/**
 * 启动页：首次启动先征得隐私政策同意（同意记入 "PrivacyPolicy"，不同意退出），
 * 之后有 ticket 进首页，没有则进登录页（游客模式进游客首页）
 */
public class FlashActivity extends BaseAppMvpActivity<Object, MvpModel, MvpPresenter<Object, MvpModel>> {

    /**
     * Milliseconds; used only when consent is already stored, because the consent path moves on as
     * soon as the user agrees.
     */
    private static final long SPLASH_DELAY = 1500;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A field rather than a local so the button lambdas can dismiss it; it is assigned before
     * show, so it is non-null when they run.
     */
    private PrivacyPolicyDialog privacyDialog;

    @Override
    public MvpPresenter<Object, MvpModel> createPresenter() {
        return null;
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_flash;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        // Any non-empty stored value counts as consent.
        if (TextUtils.isEmpty(PreferenceHelper.getInstance().getString("PrivacyPolicy", ""))) {
            showPrivacyPolicy();
        } else {
            handler.postDelayed(this::turn2Next, SPLASH_DELAY);
        }
    }

    private void showPrivacyPolicy() {
        // The two link listeners open RN pages and leave the dialog open; only the buttons dismiss
        // it.
        privacyDialog = new PrivacyPolicyDialog.Builder(this)
                .setTitle("服务协议和隐私政策")
                .setMessage("请您务必审慎阅读、充分理解“服务协议”和“隐私政策”各条款。您可阅读《服务协议》和《隐私政策》了解详细信息，如您同意，请点击“同意”开始接受我们的服务。")
                .setAgreeServiceListener(v -> BusinessUtil.turn2RN(this, "ServiceAgreement"))
                .setAgreePrivacyListener(v -> BusinessUtil.turn2RN(this, "PrivacyPolicy"))
                .setPositiveButton("同意", v -> {
                    PreferenceHelper.getInstance().put("PrivacyPolicy", "1");
                    privacyDialog.dismiss();
                    turn2Next();
                })
                .setNegativeButton("不同意", v -> {
                    privacyDialog.dismiss();
                    finish();
                })
                .create();
        privacyDialog.show();
    }

    private void turn2Next() {
        Intent intent;
        // Both a stored ticket and an in-memory user are required. The user is then passed on as
        // the "user" extra, which MainActivity reads if the application has no user.
        if (!TextUtils.isEmpty(PreferenceHelper.getInstance().getString("ticket", "")) && MainApplication.getUser() != null) {
            intent = new Intent(this, MainActivity.class);
            intent.putExtra("user", MainApplication.getUser());
        } else if (getResources().getBoolean(R.bool.guest_mode)) {
            intent = new Intent(this, GuestModeActivity.class);
        } else {
            intent = new Intent(this, LoginActivity.class);
        }
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending post, including the delayed turn2Next.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}

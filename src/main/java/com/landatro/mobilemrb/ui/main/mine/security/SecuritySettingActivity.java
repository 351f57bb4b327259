/*
 * Holds the unlock settings screen. The password and fingerprint switches are stored as booleans
 * in preferences. The notification switch mirrors whether the system allows this app's
 * notifications, and tapping it opens the system settings page. The fingerprint row shows only on
 * devices with fingerprint hardware. The notification state is re-read in onResume, so it reflects
 * changes made in system settings.
 */
package com.landatro.mobilemrb.ui.main.mine.security;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.core.app.NotificationManagerCompat;

import butterknife.BindView;

import com.landatro.mobilemrb.base.BaseAppActivity;
import com.landatro.mobilemrb.view.SwitchButton;
import com.landatro.mocire.baserxmvp.app.helper.StatusBarHelper;
import com.landatro.mocire.baserxmvp.app.helper.ToolbarHelper;
import com.hessian.jxzlyy.R;
import com.dorredor.baseframe.utils.PreferenceHelper;

/**
 * 解锁设置：密码解锁、指纹解锁两个开关存入偏好；通知开关显示系统通知是否打开，点击去系统设置
 */
public class SecuritySettingActivity extends BaseAppActivity implements View.OnClickListener {

    /**
     * Preference keys; both default to false when never written.
     */
    private static final String KEY_PASSWORD_LOCK = "security_password_lock";
    private static final String KEY_FINGERPRINT_LOCK = "security_fingerprint_lock";

    @BindView(R.id.status_bar)
    View mStatusBar;
    @BindView(R.id.sb_password)
    SwitchButton mSbPassword;
    @BindView(R.id.fl_password)
    FrameLayout mFlPassword;
    @BindView(R.id.sb_fingerprint)
    SwitchButton mSbFingerprint;
    @BindView(R.id.fl_fingerprint)
    FrameLayout mFlFingerprint;
    @BindView(R.id.rl_fingerprint)
    RelativeLayout mRlFingerprint;
    @BindView(R.id.rl_notifaction)
    RelativeLayout rl_notifaction;
    @BindView(R.id.fl_notifaction)
    FrameLayout fl_notifaction;
    @BindView(R.id.sb_notifaction)
    SwitchButton sb_notifaction;

    ToolbarHelper mToolbarHelper;

    @Override
    public int getContentViewId() {
        return R.layout.activity_security_setting;
    }

    @Override
    public void initView() {
        StatusBarHelper.setColor(this, mStatusBar, R.color.white);
        mToolbarHelper = new ToolbarHelper(this);
        mToolbarHelper.setTitle(getString(R.string.txt_security_setting_activity_title));
        // The fingerprint row is hidden when the device reports no fingerprint feature.
        mRlFingerprint.setVisibility(getPackageManager().hasSystemFeature(PackageManager.FEATURE_FINGERPRINT) ? View.VISIBLE : View.GONE);
        mFlPassword.setOnClickListener(this);
        mFlFingerprint.setOnClickListener(this);
        fl_notifaction.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Switches start from the stored values, so a first visit shows both off.
        mSbPassword.setChecked(PreferenceHelper.getInstance().getBoolean(KEY_PASSWORD_LOCK, false));
        mSbFingerprint.setChecked(PreferenceHelper.getInstance().getBoolean(KEY_FINGERPRINT_LOCK, false));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, because the user may change notifications in system settings
        // and come back.
        sb_notifaction.setChecked(NotificationManagerCompat.from(this).areNotificationsEnabled());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_password:
                // Flips the switch, then stores its new state, so the preference always matches
                // what is shown.
                mSbPassword.setChecked(!mSbPassword.isChecked());
                PreferenceHelper.getInstance().putBoolean(KEY_PASSWORD_LOCK, mSbPassword.isChecked());
                break;
            case R.id.fl_fingerprint:
                mSbFingerprint.setChecked(!mSbFingerprint.isChecked());
                PreferenceHelper.getInstance().putBoolean(KEY_FINGERPRINT_LOCK, mSbFingerprint.isChecked());
                break;
            case R.id.fl_notifaction:
                // Opens this app's notification settings. The switch is not changed here; onResume
                // picks up the result.
                Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                startActivity(intent);
                break;
        }
    }
}

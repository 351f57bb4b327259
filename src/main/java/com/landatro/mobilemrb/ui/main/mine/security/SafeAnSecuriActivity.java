/*
 * Security settings screen that sets up the toolbar and routes taps on two rows: one opens
 * SecuritySettingActivity, the other calls BusinessUtil.turn2RN with the key "Mine_Privite". The
 * password and fingerprint image and frame views are bound but get no listener or data here, and
 * initData does nothing.
 */
package com.landatro.mobilemrb.ui.main.mine.security;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.landatro.mobilemrb.base.BaseAppActivity;
import com.landatro.mobilemrb.common.business.BusinessUtil;
import com.landatro.mocire.baserxmvp.app.helper.StatusBarHelper;
import com.landatro.mocire.baserxmvp.app.helper.ToolbarHelper;
import com.hessian.jxzlyy.R;

public class SafeAnSecuriActivity extends BaseAppActivity implements View.OnClickListener  {

    @BindView(R.id.status_bar)
    View mStatusBar;
    @BindView(R.id.sb_password)
    ImageView mSbPassword;
    @BindView(R.id.fl_password)
    FrameLayout mFlPassword;
    @BindView(R.id.sb_fingerprint)
    ImageView mSbFingerprint;
    @BindView(R.id.fl_fingerprint)
    FrameLayout mFlFingerprint;
    @BindView(R.id.rl_fingerprint)
    RelativeLayout mRlFingerprint;
    @BindView(R.id.rl_jiesuo)
    RelativeLayout rl_jiesuo;

    ToolbarHelper mToolbarHelper;

    @Override
    public int getContentViewId() {
        return R.layout.activity_safe_securi;
    }

    @Override
    public void initView() {
        StatusBarHelper.setColor(this, mStatusBar, R.color.white);
        mToolbarHelper = new ToolbarHelper(this);
        mToolbarHelper.setTitle(getString(R.string.txt_security_setting_activity_title));
        // The activity itself is the click listener for both rows; onClick tells them apart by
        // view id.
        mRlFingerprint.setOnClickListener(this);
        rl_jiesuo.setOnClickListener(this);
    }

    @Override
    public void initData() {


    }

    @Override
    public void onClick(View view) {
        // Any id other than these two rows falls through with no action.
        switch (view.getId()) {
            case R.id.rl_jiesuo:
                startActivity(new Intent(this, SecuritySettingActivity.class));
                break;
            case R.id.rl_fingerprint:
                BusinessUtil.turn2RN(this, "Mine_Privite");
                break;
        }
    }
}

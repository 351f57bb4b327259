/*
 * Base activity for the app's MVP screens: it registers each screen with AppManager for its whole
 * life, binds ButterKnife views and styles the status bar once a layout is set, and on every
 * resume initializes DatabaseHelper and asks DebugDetector to show its dialog. Status-bar styling
 * is chosen by which concrete screen class is running.
 */
package com.landatro.mobilemrb.base;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.landatro.guestmodemrb.GuestModeActivity;
import com.landatro.mobilemrb.common.DebugDetector;
import com.landatro.mobilemrb.common.db.DatabaseHelper;
import com.landatro.mobilemrb.ui.flash.FlashActivity;
import com.landatro.mobilemrb.ui.login.LoginActivity;
import com.landatro.mobilemrb.ui.main.MainActivity;
import com.landatro.mobilemrb.ui.main.medication.MedInstructionActivity;
import com.landatro.mobilemrb.ui.register.RegisterActivity;
import com.landatro.mocire.baserxmvp.app.manager.AppManager;
import com.landatro.mocire.baserxmvp.app.helper.StatusBarHelper;
import com.landatro.mvplib.base.BaseMvpActivity;
import com.landatro.mvplib.base.MvpModel;
import com.landatro.mvplib.base.MvpPresenter;
import com.gyf.barlibrary.BarHide;
import com.gyf.barlibrary.ImmersionBar;
import com.hessian.jxzlyy.R;

/**
 * 类名: BaseAppMvpActivity
 * 描述: 具体项目的基类
 */
public abstract class BaseAppMvpActivity<V,M extends MvpModel,P extends MvpPresenter<V,M>>extends BaseMvpActivity<V,M,P> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate so the activity is already in AppManager's list while
        // the base class's creation code runs.
        AppManager.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding must follow super.setContentView, because the views only exist after the layout
        // is inflated.
        ButterKnife.bind(this);
        // Styling happens here rather than in onCreate, so only screens that set a layout by
        // resource id get it.
        initStatusBar();
    }

    @Override
    protected void onDestroy() {
        // The ImmersionBar state for this activity is released before the base teardown; removal
        // from AppManager comes last, so the activity stays listed until super.onDestroy has
        // finished.
        ImmersionBar.with(this).destroy();
        super.onDestroy();
        AppManager.getInstance().removeActivity(this);
    }

    private void initStatusBar(){
        // The first matching branch wins, and instanceof also matches subclasses, so a subclass of
        // one of these screens gets that screen's styling.
        if (this instanceof FlashActivity) {
            ImmersionBar.with(this)
                    .hideBar(BarHide.FLAG_HIDE_BAR)
                    .fullScreen(true)
                    .init();
        } else if (this instanceof LoginActivity) {
            ImmersionBar.with(this)
                    .statusBarAlpha(0.0F)
                    .transparentStatusBar()
                    .fullScreen(true)
                    .init();
        } else if (this instanceof RegisterActivity) {
            StatusBarHelper.apply(this);
        } else if (this instanceof MainActivity
                || this instanceof MedInstructionActivity
                || this instanceof GuestModeActivity
                ) {
            //no need to set status
        } else {
            // Default for any screen not listed above: content fits the system windows, with a
            // translate-coloured bar and dark status-bar icons.
            ImmersionBar.with(this)
                    .fitsSystemWindows(true)
                    .statusBarColor(R.color.translate)
                    .statusBarDarkFont(true)
                    .init();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on the first start.
        DatabaseHelper.init(this);

        DebugDetector.getInstance().showDebugDialog(this);
    }

}

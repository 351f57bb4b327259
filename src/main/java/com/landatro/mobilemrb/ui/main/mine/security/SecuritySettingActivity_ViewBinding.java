/*
 * Binds SecuritySettingActivity's layout to its fields: the status bar, password and fingerprint
 * switch buttons with their frames, the fingerprint row, and a notification row with its frame and
 * switch. The constructor looks each one up by id, and unbind nulls every field, after which the
 * binding no longer refers to the activity.
 */
package com.landatro.mobilemrb.ui.main.mine.security;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.landatro.mobilemrb.view.SwitchButton;
import com.hessian.jxzlyy.R;

public class SecuritySettingActivity_ViewBinding implements Unbinder {
  private SecuritySettingActivity target;

  @UiThread
  public SecuritySettingActivity_ViewBinding(SecuritySettingActivity target, View source) {
    this.target = target;

    target.mStatusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'mStatusBar'");
    // Here sb_password and sb_fingerprint are cast to SwitchButton, while SafeAnSecuriActivity's
    // binding casts the same ids to ImageView, so each binding works only with a layout whose
    // views at those ids have the matching class.
    target.mSbPassword = Utils.findRequiredViewAsType(source, R.id.sb_password, "field 'mSbPassword'", SwitchButton.class);
    target.mFlPassword = Utils.findRequiredViewAsType(source, R.id.fl_password, "field 'mFlPassword'", FrameLayout.class);
    target.mSbFingerprint = Utils.findRequiredViewAsType(source, R.id.sb_fingerprint, "field 'mSbFingerprint'", SwitchButton.class);
    target.mFlFingerprint = Utils.findRequiredViewAsType(source, R.id.fl_fingerprint, "field 'mFlFingerprint'", FrameLayout.class);
    target.mRlFingerprint = Utils.findRequiredViewAsType(source, R.id.rl_fingerprint, "field 'mRlFingerprint'", RelativeLayout.class);
    // The notification row, frame and switch are bound only in this class.
    target.rl_notifaction = Utils.findRequiredViewAsType(source, R.id.rl_notifaction, "field 'rl_notifaction'", RelativeLayout.class);
    target.fl_notifaction = Utils.findRequiredViewAsType(source, R.id.fl_notifaction, "field 'fl_notifaction'", FrameLayout.class);
    target.sb_notifaction = Utils.findRequiredViewAsType(source, R.id.sb_notifaction, "field 'sb_notifaction'", SwitchButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SecuritySettingActivity target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusBar = null;
    target.mSbPassword = null;
    target.mFlPassword = null;
    target.mSbFingerprint = null;
    target.mFlFingerprint = null;
    target.mRlFingerprint = null;
    target.rl_notifaction = null;
    target.fl_notifaction = null;
    target.sb_notifaction = null;
  }
}

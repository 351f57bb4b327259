/*
 * Binds SafeAnSecuriActivity's layout to its fields: the constructor finds the status bar, the
 * password and fingerprint image and frame views, the fingerprint row and the rl_jiesuo row by id,
 * casting each to its field's type, and unbind sets every field back to null. The binding holds a
 * reference to the activity only until unbind runs.
 */
package com.landatro.mobilemrb.ui.main.mine.security;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hessian.jxzlyy.R;

public class SafeAnSecuriActivity_ViewBinding implements Unbinder {
  private SafeAnSecuriActivity target;

  @UiThread
  public SafeAnSecuriActivity_ViewBinding(SafeAnSecuriActivity target, View source) {
    this.target = target;

    target.mStatusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'mStatusBar'");
    // findRequiredViewAsType fails, naming the quoted field, if the id is missing from the layout
    // or the view found is not of the given class.
    target.mSbPassword = Utils.findRequiredViewAsType(source, R.id.sb_password, "field 'mSbPassword'", ImageView.class);
    target.mFlPassword = Utils.findRequiredViewAsType(source, R.id.fl_password, "field 'mFlPassword'", FrameLayout.class);
    target.mSbFingerprint = Utils.findRequiredViewAsType(source, R.id.sb_fingerprint, "field 'mSbFingerprint'", ImageView.class);
    target.mFlFingerprint = Utils.findRequiredViewAsType(source, R.id.fl_fingerprint, "field 'mFlFingerprint'", FrameLayout.class);
    target.mRlFingerprint = Utils.findRequiredViewAsType(source, R.id.rl_fingerprint, "field 'mRlFingerprint'", RelativeLayout.class);
    target.rl_jiesuo = Utils.findRequiredViewAsType(source, R.id.rl_jiesuo, "field 'rl_jiesuo'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SafeAnSecuriActivity target = this.target;
    // Guards against a second unbind: target is nulled just below, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusBar = null;
    target.mSbPassword = null;
    target.mFlPassword = null;
    target.mSbFingerprint = null;
    target.mFlFingerprint = null;
    target.mRlFingerprint = null;
    target.rl_jiesuo = null;
  }
}

/*
 * The constructor takes a LoginActivity and its root view, fills sixteen view fields on the
 * activity, and attaches debounced click listeners to six of them. Each of those six listeners
 * forwards to target.onViewClicked, and the six views are also kept in this object's own fields.
 * unbind reverses all of it: it nulls the activity's fields, removes the listeners, and may be
 * called only once.
 */
package com.landatro.mobilemrb.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.hessian.jxzlyy.R;

/**
 * Binds the views of LoginActivity and routes the clickable ones to onViewClicked. unbind
 * releases them.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind uses this to detect that it already ran.
   */
  private LoginActivity target;
  /**
   * Own references to the six clickable views, so unbind can still reach them to remove listeners
   * after the activity's fields are nulled.
   */
  private View view_tv_register;
  private View view_tv_reset_pswd;
  private View view_liner_weixin_login;
  private View view_tv_agreement;
  private View view_tv_private;
  private View view_ll_guest_back;

  /**
   * findRequiredViewAsType throws when an id is missing from source or the view is not of the
   * given class; the quoted field name is used in that error message.
   */
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    target.mTxtLayoutPhone = Utils.findRequiredViewAsType(source, R.id.txt_layout_phone, "field 'mTxtLayoutPhone'", TextInputLayout.class);
    target.mEtPswd = Utils.findRequiredViewAsType(source, R.id.et_pswd, "field 'mEtPswd'", EditText.class);
    target.mTxtLayoutPswd = Utils.findRequiredViewAsType(source, R.id.txt_layout_pswd, "field 'mTxtLayoutPswd'", TextInputLayout.class);
    target.mTvRegister = Utils.findRequiredViewAsType(source, R.id.tv_register, "field 'mTvRegister'", TextView.class);
    view_tv_register = target.mTvRegister;
    // DebouncingOnClickListener ignores clicks that arrive before its posted re-enable runs on the
    // main thread, so a quick double tap reaches onViewClicked once.
    view_tv_register.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All six listeners call the same method with the clicked view, so onViewClicked has to
        // tell them apart by that view.
        target.onViewClicked(v);
      }
    });
    target.mTvResetPswd = Utils.findRequiredViewAsType(source, R.id.tv_reset_pswd, "field 'mTvResetPswd'", TextView.class);
    view_tv_reset_pswd = target.mTvResetPswd;
    view_tv_reset_pswd.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // tvSplit through mTvTitle, mBtnLogin among them, are only bound here and get no listener from
    // this class.
    target.tvSplit = Utils.findRequiredViewAsType(source, R.id.tv_split, "field 'tvSplit'", TextView.class);
    target.mCtvAgreement = Utils.findRequiredViewAsType(source, R.id.ctv_agreement, "field 'mCtvAgreement'", CheckBox.class);
    target.liner_fs = Utils.findRequiredViewAsType(source, R.id.liner_fs, "field 'liner_fs'", LinearLayout.class);
    target.liner_weixin = Utils.findRequiredViewAsType(source, R.id.liner_weixin, "field 'liner_weixin'", LinearLayout.class);
    target.mBtnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'mBtnLogin'", Button.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.liner_weixin_login = Utils.findRequiredViewAsType(source, R.id.liner_weixin_login, "field 'liner_weixin_login'", LinearLayout.class);
    view_liner_weixin_login = target.liner_weixin_login;
    view_liner_weixin_login.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvAgreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'tvAgreement'", TextView.class);
    view_tv_agreement = target.tvAgreement;
    view_tv_agreement.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvPrivate = Utils.findRequiredViewAsType(source, R.id.tv_private, "field 'tvPrivate'", TextView.class);
    view_tv_private = target.tvPrivate;
    view_tv_private.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llGuestBack = Utils.findRequiredViewAsType(source, R.id.ll_guest_back, "field 'llGuestBack'", LinearLayout.class);
    view_ll_guest_back = target.llGuestBack;
    view_ll_guest_back.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying to a local lets this.target be cleared first while the fields are still reachable.
    LoginActivity target = this.target;
    // A second call fails fast instead of dereferencing listener fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any use of these activity fields throws NullPointerException until a new binding
    // is made.
    target.mEtPhone = null;
    target.mTxtLayoutPhone = null;
    target.mEtPswd = null;
    target.mTxtLayoutPswd = null;
    target.mTvRegister = null;
    target.mTvResetPswd = null;
    target.tvSplit = null;
    target.mCtvAgreement = null;
    target.liner_fs = null;
    target.liner_weixin = null;
    target.mBtnLogin = null;
    target.mTvTitle = null;
    target.liner_weixin_login = null;
    target.tvAgreement = null;
    target.tvPrivate = null;
    target.llGuestBack = null;
    // Listeners are removed through this object's own references, because the activity's fields
    // were just nulled.
    view_tv_register.setOnClickListener(null);
    view_tv_register = null;
    view_tv_reset_pswd.setOnClickListener(null);
    view_tv_reset_pswd = null;
    view_liner_weixin_login.setOnClickListener(null);
    view_liner_weixin_login = null;
    view_tv_agreement.setOnClickListener(null);
    view_tv_agreement = null;
    view_tv_private.setOnClickListener(null);
    view_tv_private = null;
    view_ll_guest_back.setOnClickListener(null);
    view_ll_guest_back = null;
  }
}

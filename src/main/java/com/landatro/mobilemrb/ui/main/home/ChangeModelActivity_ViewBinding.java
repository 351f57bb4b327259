/*
 * Attaches the views of ChangeModelActivity's layout to its annotated fields and wires the confirm
 * view's click to onViewClicked. The constructor looks up each view in source and assigns it to
 * target. unbind clears every field and the click listener, and it can run only once.
 */
package com.landatro.mobilemrb.ui.main.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hessian.jxzlyy.R;

public class ChangeModelActivity_ViewBinding implements Unbinder {
  private ChangeModelActivity target;

  private View viewTvConfirm;

  public ChangeModelActivity_ViewBinding(final ChangeModelActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in source, so a layout without this view fails here
    // instead of leaving a null field.
    target.mStatusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'mStatusBar'");
    target.mRbtnNormal = Utils.findRequiredViewAsType(source, R.id.rbtn_normal, "field 'mRbtnNormal'", RadioButton.class);
    target.mRbtnSimple = Utils.findRequiredViewAsType(source, R.id.rbtn_simple, "field 'mRbtnSimple'", RadioButton.class);
    target.mRgChangeModel = Utils.findRequiredViewAsType(source, R.id.rg_change_model, "field 'mRgChangeModel'", RadioGroup.class);
    // The confirm view is found once and reused for the field, the click listener and
    // viewTvConfirm, so all three refer to the same object.
    view = Utils.findRequiredView(source, io.rong.callkit.R.id.tv_confirm, "field 'mTvConfirm' and method 'onViewClicked'");
    target.mTvConfirm = Utils.castView(view, io.rong.callkit.R.id.tv_confirm, "field 'mTvConfirm'", TextView.class);
    viewTvConfirm = view;
    // ButterKnife's debouncing listener drops a quick repeated tap, so one tap on confirm calls
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.mIvNormalModel = Utils.findRequiredViewAsType(source, R.id.iv_normal_model, "field 'mIvNormalModel'", ImageView.class);
    target.mIvSimpleModel = Utils.findRequiredViewAsType(source, R.id.iv_simple_model, "field 'mIvSimpleModel'", ImageView.class);
  }

  @Override
  public void unbind() {
    ChangeModelActivity target = this.target;
    // target doubles as the bound flag: the second call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusBar = null;
    target.mRbtnNormal = null;
    target.mRbtnSimple = null;
    target.mRgChangeModel = null;
    target.mTvConfirm = null;
    target.mIvNormalModel = null;
    target.mIvSimpleModel = null;

    // The confirm view is kept in its own field because target.mTvConfirm has already been nulled
    // above, and the listener still has to be removed.
    viewTvConfirm.setOnClickListener(null);
    viewTvConfirm = null;
  }
}

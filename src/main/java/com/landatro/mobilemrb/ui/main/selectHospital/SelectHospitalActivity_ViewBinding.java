/*
 * Binds SelectHospitalActivity's fields to views in source, using ButterKnife's required-view
 * lookups, and clears them again in unbind.
 */
package com.landatro.mobilemrb.ui.main.selectHospital;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hessian.jxzlyy.R;

public class SelectHospitalActivity_ViewBinding implements Unbinder {
  private SelectHospitalActivity target;

  /**
   * Each lookup throws if the id is missing or the view has the wrong type, and names the field in
   * the message.
   */
  public SelectHospitalActivity_ViewBinding(SelectHospitalActivity target, View source) {
    this.target = target;

    target.mStatusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'mStatusBar'");
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rcv_news, "field 'recyclerView'", RecyclerView.class);
    target.tv_no_shared_report = Utils.findRequiredViewAsType(source, R.id.tv_no_shared_report, "field 'tv_no_shared_report'", TextView.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
  }

  @Override
  public void unbind() {
    SelectHospitalActivity target = this.target;
    // A second unbind throws instead of doing nothing, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes unbind one-shot. Each field is then nulled so the activity no
    // longer holds its views.
    this.target = null;

    target.mStatusBar = null;
    target.swipeRefresh = null;
    target.recyclerView = null;
    target.tv_no_shared_report = null;
    target.mIvBack = null;
  }
}

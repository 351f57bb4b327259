/*
 * Attaches the home fragment's views to its fields and routes clicks on the mode-change view to
 * HomeFragment.onViewClicked. The constructor resolves each id in source. findRequiredView and
 * findRequiredViewAsType throw when an id is missing or its view has the wrong type. unbind nulls
 * every field the constructor set and removes the one click listener. It throws if called twice.
 */
package com.landatro.mobilemrb.ui.main.home;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.landatro.mobilemrb.ui.main.home.jxsryy.HomePatientDetail;
import com.landatro.mobilemrb.view.BannerRecyclerView;
import com.landatro.mobilemrb.view.InsetRecyclerView;
import com.landatro.mobilemrb.view.ItemHomeNoticeLayout;
import com.landatro.mobilemrb.view.ItemHomeRecordLayout;
import com.hessian.jxzlyy.R;
import com.hhl.recyclerviewindicator.LinePageIndicator;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  private View viewCtvChangeModel;

  /**
   * Every view lookup runs here in one pass. A missing or wrongly typed view stops construction
   * partway, and the fields set before that point stay assigned.
   */
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // The label passed to each lookup appears only in the exception message and names the field,
    // plus the method for click targets.
    view = Utils.findRequiredView(source, R.id.ctv_change_model, "field 'mCtvChangeModel' and method 'onViewClicked'");
    target.mCtvChangeModel = Utils.castView(view, R.id.ctv_change_model, "field 'mCtvChangeModel'", CheckedTextView.class);
    viewCtvChangeModel = view;
    // The debounced listener calls back into the fragment, so a click after unbind would reach a
    // fragment whose fields are null. Removing the listener in unbind prevents that.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    // Each lookup below casts to the declared custom view type, so the layout must use exactly
    // these classes or a subclass of them.
    target.mSrfHome = Utils.findRequiredViewAsType(source, R.id.srf_home, "field 'mSrfHome'", SwipeRefreshLayout.class);
    target.mRcvBanner = Utils.findRequiredViewAsType(source, R.id.rcv_banner, "field 'mRcvBanner'", BannerRecyclerView.class);
    target.mRcvBusiness = Utils.findRequiredViewAsType(source, R.id.rcv_business, "field 'mRcvBusiness'", InsetRecyclerView.class);
    target.mLineIndicator = Utils.findRequiredViewAsType(source, R.id.line_indicator, "field 'mLineIndicator'", LinePageIndicator.class);
    target.mTsNotice = Utils.findRequiredViewAsType(source, R.id.ts_notice, "field 'mTsNotice'", TextSwitcher.class);
    target.mLayoutLatestRecord = Utils.findRequiredViewAsType(source, R.id.layout_latest_record, "field 'mLayoutLatestRecord'", ItemHomeRecordLayout.class);
    target.mLayoutDynamicRecord = Utils.findRequiredViewAsType(source, R.id.layout_dynamic_record, "field 'mLayoutDynamicRecord'", ItemHomeRecordLayout.class);
    target.layout_notice = Utils.findRequiredViewAsType(source, R.id.layout_notice, "field 'layout_notice'", ItemHomeNoticeLayout.class);
    target.layout_orders = Utils.findRequiredViewAsType(source, R.id.layout_orders, "field 'layout_orders'", ItemHomeRecordLayout.class);
    // This id is taken from another module's R class, so the lookup finds this view only if that
    // id matches one in the fragment's layout.
    target.tv_title = Utils.findRequiredViewAsType(source, io.rong.imkit.R.id.tv_title, "field 'tv_title'", TextView.class);
    target.patientDetail = Utils.findRequiredViewAsType(source, R.id.patient_detail, "field 'patientDetail'", HomePatientDetail.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // The binding is single-use: after unbind, target is null and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCtvChangeModel = null;
    target.mSrfHome = null;
    target.mRcvBanner = null;
    target.mRcvBusiness = null;
    target.mLineIndicator = null;
    target.mTsNotice = null;
    target.mLayoutLatestRecord = null;
    target.mLayoutDynamicRecord = null;
    target.layout_notice = null;
    target.layout_orders = null;
    target.tv_title = null;
    target.patientDetail = null;

    // viewCtvChangeModel is the same view object as mCtvChangeModel, kept apart so the listener
    // can still be cleared after that field is nulled.
    viewCtvChangeModel.setOnClickListener(null);
    viewCtvChangeModel = null;
  }
}

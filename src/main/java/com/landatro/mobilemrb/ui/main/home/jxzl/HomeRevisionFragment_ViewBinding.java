/*
 * Binds the home fragment's view fields to views found by id under a source view, and undoes that
 * binding. The constructor looks up each required view; Utils names the field in its error if a
 * view is missing or has the wrong type. It also attaches a debounced click listener to the
 * change-model toggle, which calls the fragment's onViewClicked. unbind nulls every field and
 * detaches that listener, and it may run only once.
 */
package com.landatro.mobilemrb.ui.main.home.jxzl;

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

public class HomeRevisionFragment_ViewBinding implements Unbinder {
  private HomeRevisionFragment target;

  /**
   * Kept only so that unbind can remove the click listener set on it.
   */
  private View viewChangeModel;

  public HomeRevisionFragment_ViewBinding(final HomeRevisionFragment target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the handler, so an error for a missing view points
    // at both of them.
    view = Utils.findRequiredView(source, R.id.ctv_change_model, "field 'mCtvChangeModel' and method 'onViewClicked'");
    target.mCtvChangeModel = Utils.castView(view, R.id.ctv_change_model, "field 'mCtvChangeModel'", CheckedTextView.class);
    viewChangeModel = view;
    // The debouncing base class ignores further taps until it re-enables itself, so a double tap
    // does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.mSrfHome = Utils.findRequiredViewAsType(source, R.id.srf_home, "field 'mSrfHome'", SwipeRefreshLayout.class);
    target.mRcvBanner = Utils.findRequiredViewAsType(source, R.id.rcv_banner, "field 'mRcvBanner'", BannerRecyclerView.class);
    target.mRcvBusiness = Utils.findRequiredViewAsType(source, R.id.rcv_business, "field 'mRcvBusiness'", InsetRecyclerView.class);
    target.mLineIndicator = Utils.findRequiredViewAsType(source, R.id.line_indicator, "field 'mLineIndicator'", LinePageIndicator.class);
    target.mTsNotice = Utils.findRequiredViewAsType(source, R.id.ts_notice, "field 'mTsNotice'", TextSwitcher.class);
    target.mLayoutLatestRecord = Utils.findRequiredViewAsType(source, R.id.layout_latest_record, "field 'mLayoutLatestRecord'", ItemHomeRecordLayout.class);
    target.mLayoutDynamicRecord = Utils.findRequiredViewAsType(source, R.id.layout_dynamic_record, "field 'mLayoutDynamicRecord'", ItemHomeRecordLayout.class);
    target.layout_notice = Utils.findRequiredViewAsType(source, R.id.layout_notice, "field 'layout_notice'", ItemHomeNoticeLayout.class);
    target.layout_orders = Utils.findRequiredViewAsType(source, R.id.layout_orders, "field 'layout_orders'", ItemHomeRecordLayout.class);
    // This id comes from the io.rong.imkit resources rather than the app's own R, so the layout
    // must contain a view with that library's id.
    target.tv_title = Utils.findRequiredViewAsType(source, io.rong.imkit.R.id.tv_title, "field 'tv_title'", TextView.class);
    target.patientDetail = Utils.findRequiredViewAsType(source, R.id.patient_detail, "field 'patientDetail'", HomePatientDetail.class);
    target.servicesDetail = Utils.findRequiredViewAsType(source, R.id.services_detail, "field 'servicesDetail'", HomeServicesDetail.class);
  }

  @Override
  public void unbind() {
    // The field is copied to a local and cleared before any view field is reset, which marks the
    // binding as spent.
    HomeRevisionFragment target = this.target;
    // A second unbind finds target already null and fails here.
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
    target.servicesDetail = null;

    // The anonymous listener holds the fragment, so removing it stops the view from keeping the
    // fragment reachable.
    viewChangeModel.setOnClickListener(null);
    viewChangeModel = null;
  }
}

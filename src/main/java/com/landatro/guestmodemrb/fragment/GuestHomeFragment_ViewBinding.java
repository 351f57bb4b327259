/*
 * Binds the fragment's view fields to views in the inflated layout, and clears them again when
 * unbind is called. The constructor must run before the fragment touches any of those fields.
 */
package com.landatro.guestmodemrb.fragment;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.landatro.mobilemrb.view.BannerRecyclerView;
import com.landatro.mobilemrb.view.InsetRecyclerView;
import com.landatro.mobilemrb.view.ItemHomeNoticeLayout;
import com.hessian.jxzlyy.R;
import com.hhl.recyclerviewindicator.LinePageIndicator;

public class GuestHomeFragment_ViewBinding implements Unbinder {
    private GuestHomeFragment target;

    /**
     * Each lookup is required. A missing id or a view of another type throws at bind time, and the
     * quoted field name appears in the error. tv_title is resolved from io.rong.imkit.R rather
     * than the app's own R.
     */
    public GuestHomeFragment_ViewBinding(GuestHomeFragment target, View source) {
        this.target = target;

        target.mRcvBanner = Utils.findRequiredViewAsType(source, R.id.rcv_banner, "field 'mRcvBanner'", BannerRecyclerView.class);
        target.mSrfHome = Utils.findRequiredViewAsType(source, R.id.srf_home, "field 'mSrfHome'", SwipeRefreshLayout.class);
        target.mRcvBusiness = Utils.findRequiredViewAsType(source, R.id.rcv_business, "field 'mRcvBusiness'", InsetRecyclerView.class);
        target.mCtvChangeModel = Utils.findRequiredViewAsType(source, R.id.ctv_change_model, "field 'mCtvChangeModel'", CheckedTextView.class);
        target.mLineIndicator = Utils.findRequiredViewAsType(source, R.id.line_indicator, "field 'mLineIndicator'", LinePageIndicator.class);
        target.layout_notice = Utils.findRequiredViewAsType(source, R.id.layout_notice, "field 'layout_notice'", ItemHomeNoticeLayout.class);
        target.tv_title = Utils.findRequiredViewAsType(source, io.rong.imkit.R.id.tv_title, "field 'tv_title'", TextView.class);
        target.mTsNotice = Utils.findRequiredViewAsType(source, R.id.ts_notice, "field 'mTsNotice'", TextSwitcher.class);
    }

    /**
     * Unbinding nulls every bound field so the fragment stops referencing the destroyed views. A
     * second call throws IllegalStateException because target has already been cleared.
     */
    @Override
    public void unbind() {
        GuestHomeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRcvBanner = null;
        target.mSrfHome = null;
        target.mRcvBusiness = null;
        target.mCtvChangeModel = null;
        target.mLineIndicator = null;
        target.layout_notice = null;
        target.tv_title = null;
        target.mTsNotice = null;
    }
}

/*
 * Connects HomeSjtFragment's view fields to views found in its layout, and routes taps on the
 * change-model toggle to the fragment's onViewClicked. unbind undoes all of this. The constructor
 * must run after the layout exists, because every lookup is required and fails if its view is
 * absent. unbind may be called only once; afterwards the fragment's bound fields are null and must
 * not be used.
 */
package com.landatro.mobilemrb.ui.main.home.sjt;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.landatro.mobilemrb.ui.main.home.jxzl.HomeServicesDetail;
import com.landatro.mobilemrb.view.BannerRecyclerView;
import com.landatro.mobilemrb.view.InsetRecyclerView;
import com.landatro.mobilemrb.view.ItemHomeNoticeLayout;
import com.hessian.jxzlyy.R;
import com.hhl.recyclerviewindicator.LinePageIndicator;

public class HomeSjtFragment_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null, which is how a second unbind call is detected.
     */
    private HomeSjtFragment target;
    /**
     * Kept apart from the fragment field so unbind can still remove the click listener after that
     * field has been nulled.
     */
    private View changeModelView; //改变模式的View

    public HomeSjtFragment_ViewBinding(final HomeSjtFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the layout lacks ctv_change_model. The description string
        // names the field and the method for that error message.
        view = Utils.findRequiredView(source, R.id.ctv_change_model, "field 'mCtvChangeModel' and method 'onViewClicked'");
        target.mCtvChangeModel = Utils.castView(view, R.id.ctv_change_model, "field 'mCtvChangeModel'", CheckedTextView.class);
        changeModelView = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has handled the
        // current one, so a rapid double tap calls onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        // Each lookup is required and cast to the declared type. A missing id, or a view of
        // another class, fails here when the fragment creates its view.
        target.mSrfHome = Utils.findRequiredViewAsType(source, R.id.srf_home, "field 'mSrfHome'", SwipeRefreshLayout.class);
        target.mRcvBanner = Utils.findRequiredViewAsType(source, R.id.rcv_banner, "field 'mRcvBanner'", BannerRecyclerView.class);
        target.mRcvBusiness = Utils.findRequiredViewAsType(source, R.id.rcv_business, "field 'mRcvBusiness'", InsetRecyclerView.class);
        target.mLineIndicator = Utils.findRequiredViewAsType(source, R.id.line_indicator, "field 'mLineIndicator'", LinePageIndicator.class);
        target.mTsNotice = Utils.findRequiredViewAsType(source, R.id.ts_notice, "field 'mTsNotice'", TextSwitcher.class);
        target.layout_notice = Utils.findRequiredViewAsType(source, R.id.layout_notice, "field 'layout_notice'", ItemHomeNoticeLayout.class);
        // This id comes from io.rong.imkit.R rather than the app's R, so the layout must contain a
        // view carrying that library's tv_title id.
        target.tv_title = Utils.findRequiredViewAsType(source, io.rong.imkit.R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tvPatientPro = Utils.findRequiredViewAsType(source, R.id.tv_patient_pro, "field 'tvPatientPro'", TextView.class);
        target.tvProcedureBot = Utils.findRequiredViewAsType(source, R.id.tv_procedure_bot, "field 'tvProcedureBot'", TextView.class);
        target.tvPatientNumber = Utils.findRequiredViewAsType(source, R.id.tv_patient_number, "field 'tvPatientNumber'", TextView.class);
        //患者详情
        target.patientDetail = Utils.findRequiredViewAsType(source, R.id.patient_detail, "field 'patientDetail'", HomeSjtPatientDetail.class);
        target.servicesDetail = Utils.findRequiredViewAsType(source, R.id.services_detail, "field 'servicesDetail'", HomeServicesDetail.class);
        target.llNavigation = Utils.findRequiredViewAsType(source, R.id.ll_navigation, "field 'llNavigation'", LinearLayout.class);
        target.llHomePhone = Utils.findRequiredViewAsType(source, R.id.ll_home_phone, "field 'llHomePhone'", LinearLayout.class);
        target.rlHomeSearch = Utils.findRequiredViewAsType(source, R.id.rl_home_search, "field 'rlHomeSearch'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // Copying to a local and nulling the field first makes a repeated unbind throw rather than
        // clear things twice.
        HomeSjtFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling every bound field lets the view hierarchy be released while the fragment
        // instance lives on.
        target.mCtvChangeModel = null;
        target.mSrfHome = null;
        target.mRcvBanner = null;
        target.mRcvBusiness = null;
        target.mLineIndicator = null;
        target.mTsNotice = null;
        target.layout_notice = null;
        target.tv_title = null;
        target.tvPatientPro = null;
        target.tvProcedureBot = null;
        target.tvPatientNumber = null;
        target.patientDetail = null;
        target.servicesDetail = null;
        target.llNavigation = null;
        target.llHomePhone = null;
        target.rlHomeSearch = null;
        // The listener is removed through the kept view because target.mCtvChangeModel was already
        // nulled above.
        changeModelView.setOnClickListener(null);
        changeModelView = null;
    }
}

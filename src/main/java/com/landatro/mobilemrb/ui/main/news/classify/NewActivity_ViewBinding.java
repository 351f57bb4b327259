/*
 * Wires NewActivity's view fields to views in the source layout and sends clicks on the add,
 * cancel and delete views to the activity's single onViewClicked handler through ButterKnife's
 * DebouncingOnClickListener. The constructor does every lookup at once and fails if any required
 * view is missing. unbind reverses this by nulling the fields and detaching the listeners, and it
 * may run only once.
 */
package com.landatro.mobilemrb.ui.main.news.classify;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hessian.jxzlyy.R;

public class NewActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind. A null value here means the binding has already been cleared.
     */
    private NewActivity target;

    /**
     * A reference is kept for each clickable view so that unbind can still detach its listener
     * after the target's fields have been nulled.
     */
    private View viewIvAdd;

    private View viewBtnCancel;

    private View viewBtnDelete;

    public NewActivity_ViewBinding(final NewActivity target, View source) {
        this.target = target;

        View view;
        // The description string is used in the exception message if this id is absent from
        // source.
        view = Utils.findRequiredView(source, R.id.iv_add, "field 'mIvAdd' and method 'onViewClicked'");
        target.mIvAdd = Utils.castView(view, R.id.iv_add, "field 'mIvAdd'", ImageView.class);
        viewIvAdd = view;
        // The debouncing listener filters rapid repeated taps before it forwards the click to
        // onViewClicked with the tapped view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The status bar is looked up as a plain View with no cast, so any view type under that id
        // is accepted.
        target.mStatusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'mStatusBar'");
        target.mRcvNews = Utils.findRequiredViewAsType(source, R.id.rcv_news, "field 'mRcvNews'", RecyclerView.class);
        target.mCbSelectAll = Utils.findRequiredViewAsType(source, R.id.cb_select_all, "field 'mCbSelectAll'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'mBtnCancel' and method 'onViewClicked'");
        target.mBtnCancel = Utils.castView(view, R.id.btn_cancel, "field 'mBtnCancel'", TextView.class);
        viewBtnCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_delete, "field 'mBtnDelete' and method 'onViewClicked'");
        target.mBtnDelete = Utils.castView(view, R.id.btn_delete, "field 'mBtnDelete'", TextView.class);
        viewBtnDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mLayoutDelete = Utils.findRequiredViewAsType(source, R.id.layout_delete, "field 'mLayoutDelete'", RelativeLayout.class);
        target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
        target.tv_no_shared_report = Utils.findRequiredViewAsType(source, R.id.tv_no_shared_report, "field 'tv_no_shared_report'", TextView.class);
        target.mRootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'mRootView'", ConstraintLayout.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        // The title id comes from the io.rong.imkit R class rather than the app's R, so the layout
        // must contain a view with that library id.
        target.tvTitle = Utils.findRequiredViewAsType(source, io.rong.imkit.R.id.tv_title, "field 'tvTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        NewActivity target = this.target;
        // A second unbind call throws here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields so that the guard above catches any later call.
        this.target = null;

        target.mIvAdd = null;
        target.mStatusBar = null;
        target.mRcvNews = null;
        target.mCbSelectAll = null;
        target.mBtnCancel = null;
        target.mBtnDelete = null;
        target.mLayoutDelete = null;
        target.swipeRefresh = null;
        target.tv_no_shared_report = null;
        target.mRootView = null;
        target.ivBack = null;
        target.tvTitle = null;

        // The listeners are removed so these views no longer hold the activity through the
        // anonymous listener classes.
        viewIvAdd.setOnClickListener(null);
        viewIvAdd = null;
        viewBtnCancel.setOnClickListener(null);
        viewBtnCancel = null;
        viewBtnDelete.setOnClickListener(null);
        viewBtnDelete = null;
    }
}

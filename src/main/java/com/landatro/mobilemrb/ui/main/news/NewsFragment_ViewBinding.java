/*
 * Binds NewsFragment's views from a source view in the constructor and clears them in unbind.
 * Fields are looked up by id and cast to the expected type. iv_add, btn_cancel and btn_delete each
 * get a debounced click listener that calls the fragment's onViewClicked. The listened-to views
 * are kept here so unbind can remove their listeners. unbind may run only once.
 */
package com.landatro.mobilemrb.ui.main.news;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hessian.jxzlyy.R;

/**
 * Each field on the target must exist in the layout; a missing or wrongly typed view throws during
 * construction.
 */
public class NewsFragment_ViewBinding implements Unbinder {
    private NewsFragment target;

    /**
     * Kept only so unbind can detach its listener.
     */
    private View viewIvAdd;

    private View viewBtnCancel;

    private View viewBtnDelete;

    public NewsFragment_ViewBinding(final NewsFragment target, View source) {
        this.target = target;

        View view;
        // The description string names the field and method in the error thrown when the id is
        // absent.
        view = Utils.findRequiredView(source, R.id.iv_add, "field 'mIvAdd' and method 'onViewClicked'");
        target.mIvAdd = Utils.castView(view, R.id.iv_add, "field 'mIvAdd'", ImageView.class);
        viewIvAdd = view;
        // The debounced listener ignores a click that arrives while an earlier one is still being
        // handled. All three buttons route to the same onViewClicked, which tells them apart by
        // the view passed in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Plain field bindings with no listeners.
        target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
        target.tvLastnews = Utils.findRequiredViewAsType(source, R.id.tv_lastnews, "field 'tvLastnews'", TextView.class);
        target.tv_no_shared_report = Utils.findRequiredViewAsType(source, R.id.tv_no_shared_report, "field 'tv_no_shared_report'", TextView.class);
        target.mRcvNews = Utils.findRequiredViewAsType(source, R.id.rcv_news, "field 'mRcvNews'", RecyclerView.class);
        target.mLayoutDelete = Utils.findRequiredViewAsType(source, R.id.layout_delete, "field 'mLayoutDelete'", RelativeLayout.class);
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
        target.mCbSelectAll = Utils.findRequiredViewAsType(source, R.id.cb_select_all, "field 'mCbSelectAll'", CheckBox.class);
    }

    @Override
    public void unbind() {
        NewsFragment target = this.target;
        // A second unbind throws, because target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears every bound field so the fragment no longer holds its views.
        target.mIvAdd = null;
        target.swipeRefresh = null;
        target.tvLastnews = null;
        target.tv_no_shared_report = null;
        target.mRcvNews = null;
        target.mLayoutDelete = null;
        target.mBtnCancel = null;
        target.mBtnDelete = null;
        target.mCbSelectAll = null;

        // Listeners are removed so the views no longer reference the fragment through them.
        viewIvAdd.setOnClickListener(null);
        viewIvAdd = null;
        viewBtnCancel.setOnClickListener(null);
        viewBtnCancel = null;
        viewBtnDelete.setOnClickListener(null);
        viewBtnDelete = null;
    }
}

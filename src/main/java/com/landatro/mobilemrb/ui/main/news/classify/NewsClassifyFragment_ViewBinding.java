/*
 * Fills NewsClassifyFragment's four @BindView fields from the inflated view and nulls them again
 * on unbind. A missing id fails during construction. No click listeners are attached, so unbind
 * has only fields to clear.
 */
package com.landatro.mobilemrb.ui.main.news.classify;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hessian.jxzlyy.R;

public class NewsClassifyFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which marks the binding as cleared.
     */
    private NewsClassifyFragment target;

    public NewsClassifyFragment_ViewBinding(NewsClassifyFragment target, View source) {
        this.target = target;

        target.mRcvNews = Utils.findRequiredViewAsType(source, R.id.rcv_news, "field 'mRcvNews'", RecyclerView.class);
        target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
        target.tv_no_shared_report = Utils.findRequiredViewAsType(source, R.id.tv_no_shared_report, "field 'tv_no_shared_report'", TextView.class);
        target.tvLastnews = Utils.findRequiredViewAsType(source, R.id.tv_lastnews, "field 'tvLastnews'", TextView.class);
    }

    @Override
    public void unbind() {
        NewsClassifyFragment target = this.target;
        // A second unbind throws here rather than passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRcvNews = null;
        target.swipeRefresh = null;
        target.tv_no_shared_report = null;
        target.tvLastnews = null;
    }
}

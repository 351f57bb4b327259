/*
 * Fills FollowUpListActivity's bound fields mStatusBar and mSrfHome from a root view and clears
 * them again on unbind.
 */
package com.landatro.mobilemrb.ui.main.shijitan;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hessian.jxzlyy.R;

public class FollowUpListActivity_ViewBinding implements Unbinder {
    private FollowUpListActivity target;

    public FollowUpListActivity_ViewBinding(FollowUpListActivity target, View source) {
        this.target = target;
        // Both lookups fail if the id is missing or of the wrong type; the description string
        // names the field in that error.
        target.mStatusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'mStatusBar'");
        target.mSrfHome = Utils.findRequiredViewAsType(source, R.id.srf_home, "field 'mSrfHome'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        FollowUpListActivity target = this.target;
        // A second unbind throws because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mStatusBar = null;
        target.mSrfHome = null;
    }
}

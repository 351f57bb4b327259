/*
 * Fills the follow-up activity's status bar and swipe-refresh fields from the inflated layout and
 * clears them again in unbind.
 */
package com.landatro.mobilemrb.ui.main.shijitan;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hessian.jxzlyy.R;

public class FollowUpListForBJZLActivity_ViewBinding implements Unbinder {
  private FollowUpListForBJZLActivity target;

  public FollowUpListForBJZLActivity_ViewBinding(FollowUpListForBJZLActivity target,
      View source) {
    this.target = target;

    // The findRequired lookups throw when the id is missing from the layout, so a renamed view
    // fails at bind time.
    target.mStatusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'mStatusBar'");
    target.mSrfHome = Utils.findRequiredViewAsType(source, R.id.srf_home, "field 'mSrfHome'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    FollowUpListForBJZLActivity target = this.target;
    // A second unbind throws, because target is nulled by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusBar = null;
    target.mSrfHome = null;
  }
}

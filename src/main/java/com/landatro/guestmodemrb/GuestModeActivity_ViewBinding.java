/*
 * Binds the activity's status bar, pager and bottom bar from the inflated view by their ids, and
 * clears them again on unbind. Each findRequiredView call throws if its id is missing from the
 * layout. unbind may run once; a second call throws because target is already null.
 */
package com.landatro.guestmodemrb;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.landatro.mobilemrb.view.NoScrollViewPager;
import com.hessian.jxzlyy.R;

public class GuestModeActivity_ViewBinding implements Unbinder {
  private GuestModeActivity target;

  public GuestModeActivity_ViewBinding(GuestModeActivity target, View source) {
    this.target = target;

    target.mStatusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'mStatusBar'");
    // This also checks the view's type and fails if it is not a NoScrollViewPager.
    target.mVpHome = Utils.findRequiredViewAsType(source, R.id.vp_home, "field 'mVpHome'", NoScrollViewPager.class);
    target.mBottomBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'mBottomBar'", BottomNavigationBar.class);
  }

  @Override
  public void unbind() {
    GuestModeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusBar = null;
    target.mVpHome = null;
    target.mBottomBar = null;
  }
}

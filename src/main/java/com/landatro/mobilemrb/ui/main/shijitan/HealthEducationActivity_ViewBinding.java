/*
 * Fills the health-education activity's status bar, images, video rows and venous-blood row from
 * the inflated layout, and clears them again in unbind.
 */
package com.landatro.mobilemrb.ui.main.shijitan;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hessian.jxzlyy.R;

public class HealthEducationActivity_ViewBinding implements Unbinder {
  private HealthEducationActivity target;

  public HealthEducationActivity_ViewBinding(HealthEducationActivity target, View source) {
    this.target = target;

    // Each required lookup throws if its id is missing, so the activity never sees a null bound
    // view after construction.
    target.line_play_01 = Utils.findRequiredViewAsType(source, R.id.line_play_01, "field 'line_play_01'", RelativeLayout.class);
    target.line_play_02 = Utils.findRequiredViewAsType(source, R.id.line_play_02, "field 'line_play_02'", RelativeLayout.class);
    target.mStatusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'mStatusBar'");
    target.image_01 = Utils.findRequiredViewAsType(source, R.id.image_01, "field 'image_01'", ImageView.class);
    target.image_02 = Utils.findRequiredViewAsType(source, R.id.image_02, "field 'image_02'", ImageView.class);
    target.llVenousBlood = Utils.findRequiredViewAsType(source, R.id.ll_venous_blood, "field 'llVenousBlood'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HealthEducationActivity target = this.target;
    // Unbinding twice throws, because target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the view tree.
    target.line_play_01 = null;
    target.line_play_02 = null;
    target.mStatusBar = null;
    target.image_01 = null;
    target.image_02 = null;
    target.llVenousBlood = null;
  }
}

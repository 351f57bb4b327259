/*
 * Connects PermissionManagerActivity to its layout: the constructor looks up the status bar and
 * the permission list by id and stores them in the activity's fields, and unbind clears them
 * again. unbind works once; a second call throws because target is already null.
 */
package com.landatro.mobilemrb.ui.main.mine.permissionmanager;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hessian.jxzlyy.R;

public class PermissionManagerActivity_ViewBinding implements Unbinder {
  private PermissionManagerActivity target;

  @UiThread
  public PermissionManagerActivity_ViewBinding(PermissionManagerActivity target, View source) {
    this.target = target;

    target.mStatusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'mStatusBar'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_permissions, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PermissionManagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusBar = null;
    target.recyclerView = null;
  }
}

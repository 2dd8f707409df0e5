/*
 * Binds three views of a MainFragment's layout into its fields when constructed, and nulls them
 * again in unbind. The view ids are given as plain numbers rather than R constants. No click
 * handlers are attached, so unbinding only clears fields.
 */
package com.braneria.camera.mvp.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainFragment_ViewBinding implements Unbinder {
  public MainFragment target;

  @UiThread
  public MainFragment_ViewBinding(MainFragment target, View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException naming the quoted field when the id is missing
    // from source or the view has another type.
    target.mIvScrollUp = Utils.findRequiredViewAsType(source, 2131296830, "field 'mIvScrollUp'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, 2131297703, "field 'mRecyclerView'", RecyclerView.class);
    target.mScrollTipLayout = Utils.findRequiredView(source, 2131297932, "field 'mScrollTipLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvScrollUp = null;
    target.mRecyclerView = null;
    target.mScrollTipLayout = null;
  }
}

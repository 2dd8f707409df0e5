/*
 * Binds HairSaveActivity's recycler view and routes clicks on the back and home views to
 * onBackClick and onBackHomeClick. The clicked views are kept in fields so that unbind can remove
 * their listeners and drop every reference to the activity.
 */
package com.components;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HairSaveActivity_ViewBinding implements Unbinder {
  private HairSaveActivity target;

  /**
   * Held only so unbind can detach the click listener.
   */
  private View view_iv_back;

  private View view_iv_home;

  @UiThread
  public HairSaveActivity_ViewBinding(final HairSaveActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackClick'");
    view_iv_back = view;
    // DebouncingOnClickListener drops a click that comes in before the previous one has been
    // handled, so a double tap runs onBackClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_home, "method 'onBackHomeClick'");
    view_iv_home = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackHomeClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HairSaveActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    // Removing the listeners releases the anonymous classes, which hold target.
    view_iv_back.setOnClickListener(null);
    view_iv_back = null;
    view_iv_home.setOnClickListener(null);
    view_iv_home = null;
  }
}

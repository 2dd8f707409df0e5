package com.components;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

public class BaseReportActivity_ViewBinding implements Unbinder {
  private BaseReportActivity target;

  /**
   * The base screen binds no views of its own; the subclass bindings call this first.
   */
  @UiThread
  public BaseReportActivity_ViewBinding(BaseReportActivity target, View source) {
    this.target = target;
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
  }
}

/*
 * Binds the title TextView of FutureBabyActivity from its layout and clears it again in unbind.
 */
package com.components;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FutureBabyActivity_ViewBinding implements Unbinder {
  private FutureBabyActivity target;

  @UiThread
  public FutureBabyActivity_ViewBinding(FutureBabyActivity target) {
    // Without a given root, the views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FutureBabyActivity_ViewBinding(FutureBabyActivity target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FutureBabyActivity target = this.target;
    // A second unbind fails fast because target is nulled just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
  }
}

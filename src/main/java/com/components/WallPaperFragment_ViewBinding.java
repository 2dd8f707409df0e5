/*
 * Connects WallPaperFragment's view fields and its more-button click to views found under a given
 * root view, and undoes this in unbind. The constructor looks up each required view by id and sets
 * the fragment's fields; rlMore's clicks go through a debouncing listener to onMoreTabClick.
 */
package com.components;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WallPaperFragment_ViewBinding implements Unbinder {
  public WallPaperFragment target;

  public View rlMoreView;

  @UiThread
  public WallPaperFragment_ViewBinding(final WallPaperFragment target, View source) {
    this.target = target;

    View view;
    target.rvTab = Utils.findRequiredViewAsType(source, R.id.rvTab, "field 'rvTab'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rlMore, "field 'rlMore' and method 'onMoreTabClick'");
    target.rlMore = Utils.castView(view, R.id.rlMore, "field 'rlMore'", RelativeLayout.class);
    // The view is kept so unbind can remove its click listener.
    rlMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreTabClick();
      }
    });
    target.rvReview = Utils.findRequiredViewAsType(source, R.id.rvReview, "field 'rvReview'", CallRecyclerView.class);
    target.mGuideView = Utils.findRequiredViewAsType(source, R.id.iv_guide, "field 'mGuideView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WallPaperFragment target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvTab = null;
    target.rlMore = null;
    target.rvReview = null;
    target.mGuideView = null;

    // Removing the listener drops its reference to the fragment.
    rlMoreView.setOnClickListener(null);
    rlMoreView = null;
  }
}

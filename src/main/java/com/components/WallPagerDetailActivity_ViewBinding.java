/*
 * Binds WallPagerDetailActivity's views and click handlers through ButterKnife. The constructor
 * finds each view by id in source and stores it in the activity's fields. It also attaches
 * debounced listeners that call onLikeClick, onShareClick and onBackClick. unbind may run once: it
 * clears those fields and removes the three listeners so the views can be released.
 */
package com.components;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WallPagerDetailActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which marks the binding as spent; a second unbind throws.
   */
  public WallPagerDetailActivity target;

  /**
   * Held only so unbind can detach the back arrow's listener, because the activity keeps no field
   * for that view.
   */
  public View backArrowView;

  public View ivLikeView;

  public View ivShareView;

  @UiThread
  public WallPagerDetailActivity_ViewBinding(final WallPagerDetailActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    // findRequiredView throws if the layout lacks this id; the description string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_like, "field 'ivLike' and method 'onLikeClick'");
    target.ivLike = Utils.castView(view, R.id.iv_like, "field 'ivLike'", ImageView.class);
    ivLikeView = view;
    // DebouncingOnClickListener drops a tap that arrives before the previous one is handled, so a
    // quick double tap does not run onLikeClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLikeClick();
      }
    });
    target.ivLikeBottom = Utils.findRequiredViewAsType(source, R.id.iv_like_bottom, "field 'ivLikeBottom'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onShareClick'");
    target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
    ivShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClick();
      }
    });
    target.tvDownload = Utils.findRequiredViewAsType(source, R.id.tv_download, "field 'tvDownload'", TextView.class);
    target.setWallPaper = Utils.findRequiredViewAsType(source, R.id.set_wall_paper, "field 'setWallPaper'", TextView.class);
    target.tvLike = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tvLike'", TextView.class);
    target.ivDownload = Utils.findRequiredViewAsType(source, R.id.iv_download, "field 'ivDownload'", ImageView.class);
    // The back arrow has a handler but no field, so it is found without a cast.
    view = Utils.findRequiredView(source, R.id.back_arrow, "method 'onBackClick'");
    backArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WallPagerDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.ivLike = null;
    target.ivLikeBottom = null;
    target.ivShare = null;
    target.tvDownload = null;
    target.setWallPaper = null;
    target.tvLike = null;
    target.ivDownload = null;

    // The listener views live in this binding, not in the activity, so they are still reachable
    // here after the target's fields were nulled above.
    ivLikeView.setOnClickListener(null);
    ivLikeView = null;
    ivShareView.setOnClickListener(null);
    ivShareView = null;
    backArrowView.setOnClickListener(null);
    backArrowView = null;
  }
}

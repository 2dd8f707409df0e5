/*
 * ButterKnife binding for NewsDetailFragment. The constructor looks up the list and the refresh
 * layout by id in the inflated view and assigns them to the fragment's fields. unbind nulls both
 * fields and its own target, so a second unbind throws.
 */
package com.braneria.camera.mvp.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.components.BottomListenerRecycler;
import com.braneria.camera.R;

public class NewsDetailFragment_ViewBinding implements Unbinder {
  public NewsDetailFragment target;

  @UiThread
  public NewsDetailFragment_ViewBinding(NewsDetailFragment target, View source) {
    this.target = target;

    target.rvNews = Utils.findRequiredViewAsType(source, R.id.rv_news, "field 'rvNews'", BottomListenerRecycler.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsDetailFragment target = this.target;
    // target is cleared just below, so this check catches a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvNews = null;
    target.mSwipeRefresh = null;
  }
}

/*
 * Binds CallShowListFragment's refresh layout, tab list, more tab, empty layout and review list
 * from the fragment's root view. Taps on the more tab and the upload button go through debounced
 * listeners to onMoreTabClick and onUploadBtnClick. unbind may run once; it nulls the fragment's
 * fields and removes both listeners.
 */
package com.telderix.show.mvp.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.components.CallRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.telderix.show.R;

public class CallShowListFragment_ViewBinding implements Unbinder {
  public CallShowListFragment target;

  /**
   * Kept so unbind can remove the more tab's listener even after target.rlMore is nulled.
   */
  public View rlMoreView;

  public View ivUploadView;

  @UiThread
  public CallShowListFragment_ViewBinding(final CallShowListFragment target, View source) {
    this.target = target;

    View view;
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.mPtrLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rvTab = Utils.findRequiredViewAsType(source, R.id.rv_top_tab, "field 'rvTab'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rl_more, "field 'rlMore' and method 'onMoreTabClick'");
    target.rlMore = Utils.castView(view, R.id.rl_more, "field 'rlMore'", RelativeLayout.class);
    rlMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreTabClick();
      }
    });
    // Bound as a plain View, so the layout may use any view type at this id.
    target.mEmptyLayout = Utils.findRequiredView(source, R.id.mEmptyLayout, "field 'mEmptyLayout'");
    // The layout must hold a CallRecyclerView at rv_call, or the typed lookup throws when binding.
    target.rvReview = Utils.findRequiredViewAsType(source, R.id.rv_call, "field 'rvReview'", CallRecyclerView.class);
    // The upload button has no field in the fragment; ivUploadView is the only reference to it,
    // used to detach its listener.
    view = Utils.findRequiredView(source, R.id.iv_upload, "method 'onUploadBtnClick'");
    ivUploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUploadBtnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CallShowListFragment target = this.target;
    // Guards against a second unbind, which would otherwise dereference the already-cleared
    // listener views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.rvTab = null;
    target.rlMore = null;
    target.mEmptyLayout = null;
    target.rvReview = null;

    rlMoreView.setOnClickListener(null);
    rlMoreView = null;
    ivUploadView.setOnClickListener(null);
    ivUploadView = null;
  }
}

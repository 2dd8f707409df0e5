/*
 * Wires a MattingModelPreviewFragment to its layout. The constructor fills eight view fields and
 * attaches debounced click listeners that call onUseClick, onBackClick and onParentClick; unbind
 * nulls the fields and detaches those listeners. The three clicked views are kept in fields of
 * their own, so unbind can still reach them. unbind may run once, and a second call throws.
 */
package com.braneria.camera.mvp.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braneria.camera.R;
import com.zentetec.common.ui.widget.image.RoundImageView;

public class MattingModelPreviewFragment_ViewBinding implements Unbinder {
  private MattingModelPreviewFragment target;

  private View view_use;

  private View view_back;

  private View view_parent;

  @UiThread
  public MattingModelPreviewFragment_ViewBinding(final MattingModelPreviewFragment target, View source) {
    this.target = target;

    View view;
    target.mIvPreview = Utils.findRequiredViewAsType(source, R.id.matting_preview, "field 'mIvPreview'", RoundImageView.class);
    target.mIvGuide = Utils.findRequiredViewAsType(source, R.id.matting_guide, "field 'mIvGuide'", ImageView.class);
    // The use button is both a field and a click target, so it is found untyped once, cast for the
    // field and reused for the listener. Its description names both in any missing-view error.
    view = Utils.findRequiredView(source, R.id.matting_use, "field 'mTvBtn' and method 'onUseClick'");
    target.mTvBtn = Utils.castView(view, R.id.matting_use, "field 'mTvBtn'", TextView.class);
    view_use = view;
    // Butter Knife's debouncing listener ignores further clicks until the main thread has finished
    // handling the current one, so a fast double tap runs onUseClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUseClick();
      }
    });
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
    target.mIvScrollUp = Utils.findRequiredViewAsType(source, R.id.iv_scroll_up, "field 'mIvScrollUp'", ImageView.class);
    target.mAdParent = Utils.findRequiredViewAsType(source, R.id.matting_ad_parent, "field 'mAdParent'", FrameLayout.class);
    target.mFlAdContainerKs = Utils.findRequiredViewAsType(source, R.id.fl_ad_container_ks, "field 'mFlAdContainerKs'", FrameLayout.class);
    target.mRvNews = Utils.findRequiredViewAsType(source, R.id.rv_news_result, "field 'mRvNews'", RecyclerView.class);
    // Back and parent have no field on the target; only their listeners are bound.
    view = Utils.findRequiredView(source, R.id.matting_back, "method 'onBackClick'");
    view_back = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.matting_parent, "method 'onParentClick'");
    view_parent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onParentClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MattingModelPreviewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvPreview = null;
    target.mIvGuide = null;
    target.mTvBtn = null;
    target.mScrollView = null;
    target.mIvScrollUp = null;
    target.mAdParent = null;
    target.mFlAdContainerKs = null;
    target.mRvNews = null;

    // Detaching the listeners stops these views from holding the target through their callbacks.
    view_use.setOnClickListener(null);
    view_use = null;
    view_back.setOnClickListener(null);
    view_back = null;
    view_parent.setOnClickListener(null);
    view_parent = null;
  }
}

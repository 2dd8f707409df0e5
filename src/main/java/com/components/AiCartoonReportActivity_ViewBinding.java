/*
 * Binds the views of AiCartoonReportActivity's layout to its fields and wires three buttons to its
 * click methods. Each button's click is forwarded through a DebouncingOnClickListener that calls a
 * method on target. The clicked views are also kept in this binding's own fields, so unbind() can
 * remove the listeners later. Without that step the buttons would keep target reachable through
 * the anonymous listeners. unbind() must follow construction exactly once; it clears fields,
 * removes listeners, then calls the base unbind.
 */
package com.components;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AiCartoonReportActivity_ViewBinding extends BaseReportActivity_ViewBinding {
  public AiCartoonReportActivity target;

  public View shareView;

  public View originalView;

  public View saveView;

  /**
   * The target parameter is final because the anonymous listeners capture it.
   */
  @UiThread
  public AiCartoonReportActivity_ViewBinding(final AiCartoonReportActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.status_bar_view = Utils.findRequiredView(source, R.id.status_bar_view, "field 'status_bar_view'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", FontTextView.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading_layout, "field 'mLoadingView'");
    target.mEffectImageView = Utils.findRequiredViewAsType(source, R.id.iv_effect, "field 'mEffectImageView'", ImageView.class);
    target.mReportMaskLayout = Utils.findRequiredViewAsType(source, R.id.mask_layout, "field 'mReportMaskLayout'", ReportMaskLayout.class);
    // One lookup serves both the mShareBtn field and the onShareClick handler. castView then
    // checks the same view against TextView.
    view = Utils.findRequiredView(source, R.id.share_btn, "field 'mShareBtn' and method 'onShareClick'");
    target.mShareBtn = Utils.castView(view, R.id.share_btn, "field 'mShareBtn'", TextView.class);
    shareView = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so onShareClick is
    // not triggered twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareClick();
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_filters, "field 'mRecyclerView'", RecyclerView.class);
    target.mTypeContainer = Utils.findRequiredViewAsType(source, R.id.type_container, "field 'mTypeContainer'", LinearLayout.class);
    // This view is only wired for clicks and has no field on target. Keeping it in originalView is
    // what lets unbind() detach its listener.
    view = Utils.findRequiredView(source, R.id.original, "method 'onOriginalClick'");
    originalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOriginalClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.save_btn, "method 'onSaveClick'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveClick();
      }
    });
  }

  @Override
  public void unbind() {
    AiCartoonReportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.status_bar_view = null;
    target.tvTitle = null;
    target.mLoadingView = null;
    target.mEffectImageView = null;
    target.mReportMaskLayout = null;
    target.mShareBtn = null;
    target.mRecyclerView = null;
    target.mTypeContainer = null;

    // Each listener holds the captured target. Removing them lets the activity be released even if
    // these views outlive it.
    shareView.setOnClickListener(null);
    shareView = null;
    originalView.setOnClickListener(null);
    originalView = null;
    saveView.setOnClickListener(null);
    saveView = null;

    // The base unbind runs last, after this class's fields and listeners are gone.
    super.unbind();
  }
}

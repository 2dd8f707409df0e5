/*
 * Extends the base report binding with the hair style report's views. The super constructor binds
 * the inherited fields first, then each field below is looked up by id in source and, where a type
 * is given, cast to it. unbind clears the same fields and then calls super.unbind, so the base
 * fields are cleared last. A layout missing any of these ids makes the lookup throw during
 * construction.
 */
package com.components;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.internal.Utils;

public class HairStyleReportActivity2_ViewBinding extends BaseReportActivity_ViewBinding {
  /**
   * Kept apart from the base class's own target so this class can tell whether its own fields were
   * already cleared.
   */
  private HairStyleReportActivity2 target;

  @UiThread
  public HairStyleReportActivity2_ViewBinding(HairStyleReportActivity2 target, View source) {
    // The base fields are bound before these, and unbind reverses that order.
    super(target, source);

    this.target = target;

    // Plain View fields like this one need no cast; the typed lookups below throw if the view
    // found has another class.
    target.status_bar_view = Utils.findRequiredView(source, R.id.status_bar_view, "field 'status_bar_view'");
    target.iv_user = Utils.findRequiredViewAsType(source, R.id.iv_user, "field 'iv_user'", ImageView.class);
    target.iv_user_pre = Utils.findRequiredViewAsType(source, R.id.iv_user_pre, "field 'iv_user_pre'", ImageView.class);
    target.tvOption1 = Utils.findRequiredViewAsType(source, R.id.tvOption1, "field 'tvOption1'", ImageView.class);
    target.tvOption2 = Utils.findRequiredViewAsType(source, R.id.tvOption2, "field 'tvOption2'", ImageView.class);
    target.tv_hair_style = Utils.findRequiredViewAsType(source, R.id.tv_hair_style, "field 'tv_hair_style'", TextView.class);
    target.tv_hair_color = Utils.findRequiredViewAsType(source, R.id.tv_hair_color, "field 'tv_hair_color'", TextView.class);
    target.tv_hat = Utils.findRequiredViewAsType(source, R.id.tv_hat, "field 'tv_hat'", TextView.class);
    target.tv_mask = Utils.findRequiredViewAsType(source, R.id.tv_mask, "field 'tv_mask'", TextView.class);
    target.rvSubTab = Utils.findRequiredViewAsType(source, R.id.rvSubTab, "field 'rvSubTab'", RecyclerView.class);
    target.rvTemplate = Utils.findRequiredViewAsType(source, R.id.rvTemplate, "field 'rvTemplate'", RecyclerView.class);
    // Custom views are cast to their own classes, so the layout must declare these types, or
    // subclasses of them, for these ids.
    target.scroll_view = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scroll_view'", LockScrollView.class);
    target.element_container_view = Utils.findRequiredViewAsType(source, R.id.element_container_view, "field 'element_container_view'", TrashElementContainerView.class);
    target.fl_null = Utils.findRequiredView(source, R.id.fl_null, "field 'fl_null'");
    target.load_view = Utils.findRequiredView(source, R.id.load_view, "field 'load_view'");
    target.flContent = Utils.findRequiredViewAsType(source, R.id.flContent, "field 'flContent'", RelativeLayout.class);
    target.llFirstUnlockLayout = Utils.findRequiredView(source, R.id.llFirstUnlockLayout, "field 'llFirstUnlockLayout'");
    target.seek_bar_progress = Utils.findRequiredViewAsType(source, R.id.seek_bar_progress, "field 'seek_bar_progress'", SeekBar.class);
    target.ivComplete = Utils.findRequiredViewAsType(source, R.id.ivComplete, "field 'ivComplete'", ImageView.class);
    target.layout_mask = Utils.findRequiredViewAsType(source, R.id.layout_mask, "field 'layout_mask'", ReportMaskLayout.class);
  }

  @Override
  public void unbind() {
    HairStyleReportActivity2 target = this.target;
    // Checked before the base unbind, so a second call fails here without touching the base
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.status_bar_view = null;
    target.iv_user = null;
    target.iv_user_pre = null;
    target.tvOption1 = null;
    target.tvOption2 = null;
    target.tv_hair_style = null;
    target.tv_hair_color = null;
    target.tv_hat = null;
    target.tv_mask = null;
    target.rvSubTab = null;
    target.rvTemplate = null;
    target.scroll_view = null;
    target.element_container_view = null;
    target.fl_null = null;
    target.load_view = null;
    target.flContent = null;
    target.llFirstUnlockLayout = null;
    target.seek_bar_progress = null;
    target.ivComplete = null;
    target.layout_mask = null;

    // Called last so the base binding clears its fields after this class's.
    super.unbind();
  }
}

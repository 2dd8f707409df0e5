/*
 * Binds the activity's view fields for Butterknife. The constructor lets the base binding run
 * first, then finds each view by id in the source view and casts it to its field type; Butterknife
 * fails with the quoted field name if a view is absent. unbind clears every field set here before
 * the base binding clears its own, and a second call throws IllegalStateException.
 */
package com.components;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

public class ClothingReportActivity2_ViewBinding extends BaseReportActivity_ViewBinding {
  /**
   * Held only until unbind; null marks the binding as cleared.
   */
  private ClothingReportActivity2 target;

  @UiThread
  public ClothingReportActivity2_ViewBinding(ClothingReportActivity2 target, View source) {
    super(target, source);

    this.target = target;

    target.status_bar_view = Utils.findRequiredView(source, R.id.status_bar_view, "field 'status_bar_view'");
    target.iv_user = Utils.findRequiredViewAsType(source, R.id.iv_user, "field 'iv_user'", ImageView.class);
    target.ivComplete = Utils.findRequiredViewAsType(source, R.id.ivComplete, "field 'ivComplete'", ImageView.class);
    target.layout_mask = Utils.findRequiredViewAsType(source, R.id.layout_mask, "field 'layout_mask'", ReportMaskLayout.class);
    target.rvTemplate = Utils.findRequiredViewAsType(source, R.id.rvTemplate, "field 'rvTemplate'", RecyclerView.class);
    target.rvSubTab = Utils.findRequiredViewAsType(source, R.id.rvSubTab, "field 'rvSubTab'", RecyclerView.class);
    target.load_view = Utils.findRequiredView(source, R.id.load_view, "field 'load_view'");
    target.scroll_view = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scroll_view'", LockScrollView.class);
    target.flContent = Utils.findRequiredViewAsType(source, R.id.flContent, "field 'flContent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ClothingReportActivity2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later unbind call hits the check above.
    this.target = null;

    target.status_bar_view = null;
    target.iv_user = null;
    target.ivComplete = null;
    target.layout_mask = null;
    target.rvTemplate = null;
    target.rvSubTab = null;
    target.load_view = null;
    target.scroll_view = null;
    target.flContent = null;

    super.unbind();
  }
}

/*
 * Attaches views from an inflated layout to fields of AiCartoonReportActivity2 and detaches them
 * later. The constructor lets the base binding handle shared views first, then finds each of this
 * screen's views by id. unbind() clears this class's fields before calling the base unbind, so
 * clearing runs in the reverse order of binding.
 */
package com.components;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

public class AiCartoonReportActivity2_ViewBinding extends BaseReportActivity_ViewBinding {
  public AiCartoonReportActivity2 target;

  @UiThread
  public AiCartoonReportActivity2_ViewBinding(AiCartoonReportActivity2 target, View source) {
    // Base-class views are bound first. The fields below rely on source being the same root view.
    super(target, source);

    this.target = target;

    // findRequiredView throws when the id is absent from source. The quoted text only names the
    // field in that error.
    target.status_bar_view = Utils.findRequiredView(source, R.id.status_bar_view, "field 'status_bar_view'");
    // The AsType variants also cast the found view. A layout view of the wrong class fails here
    // rather than at first use.
    target.iv_user = Utils.findRequiredViewAsType(source, R.id.iv_user, "field 'iv_user'", ImageView.class);
    target.ivComplete = Utils.findRequiredViewAsType(source, R.id.iv_complete, "field 'ivComplete'", ImageView.class);
    target.layout_mask = Utils.findRequiredViewAsType(source, R.id.layout_mask, "field 'layout_mask'", ReportMaskLayout.class);
    target.rvTemplate = Utils.findRequiredViewAsType(source, R.id.rvTemplate, "field 'rvTemplate'", RecyclerView.class);
    target.rvSubTab = Utils.findRequiredViewAsType(source, R.id.rvSubTab, "field 'rvSubTab'", RecyclerView.class);
    target.load_view = Utils.findRequiredView(source, R.id.load_view, "field 'load_view'");
    target.scroll_view = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scroll_view'", LockScrollView.class);
    target.flContent = Utils.findRequiredViewAsType(source, R.id.flContent, "field 'flContent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AiCartoonReportActivity2 target = this.target;
    // A second unbind() throws instead of doing nothing, so callers must pair each binding with
    // exactly one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first makes any later call hit the check above.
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

    // Base fields are released only after this class's fields.
    super.unbind();
  }
}

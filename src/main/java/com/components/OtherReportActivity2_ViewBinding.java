/*
 * Binds the views of OtherReportActivity2's layout into its fields after the base report binding,
 * and clears them again on unbind. Each lookup is required: a missing id, or a view of the wrong
 * class, fails in the constructor with a message that names the field. unbind may run only once,
 * because the target reference it needs is cleared on the first call.
 */
package com.components;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.internal.Utils;

import com.ox.gl.view.SurfaceView;
import com.ox.gpuimage.AdjustGPUImageView;

public class OtherReportActivity2_ViewBinding extends BaseReportActivity_ViewBinding {
  /**
   * The reference is held from construction until unbind; null marks the bindings as already
   * cleared.
   */
  private OtherReportActivity2 target;

  @UiThread
  public OtherReportActivity2_ViewBinding(OtherReportActivity2 target, View source) {
    // The superclass binds the shared report fields first, so they are set before this class's
    // fields.
    super(target, source);

    this.target = target;

    target.seek_bar_progress = Utils.findRequiredViewAsType(source, R.id.seek_bar_progress, "field 'seek_bar_progress'", SeekBar.class);
    target.iv_user = Utils.findRequiredViewAsType(source, R.id.iv_user, "field 'iv_user'", ImageView.class);
    target.iv_user_pre = Utils.findRequiredViewAsType(source, R.id.iv_user_pre, "field 'iv_user_pre'", ImageView.class);
    // load_view is bound as a plain View, so any view class fits that id; the same holds for
    // status_bar_view.
    target.load_view = Utils.findRequiredView(source, R.id.load_view, "field 'load_view'");
    target.scroll_view = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scroll_view'", LockScrollView.class);
    target.layout_mask = Utils.findRequiredViewAsType(source, R.id.layout_mask, "field 'layout_mask'", ReportMaskLayout.class);
    target.flContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'flContent'", RelativeLayout.class);
    target.mGPUImageView = Utils.findRequiredViewAsType(source, R.id.mGPUImageView, "field 'mGPUImageView'", AdjustGPUImageView.class);
    target.mModelView = Utils.findRequiredViewAsType(source, R.id.model_view, "field 'mModelView'", SurfaceView.class);
    target.mDecorationView = Utils.findRequiredViewAsType(source, R.id.decorationView, "field 'mDecorationView'", OldifyDecorationContainer.class);
    target.rvSubTab = Utils.findRequiredViewAsType(source, R.id.rv_sub_tab, "field 'rvSubTab'", RecyclerView.class);
    target.rvTemplate = Utils.findRequiredViewAsType(source, R.id.rv_template, "field 'rvTemplate'", RecyclerView.class);
    target.status_bar_view = Utils.findRequiredView(source, R.id.status_bar_view, "field 'status_bar_view'");
    target.ivComplete = Utils.findRequiredViewAsType(source, R.id.iv_complete, "field 'ivComplete'", ImageView.class);
  }

  @Override
  public void unbind() {
    OtherReportActivity2 target = this.target;
    // A second unbind stops here instead of nulling fields on an activity that may already have
    // been rebound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to views of the layout that is being torn
    // down.
    target.seek_bar_progress = null;
    target.iv_user = null;
    target.iv_user_pre = null;
    target.load_view = null;
    target.scroll_view = null;
    target.layout_mask = null;
    target.flContent = null;
    target.mGPUImageView = null;
    target.mModelView = null;
    target.mDecorationView = null;
    target.rvSubTab = null;
    target.rvTemplate = null;
    target.status_bar_view = null;
    target.ivComplete = null;

    // The superclass is cleared last, which mirrors the constructor's order.
    super.unbind();
  }
}

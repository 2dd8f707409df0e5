/*
 * Binds OtherReportActivity's views into its fields and wires the back and save buttons to
 * onBackClick and onSaveClick, on top of the base report binding. The two button views are kept in
 * fields so that unbind can remove their listeners. unbind clears this class's fields and
 * listeners, then the superclass's, and throws if it is called twice.
 */
package com.components;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ox.gl.view.SurfaceView;
import com.ox.gpuimage.AdjustGPUImageView;

public class OtherReportActivity_ViewBinding extends BaseReportActivity_ViewBinding {
  private OtherReportActivity target;

  /**
   * The back button is kept only so that unbind can detach its listener; saveView below is kept
   * for the same reason.
   */
  private View backView;

  private View saveView;

  @UiThread
  public OtherReportActivity_ViewBinding(final OtherReportActivity target, View source) {
    super(target, source);

    this.target = target;

    // This one variable is reused for each clickable view before it is stored in its own field.
    View view;
    target.rvTab = Utils.findRequiredViewAsType(source, R.id.rv_tab, "field 'rvTab'", RecyclerView.class);
    target.rvTemplate = Utils.findRequiredViewAsType(source, R.id.rv_template, "field 'rvTemplate'", RecyclerView.class);
    target.mOriginalImageView = Utils.findRequiredViewAsType(source, R.id.iv_original, "field 'mOriginalImageView'", ImageView.class);
    target.mModelView = Utils.findRequiredViewAsType(source, R.id.model_view, "field 'mModelView'", SurfaceView.class);
    target.mGPUImageView = Utils.findRequiredViewAsType(source, R.id.mGPUImageView, "field 'mGPUImageView'", AdjustGPUImageView.class);
    target.foregroundImageView = Utils.findRequiredViewAsType(source, R.id.iv_foreground, "field 'foregroundImageView'", ImageView.class);
    target.mDecorationView = Utils.findRequiredViewAsType(source, R.id.decorationView, "field 'mDecorationView'", OldifyDecorationContainer.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    target.mReportMaskLayout = Utils.findRequiredViewAsType(source, R.id.layout_mask, "field 'mReportMaskLayout'", ReportMaskLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackClick'");
    backView = view;
    // A debouncing listener drops a further tap that arrives before the first has been handled, so
    // one burst of taps runs onBackClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onSaveClick'");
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
    OtherReportActivity target = this.target;
    // A second unbind fails here, before any field or listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvTab = null;
    target.rvTemplate = null;
    target.mOriginalImageView = null;
    target.mModelView = null;
    target.mGPUImageView = null;
    target.foregroundImageView = null;
    target.mDecorationView = null;
    target.mLoadingView = null;
    target.mReportMaskLayout = null;

    // Removing the listeners stops them from calling into the activity, which they hold through
    // the captured target, once it has been unbound.
    backView.setOnClickListener(null);
    backView = null;
    saveView.setOnClickListener(null);
    saveView = null;

    // The superclass is cleared after this class's own fields, the reverse of the constructor's
    // order.
    super.unbind();
  }
}

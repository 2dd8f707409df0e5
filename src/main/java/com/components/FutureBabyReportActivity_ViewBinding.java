/*
 * Looks up the report screen's own views inside a source view, assigns them to the activity's
 * fields, and connects four click targets (save, share, boy, girl) to the activity's handler
 * methods. The constructor lets the base binding bind its views first and then binds this screen's
 * views. unbind works in reverse: it clears the fields and listeners, then hands over to the base
 * unbind. Save and share are stored both on the activity and here, while boy and girl are held
 * only here so that their listeners can be removed later.
 */
package com.components;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FutureBabyReportActivity_ViewBinding extends BaseReportActivity_ViewBinding {
  /**
   * Set to null by unbind, and this null is what makes a second unbind call fail.
   */
  public FutureBabyReportActivity target;

  /**
   * These views are kept only so that unbind can detach their click listeners.
   */
  public View saveView;
  public View shareView;
  public View boyView;
  public View girlView;

  @UiThread
  public FutureBabyReportActivity_ViewBinding(final FutureBabyReportActivity target, View source) {
    // The base class binds the shared views before this subclass binds its own.
    super(target, source);

    this.target = target;

    View view;
    target.mRootView = Utils.findRequiredView(source, R.id.root_view, "field 'mRootView'");
    target.mContentView = Utils.findRequiredView(source, R.id.content_view, "field 'mContentView'");
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading, "field 'mLoadingView'");
    target.bgBoy = Utils.findRequiredView(source, R.id.bg_boy, "field 'bgBoy'");
    target.bgGirl = Utils.findRequiredView(source, R.id.bg_girl, "field 'bgGirl'");
    // One lookup serves both the field and the click handler, and the description string names
    // both in the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'mSaveBtn' and method 'onSaveClick'");
    target.mSaveBtn = Utils.castView(view, R.id.tv_save, "field 'mSaveBtn'", TextView.class);
    saveView = view;
    // With a debounced listener, rapid repeat taps do not call onSaveClick several times in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share, "field 'mShareBtn' and method 'onShareClick'");
    target.mShareBtn = Utils.castView(view, R.id.tv_share, "field 'mShareBtn'", TextView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClick();
      }
    });
    // The boy view has no field on the activity. It is only wired to onBoyClick.
    view = Utils.findRequiredView(source, R.id.boy, "method 'onBoyClick'");
    boyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBoyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.girl, "method 'onGirlClick'");
    girlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGirlClick();
      }
    });
  }

  @Override
  public void unbind() {
    FutureBabyReportActivity target = this.target;
    // A second unbind fails instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.mContentView = null;
    target.mTvTitle = null;
    target.mLoadingView = null;
    target.bgBoy = null;
    target.bgGirl = null;
    target.mSaveBtn = null;
    target.mShareBtn = null;

    // Removing the listeners means these views no longer hold the anonymous listeners, which
    // capture the activity.
    saveView.setOnClickListener(null);
    saveView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    boyView.setOnClickListener(null);
    boyView = null;
    girlView.setOnClickListener(null);
    girlView = null;

    // The base unbind runs last, after this subclass has cleaned up its own bindings.
    super.unbind();
  }
}

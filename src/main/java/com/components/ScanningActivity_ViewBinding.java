/*
 * Binds ScanningActivity's view fields to views of its layout by id and wires the return button to
 * onBackClick; unbind undoes both. The one-argument constructor searches the window's decor view,
 * and the two-argument one searches any given root. unbind may run once: it clears the target
 * first, so a second call throws.
 */
package com.components;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braneria.camera.R;

public class ScanningActivity_ViewBinding implements Unbinder {
  private ScanningActivity target;

  private View returnView;

  @UiThread
  public ScanningActivity_ViewBinding(ScanningActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanningActivity_ViewBinding(final ScanningActivity target, View source) {
    this.target = target;

    // Each Butterknife required lookup throws if the id is missing or the view has another type;
    // the quoted text names the field or method in that error.
    target.mDotAnimationTextView = Utils.findRequiredViewAsType(source, R.id.dot_animation_text, "field 'mDotAnimationTextView'", DotAnimationTextView.class);
    target.mTvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress_num, "field 'mTvProgress'", TextView.class);
    target.mProgressbar = Utils.findRequiredViewAsType(source, R.id.pb_face_scan, "field 'mProgressbar'", ProgressBar.class);
    target.mTvUserTxt = Utils.findRequiredViewAsType(source, R.id.tv_username_txt, "field 'mTvUserTxt'", TextView.class);
    target.mScanAnimView = Utils.findRequiredViewAsType(source, R.id.scan_anim_view, "field 'mScanAnimView'", FaceScanAnimView.class);
    target.mRingOuter = Utils.findRequiredView(source, R.id.ring_outer, "field 'mRingOuter'");
    target.mRingInner = Utils.findRequiredView(source, R.id.ring_inner, "field 'mRingInner'");
    View view = Utils.findRequiredView(source, R.id.fl_return, "method 'onBackClick'");
    // Kept in a field so unbind can remove the click listener again.
    returnView = view;
    // A debouncing listener ignores a click that arrives while an earlier one is still being
    // handled, so a double tap calls onBackClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanningActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a second unbind fails at the check above.
    this.target = null;

    target.mDotAnimationTextView = null;
    target.mTvProgress = null;
    target.mProgressbar = null;
    target.mTvUserTxt = null;
    target.mScanAnimView = null;
    target.mRingOuter = null;
    target.mRingInner = null;

    // Removing the listener drops the anonymous listener's reference to the target, so the view no
    // longer keeps the activity reachable.
    returnView.setOnClickListener(null);
    returnView = null;
  }
}

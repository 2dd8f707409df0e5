/*
 * Finds the fragment's views by id, stores them in its fields, and sends taps on four of them to
 * its click methods: back, the guide layout, the voice switch and the set-call-show button. Each
 * tapped view is also kept here so that unbind can take its listener off again. The constructor
 * runs once for each created view hierarchy, and unbind runs once when that hierarchy is torn
 * down.
 */
package com.components;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telderix.show.R;

public class CallShowDetailFragment_ViewBinding implements Unbinder {
  public CallShowDetailFragment target;

  public View viewBackView;

  public View guideSetLayoutView;

  public View ivVoiceSwitchView;

  public View btnSetCallShowView;

  @UiThread
  public CallShowDetailFragment_ViewBinding(final CallShowDetailFragment target, View source) {
    this.target = target;

    View view;
    // A required view that is missing from the layout fails the binding at once, and the message
    // names the field it was meant for.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_show, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.view_back, "field 'mViewBack' and method 'onBackClick'");
    target.mViewBack = view;
    viewBackView = view;
    // The debouncing listener drops a repeated tap that arrives in quick succession, so a double
    // tap does not run onBackClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.guide_set_layout, "field 'mGuideSetLayout' and method 'onGuideSetLayoutCLick'");
    target.mGuideSetLayout = view;
    guideSetLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGuideSetLayoutCLick();
      }
    });
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    view = Utils.findRequiredView(source, R.id.iv_voice_switch, "field 'mIvVoiceSwitch' and method 'onVoiceSwitchClick'");
    // The voice switch must be an ImageView in the layout; any other view type fails this cast.
    target.mIvVoiceSwitch = Utils.castView(view, R.id.iv_voice_switch, "field 'mIvVoiceSwitch'", ImageView.class);
    ivVoiceSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVoiceSwitchClick();
      }
    });
    // The set button is only listened to; the fragment holds no field for it.
    view = Utils.findRequiredView(source, R.id.btn_set_call_show, "method 'onSetCallShowClick'");
    btnSetCallShowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetCallShowClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CallShowDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes a second unbind throw above instead of running
    // again.
    this.target = null;

    target.mRecyclerView = null;
    target.mViewBack = null;
    target.mGuideSetLayout = null;
    target.mLoadingView = null;
    target.mIvVoiceSwitch = null;

    // Each anonymous listener holds the fragment, so it is taken off its view to let the fragment
    // be collected after unbind.
    viewBackView.setOnClickListener(null);
    viewBackView = null;
    guideSetLayoutView.setOnClickListener(null);
    guideSetLayoutView = null;
    ivVoiceSwitchView.setOnClickListener(null);
    ivVoiceSwitchView = null;
    btnSetCallShowView.setOnClickListener(null);
    btnSetCallShowView = null;
  }
}

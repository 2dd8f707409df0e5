/*
 * Fills SettingsFragment's view fields from its root view by id through ButterKnife's Utils, and
 * nulls them again in unbind. It attaches no click listeners, so unbind has only fields to clear.
 * Every id used here also appears in R2.id.
 */
package com.telderix.show.mvp.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telderix.show.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  public SettingsFragment target;

  @UiThread
  public SettingsFragment_ViewBinding(SettingsFragment target, View source) {
    this.target = target;

    // Each typed lookup checks that the view exists and has the given class. A missing id or
    // another widget type in the layout makes binding throw an error that names the quoted field.
    target.flAdContainer = Utils.findRequiredViewAsType(source, R.id.fl_ad_containerCpu, "field 'flAdContainer'", FrameLayout.class);
    target.mIvScrollUp = Utils.findRequiredViewAsType(source, R.id.iv_scroll_up, "field 'mIvScrollUp'", ImageView.class);
    target.rvNews = Utils.findRequiredViewAsType(source, R.id.rv_news_result, "field 'rvNews'", RecyclerView.class);
    // Some field names differ from their ids: settingsAbout is R.id.about and settingsFeedback is
    // R.id.feedback. Renaming an id means editing this line and R2.
    target.settingsAbout = Utils.findRequiredViewAsType(source, R.id.about, "field 'settingsAbout'", RelativeLayout.class);
    // The cast is to android.widget.Switch, so the layout must put that widget, or a subclass of
    // it, at this id.
    target.settingsApplySwitch = Utils.findRequiredViewAsType(source, R.id.settings_apply_switch, "field 'settingsApplySwitch'", Switch.class);
    target.settingsCache = Utils.findRequiredViewAsType(source, R.id.settings_cache, "field 'settingsCache'", RelativeLayout.class);
    target.settingsCollect = Utils.findRequiredViewAsType(source, R.id.settings_collect, "field 'settingsCollect'", RelativeLayout.class);
    target.settingsFeedback = Utils.findRequiredViewAsType(source, R.id.feedback, "field 'settingsFeedback'", RelativeLayout.class);
    target.settingsShow = Utils.findRequiredViewAsType(source, R.id.settings_show, "field 'settingsShow'", RelativeLayout.class);
    target.settingsShowApply = Utils.findRequiredViewAsType(source, R.id.settings_show_apply, "field 'settingsShowApply'", RelativeLayout.class);
    target.svContent = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'svContent'", NestedScrollView.class);
    target.tvValueCache = Utils.findRequiredViewAsType(source, R.id.tv_cache_value, "field 'tvValueCache'", TextView.class);
    target.mFlAdContainerKs = Utils.findRequiredViewAsType(source, R.id.fl_ad_container_ks, "field 'mFlAdContainerKs'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsFragment target = this.target;
    // A second unbind throws here instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the fragment drop its view tree while the fragment object itself
    // may live on.
    target.flAdContainer = null;
    target.mIvScrollUp = null;
    target.rvNews = null;
    target.settingsAbout = null;
    target.settingsApplySwitch = null;
    target.settingsCache = null;
    target.settingsCollect = null;
    target.settingsFeedback = null;
    target.settingsShow = null;
    target.settingsShowApply = null;
    target.svContent = null;
    target.tvValueCache = null;
    target.mFlAdContainerKs = null;
  }
}

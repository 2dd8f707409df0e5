/*
 * Binds MainActivity's loading view, bottom tab bar, view pager and a ViewStub, and nulls them in
 * unbind. The one-argument constructor looks them up in the window's decor view.
 */
package com.components;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * unbind nulls this field, and a null target is what marks the bindings as already cleared.
   */
  public MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mLoadingView = Utils.findRequiredView(source, R.id.ll_loading, "field 'mLoadingView'");
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", MainTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPagerSlideForbid.class);
    // The stub itself is bound; inflating it later removes it from the hierarchy, but this field
    // still points at the stub.
    target.mViewStubFakeBg = Utils.findRequiredViewAsType(source, R.id.stub_fake_bg, "field 'mViewStubFakeBg'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoadingView = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mViewStubFakeBg = null;
  }
}

package com.gyf.immersionbar;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;

/**
 * Stand-in for the ImmersionBar status-bar library (its served versions take AndroidX fragments):
 * it sets the status bar colour and icon tone on the window and sizes the given status-bar view.
 */
public class ImmersionBar {
    private final Activity activity;
    private int color = android.graphics.Color.TRANSPARENT;
    private boolean darkFont;
    private View statusBarView;
    private int statusBarViewId;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public static ImmersionBar with(Fragment fragment) {
        return new ImmersionBar(fragment.getActivity());
    }

    public ImmersionBar statusBarDarkFont(boolean darkFont) {
        this.darkFont = darkFont;
        return this;
    }

    public ImmersionBar statusBarColor(int colorRes) {
        color = activity.getResources().getColor(colorRes);
        return this;
    }

    public ImmersionBar statusBarView(View view) {
        statusBarView = view;
        return this;
    }

    public ImmersionBar statusBarView(int viewId) {
        statusBarViewId = viewId;
        return this;
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        return this;
    }

    public void init() {
        Window window = activity.getWindow();
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decor.setSystemUiVisibility(darkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        View view = statusBarView != null ? statusBarView
                : statusBarViewId != 0 ? activity.findViewById(statusBarViewId) : null;
        if (view != null) {
            int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            view.getLayoutParams().height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
            view.requestLayout();
        }
    }

    /** The status bar's height in pixels. */
    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}

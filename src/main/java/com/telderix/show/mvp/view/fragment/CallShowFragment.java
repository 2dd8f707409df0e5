package com.telderix.show.mvp.view.fragment;

import android.view.View;

import com.braneria.base.framework.BaseMvpFragment;

/** The call-show page: it holds the call-show list and tells whether it is on screen. */
public class CallShowFragment extends BaseMvpFragment {
    /** True while the call-show page is the one on screen. */
    public static boolean isShowing;

    @Override
    public int getLayoutId() {
        return com.braneria.camera.R.layout.fragment_call_show;
    }

    @Override
    public void initView(View view) {
        if (getChildFragmentManager().findFragmentById(com.braneria.camera.R.id.call_show_container) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(com.braneria.camera.R.id.call_show_container, CallShowListFragment.newInstance())
                    .commit();
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        isShowing = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            isShowing = false;
        }
    }

    @Override
    public void onPause() {
        isShowing = false;
        super.onPause();
    }
}

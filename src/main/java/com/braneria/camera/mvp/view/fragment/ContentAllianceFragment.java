package com.braneria.camera.mvp.view.fragment;

import com.braneria.base.framework.BaseMvpFragment;
import com.braneria.camera.R;

/** Home pager page 1: the short-video page. */
public class ContentAllianceFragment extends BaseMvpFragment {
    /** Where the page was last opened from ("tab" for the home page's video entry), for its reports. */
    public static String functionEntrance;

    public static ContentAllianceFragment newInstance() {
        return new ContentAllianceFragment();
    }

    public static void setFunctionEntrance(String entrance) {
        functionEntrance = entrance;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_content_alliance;
    }
}

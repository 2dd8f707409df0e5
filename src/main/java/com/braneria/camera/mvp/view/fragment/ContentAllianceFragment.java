package com.braneria.camera.mvp.view.fragment;

import android.view.View;

import com.braneria.base.framework.BaseMvpFragment;
import com.braneria.camera.R;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;

import defaultpackage.KsConfig;

/** Home pager page 1: the short-video page, Kuaishou's content page. */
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

    @Override
    public void initView(View view) {
        KsScene scene = new KsScene.Builder(KsConfig.CONTENT_POS_ID).build();
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_content_page, KsAdSDK.getLoadManager().loadContentPage(scene).getFragment())
                .commitAllowingStateLoss();
    }
}

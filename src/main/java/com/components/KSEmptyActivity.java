package com.components;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;

import defaultpackage.KsConfig;

/** The Kuaishou video page opened from a video entry: it hosts the content page. */
public class KSEmptyActivity extends BaseMvpActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_ks_empty;
    }

    @Override
    public void initViews() {
        KsScene scene = new KsScene.Builder(KsConfig.CONTENT_POS_ID).build();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.ks_container, KsAdSDK.getLoadManager().loadContentPage(scene).getFragment())
                .commitAllowingStateLoss();
    }
}

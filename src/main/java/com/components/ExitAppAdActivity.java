/*
 * Registers an "app_exit" banner as one of the screen's presenters and shows it in the ad
 * container when the views are set up. The screen finishes on its close button or when the ad
 * closes. The banner is destroyed with the activity.
 */
package com.components;

import android.view.ViewGroup;

import defaultpackage.BannerAdListener;
import defaultpackage.BannerHelper;
import defaultpackage.BasePresenter;
import defaultpackage.ReportItemManager;

import java.util.List;

/** The ad shown when the user leaves the app from the home screen; closing it ends the app. */
public class ExitAppAdActivity extends BaseMvpActivity implements BannerAdListener {
    public BannerHelper bannerHelper;

    @Override
    public int getLayoutId() {
        return R.layout.activity_exit_ad;
    }

    @Override
    public void addPresenters(List<BasePresenter> list) {
        // The field is set here and read in initViews and onDestroy, so both rely on addPresenters
        // having run before them.
        list.add(bannerHelper = ReportItemManager.getInstance().createBanner("app_exit"));
    }

    @Override
    public void initViews() {
        findViewById(R.id.tv_exit_close).setOnClickListener(v -> finish());
        bannerHelper.show(this, 300, 250);
    }

    @Override
    public ViewGroup getAdContainerView() {
        return findViewById(R.id.fl_exit_ad);
    }

    /**
     * Only a closed ad ends the screen; a show, failure, click, dismiss or release changes
     * nothing.
     */
    @Override
    public void onAdShow(boolean wasShown, boolean shown) {
    }

    @Override
    public void onAdFail(String code, String message) {
    }

    @Override
    public void onAdClicked(String checkId) {
    }

    @Override
    public void onAdDismiss() {
    }

    @Override
    public void onAdClose() {
        finish();
    }

    @Override
    public void onAdRelease() {
    }

    @Override
    protected void onDestroy() {
        bannerHelper.destroy();
        super.onDestroy();
    }
}

package com.braneria.base.framework;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import org.greenrobot.eventbus.EventBus;

import com.components.BaseMvpActivity;

import defaultpackage.BasePresenter;
import defaultpackage.EventHandlers;
import defaultpackage.RemoteSettings;
import defaultpackage.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's pages: inflates the layout, binds its views, attaches the presenters it
 * creates, runs the status-bar, view, listener and data hooks, and registers with EventBus when
 * the page has handlers. onVisible runs each time the page becomes the visible one.
 */
public abstract class BaseMvpFragment extends Fragment {
    private final List<BasePresenter> presenters = new ArrayList<>();
    private Unbinder unbinder;

    public abstract int getLayoutId();

    /** Adds the page's presenters; each is attached to the page before initView runs. */
    public void createPresenters(List<BasePresenter> presenters) {
    }

    public void initStatusBar() {
    }

    public void initView(View view) {
    }

    public void initListener(View view) {
    }

    public void initData() {
    }

    /** Called when the page becomes visible to the user. */
    public void onVisible() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        createPresenters(presenters);
        for (BasePresenter presenter : presenters) {
            presenter.attachView(this);
        }
        initStatusBar();
        initView(view);
        initListener(view);
        initData();
        if (EventHandlers.hasHandlers(this)) {
            registerEventBus();
        }
        return view;
    }

    /** Registers the page with EventBus, once (a page may ask for it before the base does). */
    public void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getView() != null) {
            onVisible();
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        for (BasePresenter presenter : presenters) {
            presenter.detachView();
        }
        presenters.clear();
        unbinder.unbind();
        super.onDestroyView();
    }

    public void showToast(String text) {
        ToastUtils.show(text);
    }

    /** The page's back button: the screen goes back. */
    public void handleBack() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /** Layout of the page's floating ad, 0 for none. */
    public int getFloatAdLayoutId() {
        return 0;
    }

    /** Where the floating ad sits: {gravity, left, top, right, bottom}, the margins in dp. */
    public int[] getFloatAdParams() {
        return new int[]{Gravity.END | Gravity.BOTTOM, 0, 0, 0, 0};
    }

    /** Puts the floating ad over a page whose layout is a FrameLayout; its "close" view removes it. */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getFloatAdLayoutId() == 0 || !(view instanceof FrameLayout)) {
            return;
        }
        FrameLayout page = (FrameLayout) view;
        View ad = getLayoutInflater().inflate(getFloatAdLayoutId(), page, false);
        int[] p = getFloatAdParams();
        float density = getResources().getDisplayMetrics().density;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, p[0]);
        lp.setMargins((int) (p[1] * density), (int) (p[2] * density), (int) (p[3] * density), (int) (p[4] * density));
        page.addView(ad, lp);
        View close = ad.findViewWithTag("close");
        if (close != null) {
            close.setOnClickListener(v -> page.removeView(ad));
        }
    }

    /** Whether the page may show ads (not in review mode). */
    public boolean canShowAd() {
        return !RemoteSettings.isRestricted();
    }

    /** Closes the screen that holds the page. */
    public void closePage() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /** The screen's loading spinner, over the page. */
    public void showLoading() {
        if (getActivity() instanceof BaseMvpActivity) {
            ((BaseMvpActivity) getActivity()).showLoading();
        }
    }

    public void hideLoading() {
        if (getActivity() instanceof BaseMvpActivity) {
            ((BaseMvpActivity) getActivity()).hideLoading();
        }
    }

    /** A load of the page's content starts; pages show their loading view. */
    public void onLoadStart() {
    }

    /** The load has ended, with content or without. */
    public void onLoadEnd() {
    }

    /** The user asks to load the page again after a failure. */
    public void onRetry() {
    }

    /** The user pulls the page to refresh it. */
    public void onRefresh(View view) {
    }
}

package com.components;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import org.greenrobot.eventbus.EventBus;

import defaultpackage.AppPrefs;
import defaultpackage.BasePresenter;
import defaultpackage.EventHandlers;
import defaultpackage.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the media editing screens: sets the layout, attaches the ad presenters the screen adds,
 * registers with EventBus when the screen has handlers, then runs initData (the screen builds its
 * views itself once its media is loaded).
 */
public abstract class MediaEditBaseActivity extends AppCompatActivity {
    private final List<BasePresenter> adSlots = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public abstract int getLayoutId();

    public abstract void initData();

    /** Adds the screen's ad presenters. */
    public void initAds(List<BasePresenter> list) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initAds(adSlots);
        for (BasePresenter slot : adSlots) {
            slot.attachView(this);
        }
        if (EventHandlers.hasHandlers(this)) {
            EventBus.getDefault().register(this);
        }
        initData();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        for (BasePresenter slot : adSlots) {
            slot.detachView();
        }
        super.onDestroy();
    }

    public void runDelayed(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }

    /** True during the first visit of this kind of screen since install. */
    public boolean isFirstEnter() {
        return AppPrefs.consumeSpFirstKey("first_enter_" + getClass().getName());
    }

    public void showMessage(String message) {
        ToastUtils.show(message);
    }
}

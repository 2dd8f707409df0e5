package com.to.tosdk.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tmsdk.module.ad.StyleAdEntity;
import com.to.tosdk.activity.view.ToCoinVideoAdActivity;

import defaultpackage.AdPresenter;
import defaultpackage.CoinAdTask;

import java.util.List;

/**
 * Stand-in for the tosdk ad SDK's bottom bar of a coin task: the task's install offer (as the
 * install guide shows it); the task is done once the advertised app has been activated.
 */
public class CoinBottomAdView extends AdGuideView {
    public CoinBottomAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(AdPresenter<StyleAdEntity> presenter, CoinAdTask task, List<Integer> coinCounts, boolean needCommitCoin) {
        bind(presenter, task.getAdEntity(), coinCounts.get(0), needCommitCoin);
    }

    public void setActivatedListener(ToCoinVideoAdActivity.ActivatedListener listener) {
        setAdActivatedListener(listener);
    }

    public boolean isTaskCompleted() {
        return adActivated;
    }

    public void refreshState() {
        showState();
    }
}

package com.to.tosdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tmsdk.module.ad.StyleAdEntity;
import com.to.tosdk.activity.view.ToCoinVideoAdActivity;

import defaultpackage.AdPresenter;

/**
 * Stand-in for the tosdk ad SDK's install guide: it offers the coins for installing and opening
 * the advertised app. There is no app to install here, so a tap on it stands for the app having
 * been installed and opened, and reports the activation once.
 */
public class AdGuideView extends TextView {
    private ToCoinVideoAdActivity.ActivatedListener activatedListener;
    private int coins;
    boolean adActivated;
    private boolean limitReached;

    public AdGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (!adActivated && activatedListener != null) {
                activatedListener.onActivated();
            }
        });
    }

    public void bind(AdPresenter<StyleAdEntity> presenter, StyleAdEntity adEntity, int coins, boolean needCommitCoin) {
        this.coins = coins;
        showState();
    }

    public void setAdActivatedListener(ToCoinVideoAdActivity.ActivatedListener listener) {
        activatedListener = listener;
    }

    public void onDownloadStart(long downloadTaskId, StyleAdEntity adEntity) {
        setText("正在下载应用…");
    }

    public void onAdActivated() {
        adActivated = true;
        showState();
    }

    public void onCoinLimitReached() {
        limitReached = true;
        showState();
    }

    void showState() {
        setText(limitReached ? "今天现金豆已领完" : adActivated ? "已激活应用" : String.format("安装并打开应用，领取%d现金豆", coins));
    }
}

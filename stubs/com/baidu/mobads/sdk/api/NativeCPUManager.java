package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu mobads content feed (no network here): loadAd answers, on the main
 * thread as a network answer would, with one page of items made from the request (channel, page
 * number, user id).
 */
public class NativeCPUManager {
    /** Items in one page of the feed. */
    public static final int PAGE_SIZE = 10;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String appId;
    private final CPUAdListener listener;
    private CpuLpFontSize fontSize = CpuLpFontSize.LARGE;
    private boolean lpDarkMode;
    private CPUAdRequest request;
    private int timeoutMillis;

    public interface CPUAdListener {
        void onAdLoaded(List<IBasicCPUData> list);

        void onAdError(String message, int code);

        void onAdStatusChanged(String appPackageName);

        void onDisLikeAdClick(int position, String reason);

        void onVideoDownloadFailed();

        void onVideoDownloadSuccess();
    }

    public NativeCPUManager(Context context, String appId, CPUAdListener listener) {
        this.appId = appId;
        this.listener = listener;
    }

    public void setLpFontSize(CpuLpFontSize fontSize) {
        this.fontSize = fontSize;
    }

    public void setLpDarkMode(boolean darkMode) {
        lpDarkMode = darkMode;
    }

    public void setRequestParameter(CPUAdRequest request) {
        this.request = request;
    }

    public void setRequestTimeoutMillis(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public void loadAd(int page, int channelId, boolean showAd) {
        final List<IBasicCPUData> items = new ArrayList<>();
        for (int i = 1; i <= PAGE_SIZE; i++) {
            items.add(new FeedItem(String.format("频道%d 第%d页 资讯%d", channelId, page, i)));
        }
        MAIN.post(() -> listener.onAdLoaded(items));
    }

    /** One feed item of the answer. */
    static class FeedItem implements IBasicCPUData {
        private final String title;

        FeedItem(String title) {
            this.title = title;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public void handleClick(View view) {
            view.getContext().startActivity(new Intent(view.getContext(), AppActivity.class).putExtra(AppActivity.EXTRA_TITLE, title));
        }
    }
}

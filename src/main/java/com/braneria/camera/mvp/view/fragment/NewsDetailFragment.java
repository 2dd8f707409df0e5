/*
 * Shows one channel's feed of content items from NativeCPUManager in a list with pull-to-refresh
 * and load-more at the bottom. newInstance stores the channel id in the arguments. initView reads
 * it, seeds that channel's page index, builds the list and adapter over the shared ads list, then
 * creates the manager and requests the first page. Pulling resets the page index and reloads,
 * while reaching the bottom shows a footer and requests the next page. Results arrive through the
 * CPUAdListener callbacks, which replace the list while the spinner is showing and append
 * otherwise, then stop the spinner after a delay.
 */
package com.braneria.camera.mvp.view.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.baidu.mobads.sdk.api.CPUAdRequest;
import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.baidu.mobads.sdk.api.NativeCPUManager;
import com.components.BottomListenerRecycler;
import com.braneria.base.framework.BaseMvpFragment;
import com.braneria.camera.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zentetec.common.utils.thread.ThreadPool;

import defaultpackage.BasePresenter;
import defaultpackage.AppPrefs;
import defaultpackage.NewsAdapter;
import defaultpackage.DebugLogger;
import defaultpackage.NewsItemProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class NewsDetailFragment extends BaseMvpFragment implements NativeCPUManager.CPUAdListener {
    public static final String TAG = NewsDetailFragment.class.getSimpleName();

    @BindView(R.id.rv_news)
    public BottomListenerRecycler rvNews;
    @BindView(R.id.swipe_refresh)
    public SwipeRefreshLayout mSwipeRefresh;

    public View loadingView;

    public NativeCPUManager cpuManager;

    public NewsAdapter adapter;
    /**
     * Owned by the fragment and handed to the adapter, which reads it in place, so each change
     * here must be followed by a notify call before it shows.
     */
    public List<IBasicCPUData> ads = new ArrayList<>();

    public int channelId;
    /**
     * Maps a channel id to the last page requested for it; loadAd reads and advances the entry for
     * currentChannel.
     */
    public HashMap<Integer, Integer> pageIndexByChannel = new HashMap<>();
    public int currentChannel = 0;

    @Override
    public void createPresenters(List<BasePresenter> providers) {
        providers.add(new NewsItemProvider(getActivity()));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_news_detail;
    }

    public boolean isLazyLoadEnabled() {
        return false;
    }

    /**
     * Posts the stop to the UI thread after 800 ms; the null check covers the views having been
     * unbound during that delay.
     */
    public final void stopRefreshDelayed() {
        ThreadPool.runUITask(new Runnable() {
            @Override
            public void run() {
                if (mSwipeRefresh != null)
                    mSwipeRefresh.setRefreshing(false);
            }
        }, 800);
    }

    public void loadAd() {
        // Page indexes are kept per channel. initData seeds 0, so the first request asks for page
        // 1. Every call advances the index; pull-to-refresh first sets it back to 0.
        Integer currentPageIndex = pageIndexByChannel.get(currentChannel);
        if (currentPageIndex == null)
            currentPageIndex = 0;
        int nextIndex = currentPageIndex + 1;

        pageIndexByChannel.put(currentChannel, nextIndex);

        CPUAdRequest.Builder builder = new CPUAdRequest.Builder();
        builder.setDownloadAppConfirmPolicy(1);
        builder.setPopDialogIfDownloadAd(true);

        // Reuse a persisted custom user id, generating one on first use
        String outerId = AppPrefs.getOuterId();
        if (TextUtils.isEmpty(outerId)) {
            // A random UUID's 32 hex digits without dashes, cut to the first 16 characters.
            outerId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            AppPrefs.setOuterId(outerId);
        }
        builder.setCustomUserId(outerId);

        cpuManager.setRequestParameter(builder.build());
        cpuManager.setRequestTimeoutMillis(10000);
        // Requests page nextIndex of currentChannel; results come back through onAdLoaded or
        // onAdError on this fragment.
        cpuManager.loadAd(nextIndex, currentChannel, true);

        DebugLogger.log("wsLog", "mCurrentChannel: " + currentChannel + " pageIndex: " + nextIndex);
    }


    public final void initRecyclerView() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvNews.setLayoutManager(layoutManager);

        // The adapter gets the same ads list instance, so onAdLoaded and onDisLikeAdClick edit
        // what it displays.
        adapter = new NewsAdapter(R.layout.fragment_item, ads);
        adapter.bindToRecyclerView(rvNews);

        loadingView = getLayoutInflater().inflate(R.layout.base_footer_view, null);

        mSwipeRefresh.setColorSchemeResources(R.color.colorPrimaryDark);
        // Starts with the spinner on, so the first onAdLoaded takes the replace path and the user
        // sees loading until it ends.
        mSwipeRefresh.setRefreshing(true);
        Log.e(TAG, "initRecyclerView end");

    }

    @Override
    public void onAdLoaded(List<IBasicCPUData> list) {
        // A null view field means the views are unbound, so late callbacks are ignored.
        if (mSwipeRefresh == null)
            return;
        adapter.setFooterView(loadingView);

        // The spinner decides between replace and append: after a pull, the reset page 1 replaces
        // the list, while a bottom load with the spinner off adds page 2, 3 and so on after what
        // is shown.
        if (mSwipeRefresh.isRefreshing()) {
            ads.clear();
        }
        if (list != null && list.size() > 0) {
            ads.addAll(list);
            adapter.notifyDataSetChanged();
        }
        stopRefreshDelayed();
        rvNews.requestLayout();
    }

    @Override
    public void onAdStatusChanged(String channel) {

    }


    @Override
    public void onDisLikeAdClick(int position, String reason) {
        if (mSwipeRefresh == null)
            return;
        DebugLogger.log(TAG, "onMisLikeAdClick: position = " + position + ", reaason = " + reason);
        // position indexes into ads; a value outside its range makes remove throw
        // IndexOutOfBoundsException.
        ads.remove(position);
        adapter.notifyDataSetChanged();

        Toast toast = Toast.makeText(getActivity(), "将为你减少类似推荐内容", Toast.LENGTH_SHORT);
        toast.show();
        VdsAgent.showToast(toast);
    }

    @Override
    public void onVideoDownloadSuccess() {

    }

    @Override
    public void onVideoDownloadFailed() {

    }

    @Override
    public void onAdError(String channel, int errCode) {
        // A failed load or pull ends the refresh too, so the next bottom load appends.
        stopRefreshDelayed();
    }

    public final void initCpuManager() {
        cpuManager = new NativeCPUManager(getActivity(), "YOUR_BAIDU_APP_ID", this);
        cpuManager.setLpDarkMode(false);
        Log.e(TAG, "initCpuManager end");
        // initView calls initRecyclerView first, so the adapter and views exist when this first
        // request's callbacks arrive.
        loadAd();
    }

    public static NewsDetailFragment newInstance(int channelId, boolean isMoveChannel) {
        NewsDetailFragment nf = new NewsDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("channel_id_key", channelId);
        bundle.putBoolean("show_title_key", isMoveChannel);
        nf.setArguments(bundle);
        return nf;
    }

    @Override
    public void initView(View view) {
        Bundle bundle = getArguments();
        if (bundle == null)
            return;
        channelId = bundle.getInt("channel_id_key", 0);
        boolean isShowTitleLayout = bundle.getBoolean("show_title_key", false);
        currentChannel = channelId;

        pageIndexByChannel.put(currentChannel, 0);
        initRecyclerView();
        initCpuManager();
    }

    @Override
    public void initListener(View view) {
        mSwipeRefresh.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Resetting to 0 makes loadAd ask for page 1 again; the spinner is already
                        // on, so the result replaces the list.
                        pageIndexByChannel.put(currentChannel, 0);
                        loadAd();
                    }
                });

        rvNews.setOnBottomCallback(new BottomListenerRecycler.OnBottomCallback() {
            @Override
            public void onBottom() {
                // Shows the footer while the next page loads; onAdLoaded sets it again on each
                // result.
                adapter.setFooterView(loadingView);
                loadAd();
            }
        });
    }

    @Override
    public void initData() {

    }
}

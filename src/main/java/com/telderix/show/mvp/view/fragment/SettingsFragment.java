/*
 * Runs the settings page: a list of entries (favorites, cache clearing, the apply switch, about,
 * feedback, my works) plus one bottom ad area whose kind queryAdType reads from the config center
 * in initView. initData then starts either the paged NativeCPUManager news feed, which asks for
 * another page each time the scroll view hits bottom, or the Ks entry element. The adType 0 branch
 * of onVisible shows the banner through bannerHelper, which createPresenters builds. Scroll,
 * visibility and lifecycle hooks share start-time fields and one-shot flags to send show,
 * read-time and play-time events to EventTracker. The Subscribe methods re-sync the apply switch
 * and the cache size.
 */
package com.telderix.show.mvp.view.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.baidu.mobads.sdk.api.CPUAdRequest;
import com.baidu.mobads.sdk.api.CpuLpFontSize;
import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.baidu.mobads.sdk.api.NativeCPUManager;
import com.telderix.show.R;
import com.telderix.show.R2;
import com.telderix.show.bean.event.EventClearCache;
import com.telderix.show.bean.event.RefreshSettingEvent;
import com.telderix.show.mvp.view.dialog.CloseCallShowDialog;
import com.components.AboutActivity;
import com.components.BaseMvpActivity;
import com.components.MyFavoriteActivity;
import com.braneria.base.framework.BaseMvpFragment;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.gyf.immersionbar.ImmersionBar;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsEntryElement;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import defaultpackage.RemoteSettings;
import defaultpackage.ToastUtils;
import defaultpackage.BasePresenter;
import defaultpackage.ApplySwitchStore;
import defaultpackage.SchedulerProvider;
import defaultpackage.AdConfig;
import defaultpackage.PreferenceHelper;
import defaultpackage.DensityUtils;
import defaultpackage.BannerHelper;
import defaultpackage.CacheSizeCalculator;
import defaultpackage.DebugLogger;
import defaultpackage.KsConfig;
import defaultpackage.AdViewCallback;
import defaultpackage.ReportItemManager;
import defaultpackage.EventTracker;
import defaultpackage.ConfigCenter;
import defaultpackage.NewsAdapter;
import defaultpackage.KsTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import org.greenrobot.eventbus.ThreadMode;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import org.greenrobot.eventbus.Subscribe;

/**
 * Settings page that lists the general entries and one bottom ad area. The ad kind is chosen by
 * adType: a banner through bannerHelper, a Baidu news feed in rvNews, or a Kuaishou entry in
 * mFlAdContainerKs.
 */
public class SettingsFragment extends BaseMvpFragment implements View.OnClickListener, AdViewCallback, NativeCPUManager.CPUAdListener {

    /**
     * 通用模块
     */
    @BindView(R2.id.settings_collect)
    public RelativeLayout     settingsCollect;
    @BindView(R2.id.settings_cache)
    public RelativeLayout     settingsCache;
    @BindView(R2.id.settings_show_apply)
    public RelativeLayout     settingsShowApply;
    @BindView(R2.id.about)
    public RelativeLayout     settingsAbout;
    @BindView(R2.id.feedback)
    public RelativeLayout     settingsFeedback;
    @BindView(R2.id.settings_show)
    public RelativeLayout     settingsShow;
    @BindView(R2.id.settings_apply_switch)
    public Switch             settingsApplySwitch;
    @BindView(R2.id.tv_cache_value)
    public TextView           tvValueCache;
    @BindView(R2.id.sv_content)
    public NestedScrollView   svContent;
    @BindView(R2.id.fl_ad_containerCpu)
    public FrameLayout        flAdContainer;
    @BindView(R2.id.fl_ad_container_ks)
    public FrameLayout        mFlAdContainerKs;
    @BindView(R2.id.rv_news_result)
    public RecyclerView       rvNews;
    @BindView(R2.id.iv_scroll_up)
    public ImageView          mIvScrollUp;

    /**
     * Built only by initCpuAd, so it stays null unless adType is 1 and the feed is enabled;
     * loadCpuAd relies on initCpuAd having run first.
     */
    public NativeCPUManager cpuAdManager;
    /**
     * 通用模块
     */

    /**
     * 广告
     */
    public NewsAdapter          newsAdapter;
    /**
     * Backing list shared with newsAdapter; onAdLoaded appends each page here and then notifies
     * the adapter of the new range.
     */
    public List<IBasicCPUData>  newsList;
    /**
     * Loading footer; non-null exactly while one is attached, so the scroll handler adds at most
     * one and the load and error callbacks remove it.
     */
    public View                 footerView;
    public BannerHelper         bannerHelper;
    /**
     * Pending cache-size calculation started in onVisible, disposed before a new one starts and in
     * onDestroy.
     */
    public Disposable       loadTask;
    /**
     * Next page number for the feed; it starts at 1 and rises by one on every request, failed ones
     * included.
     */
    public int                  adRequestCount    = 1;
    /**
     * Guards against overlapping feed requests: set by loadCpuAd, cleared by onAdLoaded and
     * onAdError.
     */
    public boolean              adLoading;
    /**
     * Set from onEntryLoad even when null; onVisible refreshes it only when non-null.
     */
    public KsEntryElement       adElement;
    /**
     * Lets onAdLoaded send its show events for the first page only.
     */
    public boolean              firstBaiduShow    = true;
    /**
     * Play start time in ms; 0 means no timing is running, and reportVideoPlayTime resets it to 0.
     */
    public long                 videoStartTime;
    public int                  lastScrollY;
    /**
     * True after a downward scroll has reported a read; cleared by reportBaiduReadTime so the next
     * session can report again.
     */
    public boolean              bottomReported;
    public boolean              newsShown;
    /**
     * Set on the first page that arrives; onVisible then reports the feed as shown on later
     * visits.
     */
    public boolean              baiduAdLoaded     = false;
    public long                 readStartTime;
    public boolean              readTimerStarted;
    /**
     * Set by onAdExposed; onVisible sends the banner show event only after an exposure has been
     * seen.
     */
    public boolean              adExposed         = false;

    /**
     * 广告
     */
    public int adType;

    /**
     * Starts the chosen bottom ad. With adType 0 nothing happens here, as the banner is shown from
     * onVisible.
     */
    @Override
    public void initData() {
        if (adType == 1) {
            //百度信息流
            initCpuAd();
        } else if (adType == 2) {
            //快手信息流
            loadKsEntry();
        }
    }

    /**
     * Keeps the first start time: calls made while the timer is running do nothing, until
     * reportBaiduReadTime clears readTimerStarted.
     */
    public final void startReadTimer() {
        if (!readTimerStarted) {
            readStartTime = System.currentTimeMillis();
            readTimerStarted = true;
        }
    }

    /**
     * Returns the recommend type of the config entries whose actions contain "19", or 0 when the
     * list is null, empty or has no match. The break leaves only the action loop, so a later
     * matching entry overwrites an earlier one: entries of types 1 then 2, both matching, give 2.
     */
    public final int queryAdType() {
        int type = 0;
        List adConfigList = ConfigCenter.getInstance().getConfig(173, AdConfig.class);

        if (adConfigList != null && adConfigList.size() > 0) {
            for (AdConfig.Item config : (List<AdConfig.Item>) adConfigList) {
                String[] actions = config.getActions();
                for (String action : actions) {
                    if (TextUtils.equals(action, "19")) {
                        type = config.getRecommendType();
                        break;
                    }
                }
            }
        }
        DebugLogger.log("test", "==================> ad type: " + type);
        return type;
    }

    /**
     * 百度信息流---------INIT-----------------------INIT-----------------------INIT-------------------
     */

    public final void initCpuAd() {
        //百度信息流
        if (!RemoteSettings.isFeedEnabled()) {
            return;
        }
        // Callbacks arrive on this fragment as the CPUAdListener (onAdLoaded, onAdError and the
        // rest).
        cpuAdManager = new NativeCPUManager(getActivity(), "YOUR_BAIDU_APP_ID", this);
        //设置字体
        cpuAdManager.setLpFontSize(CpuLpFontSize.LARGE);
        //设置用户标识
        String outerId = PreferenceHelper.getInstance().getString("outer_id", "");
        // The user id is made once and stored under "outer_id", so later visits send the same id:
        // a random UUID with dashes removed is 32 hex chars, and the first 16 are kept.
        if (TextUtils.isEmpty(outerId)) {
            outerId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            PreferenceHelper.getInstance().putString("outer_id", outerId);
        }
        CPUAdRequest.Builder adRb = new CPUAdRequest.Builder();
        adRb.setDownloadAppConfirmPolicy(1);
        adRb.setCustomUserId(outerId);
        cpuAdManager.setRequestParameter(adRb.build());

        // 设置CPU加载超时时间
        cpuAdManager.setRequestTimeoutMillis(10000);
        // The adapter is bound to rvNews around newsList itself, which is why onAdLoaded only
        // needs to append and notify.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvNews.setLayoutManager(layoutManager);
        newsList = new ArrayList<>();
        newsAdapter = new NewsAdapter(R.layout.item_news_result, newsList);
        newsAdapter.bindToRecyclerView(rvNews);

        Rect mRect = new Rect();
        svContent.getHitRect(mRect);
        svContent.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int x, int y, int oldX, int oldY) {
                // The scroll-up button shows once the scroll offset passes one screen height and
                // hides again above it; while restricted it is left as it is.
                if (!RemoteSettings.isRestricted()) {
                    int screenHeight = DensityUtils.getScreenHeight();
                    if (y > screenHeight) {
                        mIvScrollUp.setVisibility(View.VISIBLE);
                    } else {
                        mIvScrollUp.setVisibility(View.GONE);
                    }
                }

                // Bottom is reached when y equals the child height minus the viewport height. For
                // example, with 3000 px of content in a 1800 px view, this fires only at exactly y
                // = 1200. A footer is then added, unless one is still shown, and the next page is
                // requested.
                if (y == nestedScrollView.getChildAt(0).getMeasuredHeight() - nestedScrollView.getMeasuredHeight()) {
                    //滚到了底部
                    if (newsAdapter != null && footerView == null) {
                        footerView = getLayoutInflater().inflate(R.layout.footer_news_result, null);
                        newsAdapter.addFooterView(footerView);
                    }
                    loadCpuAd();
                }

                // Sends NewsShow once per fragment instance, on the first scroll event while the
                // list is visible.
                if (!newsShown && rvNews.getVisibility() == View.VISIBLE) {
                    newsShown = true;
                    EventTracker.reportEvent("NewsShow", new String[]{"FunctionEntrance", "ResultPage"});
                }

                if (adType == 1) {
                    // A read is counted only when the feed has items, is visible and has not yet
                    // been reported; then the first downward move starts the read timer.
                    if (newsList == null || newsList.size() <= 0 || bottomReported || rvNews.getVisibility() != View.VISIBLE) {

                    } else {
                        if (y > lastScrollY) {
                            EventTracker.reportEvent("BaiduRead", new String[]{"FunctionEntrance", "ResultBottom"});
                            bottomReported = true;
                            startReadTimer();
                        }
                    }
                }

                // This stores the y of this callback, so the y > lastScrollY check above means
                // "moved down since the previous scroll event".
                lastScrollY = y;
            }
        });
        // Requests page 1 right away; later pages come from the bottom-reached branch above.
        loadCpuAd();
    }

    /**
     * Drops the call while a request is in flight. The post-increment sends the current count and
     * leaves the next one, so the first call asks for page 1 and leaves 2.
     */
    public final void loadCpuAd() {
        if (adLoading) {
            return;
        }
        adLoading = true;
        cpuAdManager.loadAd(adRequestCount++, 1022, true);
    }

    /**
     * 快手信息流----------INIT-------------------INIT-----------------------INIT--------------------
     */

    public final void loadKsEntry() {
        //加载快手信息流
        KsScene mScene = new KsScene.Builder(KsConfig.CONTENT_POS_ID).build();
        // Sizes the entry to the full width returned by DensityUtils.getScreenWidth.
        mScene.setWidth(DensityUtils.getScreenWidth());
        KsAdSDK.getLoadManager().loadEntryElement(mScene, new KsLoadManager.EntryElementListener<KsEntryElement>() {
            @Override
            public void onEntryLoad(@Nullable KsEntryElement entryElement) {
                //获取入口元素
                adElement = entryElement;
                if (null != entryElement) {
                    // Adding the view is posted to the container so it runs on its UI queue.
                    // adElement is kept even when null, and onVisible checks it before
                    // refreshing.
                    mFlAdContainerKs.post(new Runnable() {
                        @Override
                        public void run() {
                            mFlAdContainerKs.addView(createEntryView(adElement));
                            EventTracker.reportEvent("ResultBottomShow", new String[]{"functionItem", "Setting", "ResultBottomItem", "KSVideo"});
                            EventTracker.reportEvent("VideoShow", new String[]{"FunctionEntrance", "Setting"});
                        }
                    });
                }
            }

            // Shows a toast only while the host activity exists and is not finishing, since a late
            // callback could arrive after it has gone.
            @Override
            public void onError(int code, String msg) {
                //管理信息流入口的错误回调，非入口的广告元素回调
                if (null != getActivity() && !getActivity().isFinishing()) {
                    Toast toast = Toast.makeText(getActivity(), "加载入口组件失败", Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                }
            }
        }, true);
    }

    /**
     * Integer division turns ms into whole seconds: a start 95,400 ms ago reports "95". Resetting
     * to 0 lets the next start or resume callback begin a new measurement.
     */
    public final void reportVideoPlayTime() {
        EventTracker.reportEvent("VideoPlayTime", new String[]{"FunctionEntrance", "Setting", "VideoPlayTime", String.valueOf((System.currentTimeMillis() - videoStartTime) / 1000)});
        videoStartTime = 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    public void initView(View view) {
        // adType is read once here. initData and onVisible branch on it: 0 means the
        // banner, 1 the Baidu feed, and 2 the Kuaishou entry.
        adType = queryAdType();
        settingsCollect.setOnClickListener(this);
        settingsCache.setOnClickListener(this);
        settingsShowApply.setOnClickListener(this);
        settingsAbout.setOnClickListener(this);
        settingsFeedback.setOnClickListener(this);
        settingsShow.setOnClickListener(this);
        // The click listener and the check listener both run. By the time onClick runs, the switch
        // has already flipped, and onCheckedChanged stores every change, including the
        // programmatic setChecked calls in onVisible and onRefreshSettingEvent.
        settingsApplySwitch.setOnClickListener(this);
        settingsApplySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                ApplySwitchStore.setApplied(isChecked);
            }
        });
    }

    @Override
    public void initListener(View view) {
        // Jumps the scroll view to the top and hides the button at once, without waiting for the
        // scroll callback.
        mIvScrollUp.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (null != svContent) {
                    svContent.fullScroll(NestedScrollView.FOCUS_UP);
                    mIvScrollUp.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Wraps the entry element's view so that any tap on it opens the full content page.
     */
    public final View createEntryView(KsEntryElement mEntryElement) {
        View entryView = mEntryElement.getEntryView(getActivity(), new KsEntryElement.OnFeedClickListener() {
            @Override
            public void handleFeedClick(@KsEntryElement.EntranceType int clickType, int itemType, View viewGroup) {
                // 点击入口后打开快手内容页
                showKsContentPage();
            }
        });
        return entryView;
    }

    @Override
    public void initStatusBar() {
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }

    /**
     * Only works when the host is a BaseMvpActivity, which takes the content page's fragment
     * through addContentFragment. Any throwable while building or adding the page is swallowed, so
     * the settings page stays as it was.
     */
    public final void showKsContentPage() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseMvpActivity) {
            try {
                KsScene contentPageScene = new KsScene.Builder(KsConfig.CONTENT_POS_ID)
                        .build();
                KsContentPage contentPage = KsAdSDK.getLoadManager().loadContentPage(contentPageScene);
                contentPage.setAddSubEnable(true);
                contentPage.setPageListener(new KsContentPage.PageListener() {
                    @Override
                    public void onPageEnter(KsContentPage.ContentItem contentItem) {
                        // Reports entry into the content page through KsTracker, alongside the
                        // EventTracker events used elsewhere.
                        KsTracker.getInstance().reportEvent("ksVideo", "ks_content", "YOUR_KS_POS_ID", 0, "", "", 0.0);
                    }

                    @Override
                    public void onPageLeave(KsContentPage.ContentItem contentItem) {

                    }

                    @Override
                    public void onPagePause(KsContentPage.ContentItem contentItem) {

                    }

                    @Override
                    public void onPageResume(KsContentPage.ContentItem contentItem) {

                    }
                });
                contentPage.addPageLoadListener(new KsContentPage.OnPageLoadListener() {
                    @Override
                    public void onLoadError(KsContentPage ksContentPage) {

                    }

                    @Override
                    public void onLoadFinish(KsContentPage ksContentPage, int i) {

                    }

                    @Override
                    public void onLoadStart(KsContentPage ksContentPage, int i) {

                    }
                });
                contentPage.setVideoListener(new KsContentPage.VideoListener() {

                    @Override
                    public void onVideoPlayCompleted(KsContentPage.ContentItem contentItem) {
                    }

                    @Override
                    public void onVideoPlayError(KsContentPage.ContentItem contentItem, int i, int i1) {
                    }

                    @Override
                    public void onVideoPlayPaused(KsContentPage.ContentItem contentItem) {

                    }

                    @Override
                    public void onVideoPlayResume(KsContentPage.ContentItem contentItem) {
                        // Resume and start both set the time only when none is running, so a pause
                        // and resume inside one session does not restart the count.
                        if (videoStartTime == 0) {
                            videoStartTime = System.currentTimeMillis();
                        }
                    }

                    @Override
                    public void onVideoPlayStart(KsContentPage.ContentItem contentItem) {
                        EventTracker.reportEvent("VideoPlayNum", new String[]{"FunctionEntrance", "Setting"});

                        if (videoStartTime == 0) {
                            videoStartTime = System.currentTimeMillis();
                        }
                    }
                });
                ((BaseMvpActivity) activity).addContentFragment(this, contentPage.getFragment());
                EventTracker.reportEvent("VideoPlayShow", new String[]{"FunctionEntrance", "Setting"});
            } catch (Throwable ignore) {
            }

        }
    }

    /**
     * Sends seconds read since startReadTimer and clears both flags, so the next downward scroll
     * over the feed reports BaiduRead again and restarts the timer. It does nothing when no timer
     * is running.
     */
    public final void reportBaiduReadTime() {
        if (readTimerStarted) {
            EventTracker.reportEvent("BaiduReadTime", new String[]{"FunctionEntrance", "ResultBottom", "BaiduReadTime"
                    , String.valueOf((System.currentTimeMillis() - readStartTime) / 1000)});
            readTimerStarted = false;
            bottomReported = false;
        }
    }

    /**
     * Dispatches by view id, using the listener set in initView for each row and for the switch.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.settings_collect) {
            //我的收藏
            EventTracker.reportEvent("myfavClick");
            MyFavoriteActivity.startActivity(getActivity(), 0);
        } else if (v.getId() == R.id.settings_cache) {
            //清理缓存
            EventTracker.reportEvent("clearClick");
            DialogFragment mCacheDialogFragment = CacheDialogFragment.newInstance();
            FragmentManager fragmentManager = getFragmentManager();
            mCacheDialogFragment.show(fragmentManager, "cacheDialogFragment");
            VdsAgent.showDialogFragment(mCacheDialogFragment, fragmentManager, "cacheDialogFragment");
        } else if (v.getId() == R.id.settings_show_apply) {
            //关闭来电秀
            settingsApplySwitch.setChecked(!settingsApplySwitch.isChecked());
            if (!settingsApplySwitch.isChecked()) {
                DialogFragment mCloseDialogFragment = new CloseCallShowDialog();
                FragmentManager fragmentManager = getFragmentManager();
                mCloseDialogFragment.show(fragmentManager, "close");
                VdsAgent.showDialogFragment(mCloseDialogFragment, fragmentManager, "close");
            }
        } else if (v.getId() == R.id.settings_apply_switch) {
            // The switch has already flipped when this runs, so unchecked means the user just
            // turned it off.
            if (!settingsApplySwitch.isChecked()) {
                DialogFragment mCloseDialogFragment = new CloseCallShowDialog();
                FragmentManager fragmentManager = getFragmentManager();
                mCloseDialogFragment.show(fragmentManager, "close");
                VdsAgent.showDialogFragment(mCloseDialogFragment, fragmentManager, "close");
            }
        } else if (v.getId() == R.id.about) {
            //关于我们
            AboutActivity.start(getActivity());
        } else if (v.getId() == R.id.feedback) {
            //反馈
            sendFeedbackEmail();
        } else if (v.getId() == R.id.settings_show) {
            //我的作品
            EventTracker.reportEvent("myuploadClick");
            MyFavoriteActivity.startActivity(getActivity(), 1);
        }
    }

    /**
     * The pending cache task is disposed first, so its result is not set on a view that is being
     * torn down.
     */
    @Override
    public void onDestroy() {
        if (null != loadTask) {
            loadTask.dispose();
        }
        super.onDestroy();
        if (bannerHelper != null) {
            bannerHelper.destroy();
        }
    }

    @Override
    public void onPause() {
        if (bannerHelper != null) {
            bannerHelper.pause();
        }
        // A play session still timed when the page pauses is reported now, and the time is reset
        // to 0.
        if (videoStartTime > 0) {
            reportVideoPlayTime();
        }
        super.onPause();
    }

    /**
     * Re-reads the stored apply state; the null check covers events that arrive before views are
     * bound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshSettingEvent(RefreshSettingEvent event) {
        if (settingsApplySwitch != null) {
            settingsApplySwitch.setChecked(ApplySwitchStore.isApplied());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerHelper != null) {
            bannerHelper.resume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends any running read session when the page stops.
        reportBaiduReadTime();
    }

    /**
     * Becoming visible again, for example after the content page closes, sends the pending play
     * time; becoming hidden ends the read session.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        DebugLogger.log("ContentPage", SettingsFragment.class.getSimpleName() + " visible: " + isVisibleToUser);
        if (isVisibleToUser) {
            //当前fragment可见
            if (videoStartTime > 0) {
                reportVideoPlayTime();
            }
        }

        if (!isVisibleToUser) {
            reportBaiduReadTime();
        }
    }

    /**
     * Runs on the main thread and recomputes the cache size there, then confirms the clearing with
     * a toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showToast(EventClearCache eventClearCache) {
        EventTracker.reportEvent("clearSuccess");
        tvValueCache.setText(CacheSizeCalculator.calculate(getContext()));
        ToastUtils.show("清除完毕");
    }

    /**
     * Returns early until views are bound. The cache size is computed on the schedulers from
     * SchedulerProvider, and the previous task is disposed first, so only the latest result is
     * written to tvValueCache.
     */
    @Override
    public void onVisible() {
        super.onVisible();
        if (tvValueCache == null) {
            return;
        }
        if (null != loadTask) {
            loadTask.dispose();
        }
        loadTask = Observable.just("")
                .map(s -> CacheSizeCalculator.calculate(Objects.requireNonNull(getContext())))
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(s -> tvValueCache.setText(s));

        settingsApplySwitch.setChecked(ApplySwitchStore.isApplied());
        EventTracker.reportEvent("MyPageShow");
        //底部广告
        if (!RemoteSettings.isRestricted()) {
            if (adType == 0) {
                // Banner width is the screen width in dp less 12 and the height 24 less than that:
                // on a 360 dp screen this gives 348 and 324.
                int adWidth = DensityUtils.getScreenWidthDp() - 12;
                bannerHelper.show(getActivity(), adWidth, adWidth - 24);
                if (adExposed) {
                    //广告加载不一定成功
                    EventTracker.reportEvent("ResultBottomShow", new String[]{"functionItem", "Setting", "ResultBottomItem", "AD"});
                }
            } else if (1 == adType && baiduAdLoaded) {
                //百度信息流
                EventTracker.reportEvent("ResultBottomShow", new String[]{"functionItem", "Setting", "ResultBottomItem", "BaiduNews"});
                EventTracker.reportEvent("BaiduShow", new String[]{"FunctionEntrance", "Setting"});
            }
        }
        // Refreshing the Ks entry does not depend on adType or the restriction check; it runs
        // whenever an entry element has loaded.
        if (null != adElement) {
            //刷新快手入口组件
            adElement.refresh();
            EventTracker.reportEvent("ResultBottomShow", new String[]{"functionItem", "Setting", "ResultBottomItem", "KSVideo"});
            EventTracker.reportEvent("VideoShow", new String[]{"FunctionEntrance", "Setting"});
        }

    }

    @Override
    public int[] getFloatAdParams() {
        int[] layoutParams = {Gravity.BOTTOM | Gravity.END, 0, 120, 0, 16};
        return layoutParams;
    }

    @Override
    public int getFloatAdLayoutId() {
        return R.layout.ad_layout_screenlock_2;
    }

    @Override
    public void createPresenters(List<BasePresenter> presenters) {
        // bannerHelper stays null until this runs. The lifecycle hooks check for null, but
        // the banner branch of onVisible calls it directly.
        bannerHelper = ReportItemManager.getInstance().createBanner("setPagead");
        presenters.add(bannerHelper);
    }

    public final void sendFeedbackEmail() {
        Uri uri = Uri.parse("mailto:feedback@support.example");
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra(Intent.EXTRA_CC, "");
        intent.putExtra(Intent.EXTRA_SUBJECT, "我要反馈");
        startActivity(Intent.createChooser(intent, "请选择邮件类应用"));
    }

    /**
     * Supplies flAdContainer as the view group used through the AdViewCallback interface.
     */
    @Override
    public ViewGroup getAdContainerView() {
        return flAdContainer;
    }

    @Override
    public void onAdLoaded(List<IBasicCPUData> data) {
        DebugLogger.log("test", "===> onAdLoaded: " + data.size());
        adLoading = false;
        baiduAdLoaded = true;
        // The show events are sent only on the first successful load. Later displays are reported
        // from onVisible once baiduAdLoaded is true.
        if (firstBaiduShow) {
            EventTracker.reportEvent("ResultBottomShow", new String[]{"functionItem", "Setting", "ResultBottomItem", "BaiduNews"});
            EventTracker.reportEvent("BaiduShow", new String[]{"FunctionEntrance", "Setting"});
            firstBaiduShow = false;
        }
        // Items are kept even while the list is hidden, but in that case the adapter is not
        // notified and the footer stays.
        newsList.addAll(data);
        if (rvNews.getVisibility() != View.VISIBLE) {
            return;
        }

        if (footerView != null) {
            newsAdapter.removeFooterView(footerView);
            footerView = null;
        }
        // The new rows are the last data.size() entries: with 10 items and a page of 5, the list
        // holds 15 and positions 10 to 14 are inserted.
        newsAdapter.notifyItemRangeInserted(newsList.size() - data.size(), data.size());
    }

    @Override
    public void onAdError(String s, int i) {
        //百度信息流
        DebugLogger.log("test", "===> onAdError: " + s + ", " + i);
        // The loading footer goes as it does when a page arrives.
        adLoading = false;
        if (footerView != null) {
            newsAdapter.removeFooterView(footerView);
            footerView = null;
        }
    }

    @Override
    public void onAdReady() {

    }

    /**
     * Marks the banner as exposed so later onVisible calls also send its show event.
     */
    @Override
    public void onAdExposed(boolean b, boolean b1) {
        adExposed = true;
        EventTracker.reportEvent("ResultBottomShow", new String[]{"functionItem", "Setting", "ResultBottomItem", "AD"});
    }

    /**
     * The remaining listener callbacks need no handling on this page.
     */
    @Override
    public void onAdClose() {

    }

    @Override
    public void onAdStatusChanged(String s) {

    }

    @Override
    public void onDisLikeAdClick(int i, String s) {

    }

    @Override
    public void onVideoDownloadSuccess() {

    }

    @Override
    public void onVideoDownloadFailed() {

    }

    @Override
    public void onAdRefresh() {

    }
}

/*
 * Runs a settings screen whose rows open favorites, uploads, cache clearing, about and feedback,
 * and whose bottom area shows one of three contents picked from remote config: a banner, a paged
 * Baidu CPU news list, or a Ks entry element that opens a video content page. adType is read from
 * config in initView. initData uses it to start the Baidu or Ks load, and onVisible uses it to
 * show the banner. Scroll events on svContent page the news list through loadBaiduAd, which the
 * adLoading flag guards; onAdLoaded and onAdError clear that flag and the loading footer. Reading
 * and video-play durations are timed in fields and reported through EventTracker when the page
 * pauses, stops or is hidden.
 */
package com.braneria.camera.mvp.view.fragment;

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
import com.telderix.show.bean.event.EventClearCache;
import com.telderix.show.bean.event.RefreshSettingEvent;
import com.telderix.show.mvp.view.dialog.CloseCallShowDialog;
import com.telderix.show.mvp.view.fragment.CacheDialogFragment;
import com.components.AboutActivity;
import com.components.BaseMvpActivity;
import com.components.MainActivity;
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
import defaultpackage.AdConfig;
import defaultpackage.ApplySwitchStore;
import defaultpackage.BannerAdListener;
import defaultpackage.BannerHelper;
import defaultpackage.ReportItemManager;
import defaultpackage.CacheSizeCalculator;
import defaultpackage.ConfigCenter;
import defaultpackage.DebugLogger;
import defaultpackage.DensityUtils;
import defaultpackage.EventTracker;
import defaultpackage.FaceDetectCallback;
import defaultpackage.KsConfig;
import defaultpackage.KsTracker;
import defaultpackage.NewsAdapter;
import defaultpackage.PreferenceHelper;
import defaultpackage.ResultItem;
import defaultpackage.SchedulerProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import org.greenrobot.eventbus.ThreadMode;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own click listener for the setting rows, banner listener for bannerHelper, CPU
 * listener for cpuAdManager, and FaceDetectCallback; the callbacks with empty bodies take no
 * action on those events.
 */
public class SettingsFragment extends BaseMvpFragment implements View.OnClickListener, BannerAdListener, NativeCPUManager.CPUAdListener, FaceDetectCallback {

    @BindView(2131296599)
    public FrameLayout flAdContainer;
    @BindView(2131296830)
    public ImageView mIvScrollUp;
    @BindView(2131297763)
    public RecyclerView rvNews;
    @BindView(2131296279)
    public RelativeLayout settingsAbout;
    @BindView(2131297816)
    public Switch settingsApplySwitch;
    @BindView(2131297817)
    public RelativeLayout settingsCache;
    @BindView(2131297818)
    public RelativeLayout settingsCollect;
    @BindView(2131296586)
    public RelativeLayout settingsFeedback;
    @BindView(2131297819)
    public RelativeLayout settingsShow;
    @BindView(2131297820)
    public RelativeLayout settingsShowApply;
    @BindView(2131297895)
    public NestedScrollView svContent;
    @BindView(2131298168)
    public TextView tvValueCache;
    @BindView(2131296600)
    public FrameLayout mFlAdContainerKs;

    /**
     * Cache-size subscription started by onVisible. It is disposed before each restart and in
     * onDestroy, so only the latest result writes to tvValueCache.
     */
    public Disposable loadingTask;

    public BannerHelper bannerHelper;

    /**
     * Set by onAdShow and never cleared, so after the banner has shown once, every later onVisible
     * with adType 0 sends ResultBottomShow again.
     */
    public boolean adShown = false;
    /**
     * Created in createPresenters, tried in setUserVisibleHint and released in onDestroy.
     */
    public ResultItem adResultItem;

    /**
     * Together with baiduReadStartMillis this forms one timing session: startBaiduReadTimer opens
     * it only when it is closed, and reportBaiduReadTime reports it and closes it.
     */
    public boolean baiduReadTiming;  // 是否正在统计阅读时长
    public long baiduReadStartMillis;  // 计时的起始时间

    // baidu news feed
    public NativeCPUManager cpuAdManager;
    /**
     * Passed to newsAdapter when the adapter is built; onAdLoaded appends each page here and then
     * notifies the adapter of the inserted range.
     */
    public List<IBasicCPUData> baiduAds;
    /**
     * Set by the first successful page and never reset; onVisible uses it to repeat the news show
     * reports on later visits.
     */
    public boolean baiduLoaded = false;
    /**
     * Lets onAdLoaded send the show reports only for the first page that arrives.
     */
    public boolean baiduFirstLoad = true;
    public NewsAdapter newsAdapter;
    /**
     * True while a page request is out. loadBaiduAd returns early while it is set, and both
     * onAdLoaded and onAdError clear it.
     */
    public boolean adLoading;
    /**
     * Page number for the next request. It starts at 1 and is incremented on every request sent,
     * whether that request later succeeds or fails.
     */
    public int adRequestIndex = 1;

    // ks video
    public KsEntryElement ksEntryElement;
    /**
     * Zero means no play session is open. It is set on the first play start or resume, and
     * reportVideoPlayTime sets it back to zero.
     */
    public long videoPlayStartMillis;

    /**
     * Any value other than 0, 1 or 2 loads no bottom content at all.
     */
    public int adType;  // 底部内容类型，取自远程配置

    public boolean newsShown;  // 是否已上报新闻展示,避免重复上报

    /**
     * reportBaiduReadTime clears this again, so the next downward scroll after a report can open a
     * new reading session.
     */
    public boolean baiduBottomShown;  // 当前是否在可见区域，避免重复上报

    /**
     * Holds the previous scrollY, which the scroll listener compares with the current value to
     * detect downward scrolling.
     */
    public int lastScrollY;

    /**
     * Preference key for the custom user id sent with Baidu requests; the id is stored so later
     * loads reuse the same value.
     */
    private static final String OUT_ID = "outer_id";
    /**
     * Non-null exactly while a loading footer is attached to newsAdapter, because the footer is
     * added and removed together with setting and clearing this field.
     */
    public View loadingFooterView;

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public int getLayoutId() {
        return 2131492951;
    }

    @Override
    public int getFloatAdLayoutId() {
        return 2131493054;
    }

    @Override
    public int[] getFloatAdParams() {
        return new int[]{Gravity.END | Gravity.BOTTOM, 0, 120, 0, 16};
    }

    @Override
    public void initStatusBar() {
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }

    @Override
    public void initView(View view) {
        // Read once each time the view is built, so a config change takes effect only when
        // initView runs again.
        adType = getAdType();

        settingsCollect.setOnClickListener(this);
        settingsCache.setOnClickListener(this);
        settingsShowApply.setOnClickListener(this);
        settingsAbout.setOnClickListener(this);
        settingsFeedback.setOnClickListener(this);
        settingsShow.setOnClickListener(this);
        settingsApplySwitch.setOnClickListener(this);
        // The checked listener persists every change, including changes made by setChecked in
        // onClick, onVisible and onRefreshSettingEvent, because setChecked also fires this
        // listener.
        settingsApplySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                ApplySwitchStore.setApplied(isChecked);
            }
        });
    }

    /**
     * Requests the Ks entry element sized to the screen width. On success the element is stored
     * for refresh in onVisible, its view is added to mFlAdContainerKs, and the show events are
     * reported. On error a toast is shown unless the activity is gone or finishing.
     */
    public final void loadKsEntryElement() {
        KsScene scene = new KsScene.Builder(KsConfig.CONTENT_POS_ID).build();
        scene.setWidth(DensityUtils.getScreenWidth());
        KsAdSDK.getLoadManager().loadEntryElement(scene, new KsLoadManager.EntryElementListener<KsEntryElement>() {
            @Override
            public void onEntryLoad(@Nullable final KsEntryElement ksEntryElement) {
                // The element is stored even when null, which keeps onVisible from refreshing
                // after a failed load.
                SettingsFragment.this.ksEntryElement = ksEntryElement;
                if (ksEntryElement != null) {
                    // The add is posted so that it runs on the container's UI thread, and the show
                    // events are sent only after the view is in place.
                    mFlAdContainerKs.post(new Runnable() {
                        @Override
                        public void run() {
                            mFlAdContainerKs.addView(getKsEntryView(SettingsFragment.this.ksEntryElement));

                            EventTracker.reportEvent("ResultBottomShow", new String[]{"functionItem", "Setting", "ResultBottomItem", "KSVideo"});

                            EventTracker.reportEvent("VideoShow", new String[]{"FunctionEntrance", "Setting"});
                        }
                    });
                }
            }

            @Override
            public void onError(int i, String s) {
                // This guard keeps the toast from using a detached or finishing activity.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                Toast toast = Toast.makeText(getActivity(), "加载入口组件失败", Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
            }
        }, true);
    }

    /**
     * Builds the element's view. Any feed click opens the full content page, whatever the entrance
     * type and position.
     */
    public final View getKsEntryView(KsEntryElement entryElement) {
        View view = entryElement.getEntryView(getActivity(), new KsEntryElement.OnFeedClickListener() {
            @Override
            public void handleFeedClick(@KsEntryElement.EntranceType int type, int pos, View view) {
                showKsContentPage();
            }
        });
        return view;
    }

    /**
     * Runs only when the host is a BaseMvpActivity, which receives the content page's fragment on
     * top of this one. Any Throwable thrown while building or attaching the page is swallowed, so
     * a failure leaves the screen unchanged and sends no VideoPlayShow.
     */
    public final void showKsContentPage() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseMvpActivity) {
            try {
                KsScene scene = new KsScene.Builder(KsConfig.CONTENT_POS_ID).build();
                KsContentPage contentPage = KsAdSDK.getLoadManager().loadContentPage(scene);
                contentPage.setAddSubEnable(true);
                contentPage.setPageListener(new KsContentPage.PageListener() {
                    @Override
                    public void onPageEnter(KsContentPage.ContentItem contentItem) {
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
                    public void onLoadStart(KsContentPage contentPage, int page) {
                    }

                    @Override
                    public void onLoadFinish(KsContentPage contentPage, int page) {
                    }

                    @Override
                    public void onLoadError(KsContentPage contentPage) {
                    }
                });

                contentPage.setVideoListener(new KsContentPage.VideoListener() {
                    @Override
                    public void onVideoPlayCompleted(KsContentPage.ContentItem contentItem) {

                    }

                    @Override
                    public void onVideoPlayError(KsContentPage.ContentItem contentItem, int what, int extra) {
                    }

                    @Override
                    public void onVideoPlayStart(KsContentPage.ContentItem contentItem) {
                        EventTracker.reportEvent("VideoPlayNum", new String[]{"FunctionEntrance", "Setting"});

                        // Only the first start after a reset records the time, so one session
                        // spans several videos until reportVideoPlayTime runs.
                        if (videoPlayStartMillis == 0) {
                            videoPlayStartMillis = System.currentTimeMillis();
                        }
                    }

                    @Override
                    public void onVideoPlayPaused(KsContentPage.ContentItem contentItem) {
                    }

                    @Override
                    public void onVideoPlayResume(KsContentPage.ContentItem contentItem) {
                        // A resume after reportVideoPlayTime has zeroed the start opens a new
                        // session; during a running session it changes nothing.
                        if (videoPlayStartMillis == 0) {
                            videoPlayStartMillis = System.currentTimeMillis();
                        }
                    }
                });
                ((BaseMvpActivity) activity).addContentFragment(this, contentPage.getFragment());

                // This line is reached only if building and attaching the page threw nothing.
                EventTracker.reportEvent("VideoPlayShow", new String[]{"FunctionEntrance", "Setting"});
            } catch (Throwable ex) {
                // 快手内容页加载失败时忽略
            }
        }
    }

    @Override
    public void initListener(final View view) {
        // Tapping the button jumps svContent to the top and hides the button; the scroll listener
        // shows it again once the scroll passes one screen height, unless restricted.
        mIvScrollUp.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (svContent != null) {
                    svContent.fullScroll(View.FOCUS_UP);
                    mIvScrollUp.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void initData() {
        // Type 0, the banner, needs no load here, because onVisible shows it.
        if (adType == 1) {
            loadBaiduFeed();
        } else if (adType == 2) {
            loadKsEntryElement();
        }
    }

    /**
     * Builds the CPU manager and request parameters, the news list and the scroll listener, then
     * asks for the first page. When the feed is disabled remotely it returns before any of this,
     * which leaves cpuAdManager, baiduAds and newsAdapter null.
     */
    public final void loadBaiduFeed() {
        if (!RemoteSettings.isFeedEnabled()) {
            return;
        }

        cpuAdManager = new NativeCPUManager(getActivity(), "YOUR_BAIDU_APP_ID", this);
        cpuAdManager.setLpFontSize(CpuLpFontSize.LARGE);// 设置广告落地页字体大小
        //新增一个字段传参给API
        String out_id = PreferenceHelper.getInstance().getString(OUT_ID, "");
        // The id is generated only once: a random UUID loses its hyphens, leaving 32 hex digits,
        // and the first 16 are kept and saved so later loads send the same value.
        if (TextUtils.isEmpty(out_id)) {
            out_id = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            PreferenceHelper.getInstance().putString(OUT_ID, out_id);
        }
        CPUAdRequest.Builder builder = new CPUAdRequest.Builder();
        builder.setDownloadAppConfirmPolicy(1);
        builder.setCustomUserId(out_id);//添加一个字段,回传给api
        cpuAdManager.setRequestParameter(builder.build());
        // 10 * 1000 = 10000 ms, so a request is given up after ten seconds.
        cpuAdManager.setRequestTimeoutMillis(10 * 1000);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvNews.setLayoutManager(layoutManager);
        baiduAds = new ArrayList<>();
        newsAdapter = new NewsAdapter(2131493096, baiduAds);
        newsAdapter.bindToRecyclerView(rvNews);

        Rect rect = new Rect();
        svContent.getHitRect(rect);

        svContent.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The scroll-up button shows only while scrollY is past the screen height. For
                // example, with a height of 1920, scrollY 2000 shows it and 1500 hides it. When
                // restricted, its visibility is left as it is.
                if (!RemoteSettings.isRestricted()) {
                    if (scrollY > DensityUtils.getScreenHeight()) {
                        mIvScrollUp.setVisibility(View.VISIBLE);
                    } else {
                        mIvScrollUp.setVisibility(View.GONE);
                    }
                }

                // 滑到底部时显示加载视图并加载下一页
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    // One loading footer at a time: a page still on its way keeps the one shown.
                    if (newsAdapter != null && loadingFooterView == null) {
                        loadingFooterView = getLayoutInflater().inflate(2131493025, null);
                        newsAdapter.addFooterView(loadingFooterView);
                    }
                    // This runs at the exact bottom, where scrollY equals content height minus
                    // viewport height, e.g. 3000 - 1800 = 1200. Repeated bottom events send no
                    // extra requests because loadBaiduAd checks adLoading.
                    loadBaiduAd();
                }

                // NewsShow is sent once per fragment instance, on the first scroll event while the
                // list is visible.
                if (!newsShown && rvNews.getVisibility() == View.VISIBLE) {
                    newsShown = true;
                    EventTracker.reportEvent("NewsShow", new String[]{"FunctionEntrance", "ResultPage"});
                }

                // A reading session starts on a downward scroll while the list is visible and
                // holds at least one item; baiduBottomShown blocks another start until
                // reportBaiduReadTime clears it.
                if (adType == 1) {
                    if (baiduAds != null && baiduAds.size() > 0) {
                        if (!baiduBottomShown) {
                            if (rvNews.getVisibility() == View.VISIBLE && scrollY > lastScrollY) {
                                EventTracker.reportEvent("BaiduRead", new String[]{"FunctionEntrance", "ResultBottom"});

                                baiduBottomShown = true;
                                startBaiduReadTimer();
                            }
                        }
                    }
                }

                // This must be stored after the direction check, which compares against the
                // previous event's value.
                lastScrollY = scrollY;
            }
        });

        // First page request; later pages come from the bottom-of-scroll branch above.
        loadBaiduAd();
    }

    @Override
    public void onAdRelease() {
    }

    /**
     * Dispatches by view id among the bound rows. The call-show row flips the switch itself and
     * opens CloseCallShowDialog when that turns it off. A click on the switch itself arrives after
     * Android has already toggled it.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == 2131297818) {
            EventTracker.reportEvent("myfavClick");
            MyFavoriteActivity.startActivity(getActivity(), 0);
        } else if (v.getId() == 2131297817) {
            EventTracker.reportEvent("clearClick");
            DialogFragment dialog = CacheDialogFragment.newInstance();
            FragmentManager fragmentManager = getFragmentManager();
            dialog.show(fragmentManager, "cacheDialogFragment");
            VdsAgent.showDialogFragment(dialog, fragmentManager, "cacheDialogFragment");
        } else if (v.getId() == 2131297820) {
            // setChecked also fires the checked listener, so the new state is persisted before the
            // dialog opens.
            settingsApplySwitch.setChecked(!settingsApplySwitch.isChecked());
            if (!settingsApplySwitch.isChecked()) {
                DialogFragment dialog = new CloseCallShowDialog();
                FragmentManager fragmentManager = getFragmentManager();
                dialog.show(fragmentManager, "close");
                VdsAgent.showDialogFragment(dialog, fragmentManager, "close");
            }
        } else if (v.getId() == 2131297816) {
            // The switch has already toggled by the time this click listener runs, so unchecked
            // here means the user has just turned it off.
            if (!settingsApplySwitch.isChecked()) {
                DialogFragment dialog = new CloseCallShowDialog();
                FragmentManager fragmentManager = getFragmentManager();
                dialog.show(fragmentManager, "close");
                VdsAgent.showDialogFragment(dialog, fragmentManager, "close");
            }
        } else if (v.getId() == 2131296279) {
            AboutActivity.start(getActivity());
        } else if (v.getId() == 2131296586) {
            sendFeedbackEmail();
        } else if (v.getId() == 2131297819) {
            EventTracker.reportEvent("myuploadClick");
            MyFavoriteActivity.startActivity(getActivity(), 1);
        }
    }

    @Override
    public ViewGroup getAdContainerView() {
        return flAdContainer;
    }

    /**
     * Both items go into adSwitchItems and are also kept in fields for the resume, pause,
     * visibility and release calls below.
     */
    @Override
    public void createPresenters(List<BasePresenter> adSwitchItems) {
        bannerHelper = ReportItemManager.getInstance().createBanner("setPagead");
        adSwitchItems.add(bannerHelper);

        adResultItem = new ResultItem(getActivity(), 32768L,
                "pageSwitchadsetting", "setting");
        adSwitchItems.add(adResultItem);
    }

    @Override
    public void onAdShow(boolean oldStatus, boolean newStatus) {
        // Remembered so that onVisible can repeat the show report on later visits.
        adShown = true;
        EventTracker.reportEvent("ResultBottomShow", new String[]{"functionItem", "Setting", "ResultBottomItem", "AD"});
    }

    @Override
    public void onAdFail(String code, String message) {

    }

    @Override
    public void onAdDismiss() {

    }

    @Override
    public void onAdClicked(String checkId) {

    }

    @Override
    public void onDisLikeAdClick(int position, String checkId) {

    }

    @Override
    public void onVideoDownloadSuccess() {

    }

    @Override
    public void onVideoDownloadFailed() {

    }

    /**
     * ACTION_SENDTO with a mailto Uri limits the chooser to apps that handle mail; the subject and
     * an empty CC are filled in before the chooser opens.
     */
    public final void sendFeedbackEmail() {
        Uri uri = Uri.parse("mailto:" + "feedback@mail.example");
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra(Intent.EXTRA_CC, ""); // 抄送人
        intent.putExtra(Intent.EXTRA_SUBJECT, "我要反馈"); // 主题
        startActivity(Intent.createChooser(intent, "请选择邮件类应用"));
    }

    /**
     * Runs on the main thread, so tvValueCache can be set directly. The size is recomputed
     * synchronously after a clear.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClearCacheEvent(EventClearCache event) {
        EventTracker.reportEvent("clearSuccess");
        tvValueCache.setText(CacheSizeCalculator.calculate(getContext()));
        ToastUtils.show("清除完毕");
    }

    /**
     * Skips the update when the switch view is not bound.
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

    /**
     * Closes an open video-play session before the base class pauses; a zero start means no
     * session, and nothing is reported.
     */
    @Override
    public void onPause() {
        if (bannerHelper != null) {
            bannerHelper.pause();
        }
        if (videoPlayStartMillis > 0) {
            reportVideoPlayTime();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Disposing here stops a pending cache-size result from writing to tvValueCache after
        // destruction.
        if (loadingTask != null) {
            loadingTask.dispose();
        }
        if (adResultItem != null) {
            adResultItem.release();
        }
        if (bannerHelper != null) {
            bannerHelper.destroy();
        }
        super.onDestroy();
    }

    /**
     * Runs on each visit. It refreshes the cache size and the switch and reports the page view.
     * Depending on adType it then shows the banner or repeats the news show reports, and it
     * refreshes the Ks entry if one is loaded.
     */
    @Override
    public void onVisible() {
        super.onVisible();

        // Returns early while the views are unbound, which also skips every report below.
        if (tvValueCache == null) {
            return;
        }
        if (loadingTask != null) {
            loadingTask.dispose();
        }
        // No subscribeOn is set, so the map runs on the subscribing thread during subscribe; only
        // the setText is moved to the main-thread scheduler.
        loadingTask = Observable.just("").map(s -> {
            return CacheSizeCalculator.calculate(Objects.requireNonNull(getContext()));
        }).observeOn(SchedulerProvider.getInstance().mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) {
                tvValueCache.setText(s);
            }
        });

        settingsApplySwitch.setChecked(ApplySwitchStore.isApplied());

        EventTracker.reportEvent("MyPageShow");

        if (!RemoteSettings.isRestricted()) {
            if (adType == 0) {
                // Both sizes come from the screen width in dp: 360 gives 348 as the second
                // argument and 324 as the third.
                int w = (DensityUtils.getScreenWidthDp() - 12);
                bannerHelper.show(getActivity(), w, w - 24);

                if (adShown) {
                    EventTracker.reportEvent("ResultBottomShow", new String[]{"functionItem", "Setting", "ResultBottomItem", "AD"});
                }
            } else if (1 == adType) {
                if (baiduLoaded) {
                    EventTracker.reportEvent("ResultBottomShow", new String[]{"functionItem", "Setting", "ResultBottomItem", "BaiduNews"});
                    EventTracker.reportEvent("BaiduShow", new String[]{"FunctionEntrance", "Setting"});
                }
            }
        }

        // The element is refreshed on each visit; if it never loaded or the load failed, the field
        // is null and this block is skipped.
        if (ksEntryElement != null) {
            ksEntryElement.refresh();

            EventTracker.reportEvent("ResultBottomShow", new String[]{"functionItem", "Setting", "ResultBottomItem", "KSVideo"});

            EventTracker.reportEvent("VideoShow", new String[]{"FunctionEntrance", "Setting"});
        }
    }

    /**
     * When the page becomes visible, adResultItem is tried only under a MainActivity whose
     * canCheckNetwork allows it, and a successful tryShow records the current time through
     * setLastNetworkCheck. Becoming visible also reports an open video session. Becoming hidden
     * closes any reading session.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        DebugLogger.log("ContentPage", SettingsFragment.class.getSimpleName() + " visible: " + isVisibleToUser);
        if (isVisibleToUser) {
            if (adResultItem != null && getActivity() instanceof MainActivity) {
                if (((MainActivity) getActivity()).canCheckNetwork()) {
                    if (adResultItem.tryShow(getActivity(), null)) {
                        ((MainActivity) getActivity()).setLastNetworkCheck(System.currentTimeMillis());
                    }
                }
            }
        }

        if (isVisibleToUser && videoPlayStartMillis > 0) {
            reportVideoPlayTime();
        }
        if (!isVisibleToUser) {
            reportBaiduReadTime();
        }
    }

    /**
     * Closes an open reading session when the fragment stops, as hiding it does.
     */
    @Override
    public void onStop() {
        super.onStop();
        reportBaiduReadTime();
    }

    /**
     * Reports whole seconds by integer division, so 4500 ms since the start sends "4". It then
     * closes the session and clears baiduBottomShown. Without an open session it does nothing, so
     * back-to-back calls from onStop and setUserVisibleHint report only once.
     */
    public final void reportBaiduReadTime() {
        if (baiduReadTiming) {
            EventTracker.reportEvent("BaiduReadTime", new String[]{"FunctionEntrance", "ResultBottom", "BaiduReadTime",
                    String.valueOf((System.currentTimeMillis() - baiduReadStartMillis) / 1000)});

            baiduReadTiming = false;
            baiduBottomShown = false;
        }
    }

    /**
     * Keeps the first start time while a session is already open.
     */
    public final void startBaiduReadTimer() {
        if (!baiduReadTiming) {
            baiduReadStartMillis = System.currentTimeMillis();
            baiduReadTiming = true;
        }
    }

    /**
     * Has no guard of its own; its callers check videoPlayStartMillis > 0 first, because a zero
     * start would produce the time since the epoch. 7300 ms of play reports "7", and the field is
     * then zeroed.
     */
    public final void reportVideoPlayTime() {
        EventTracker.reportEvent("VideoPlayTime", new String[]{"FunctionEntrance", "Setting", "VideoPlayTime",
                String.valueOf((System.currentTimeMillis() - videoPlayStartMillis) / 1000)});

        videoPlayStartMillis = 0;
    }

    //0-广告 1-信息流 2-快手视频
    public final int getAdType() {
        // For each item of config 173 whose actions contain "19", takes its recommend type. The
        // break leaves only the inner loop, so the last matching item wins. For example, items
        // [actions "5", type 1] and [actions "19", type 2] give 2; no config, an empty list or no
        // match gives 0.
        int type = 0;
        final List<AdConfig.Item> adConfigs = ConfigCenter.getInstance().getConfig(173, AdConfig.class);
        if (adConfigs != null&&adConfigs.size()>0) {
            for (AdConfig.Item adConfig : adConfigs) {
                final String[] ids = adConfig.getActions();
                for (String id : ids) {
                    if (TextUtils.equals(id, "19")) {
                        type = adConfig.getRecommendType();
                        break;
                    }
                }
            }
        }
        DebugLogger.log("test", "==================> ad type: " + type);
        return type;
    }

    /**
     * Appends the page, then notifies the adapter. With 10 items held and a page of 5, the list
     * grows to 15 and the adapter is told that 5 items were inserted at position 10.
     */
    @Override
    public void onAdLoaded(List<IBasicCPUData> ads) {
        DebugLogger.log("test", "===> onAdLoaded: " + ads.size());
        adLoading = false;
        baiduLoaded = true;
        if (baiduFirstLoad) {
            EventTracker.reportEvent("ResultBottomShow", new String[]{"functionItem", "Setting", "ResultBottomItem", "BaiduNews"});
            EventTracker.reportEvent("BaiduShow", new String[]{"FunctionEntrance", "Setting"});
            baiduFirstLoad = false;
        }
        baiduAds.addAll(ads);

        // When the list is hidden the items are kept in baiduAds, but no notify is sent and the
        // footer stays attached.
        if (rvNews.getVisibility() != View.VISIBLE) {
            return;
        }
        if (loadingFooterView != null) {
            newsAdapter.removeFooterView(loadingFooterView);
            loadingFooterView = null;
        }
        newsAdapter.notifyItemRangeInserted(baiduAds.size() - ads.size(), ads.size());
    }

    @Override
    public void onAdError(String s, int i) {
        DebugLogger.log("test", "===> onAdError: " + s + ", " + i);
        // Clearing the flag lets the next reach of the bottom start another request; the loading
        // footer goes as it does when a page arrives.
        adLoading = false;
        if (loadingFooterView != null) {
            newsAdapter.removeFooterView(loadingFooterView);
            loadingFooterView = null;
        }
    }

    /**
     * Sends page adRequestIndex and then increments it, so the first call loads page 1 and leaves
     * 2 for the next. It needs the cpuAdManager built in loadBaiduFeed. 1022 and true are passed
     * to the SDK unchanged.
     */
    public final void loadBaiduAd() {
        if (adLoading) {
            return;
        }
        adLoading = true;
        cpuAdManager.loadAd(adRequestIndex++, 1022, true);
    }

    /**
     * The remaining CPU listener callbacks take no action here.
     */
    @Override
    public void onAdClose() {

    }

    @Override
    public void onAdStatusChanged(String s) {

    }

    @Override
    public void onAdLoad(String s) {

    }
}

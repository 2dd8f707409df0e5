/*
 * Drives a home screen built from three parts: a header of function entries, a two-column card
 * grid, and a content feed from the Baidu CPU SDK that is appended page by page when remote
 * settings enable it. The presenter hands cards to showCardList, which fills faceScanList, builds
 * or refreshes HomeCardAdapter around the header, then creates the feed manager and requests the
 * first page; onAdLoaded appends each returned page to the same list. The header needs
 * bannerPresenter from createPresenters and a non-empty banner list, and its clicks route through
 * onClick by view id. A static sIsPlaying flag, written in this class only by updatePlayState,
 * pauses the banner pager, the current Lottie view and the adapter at once, and resumes them after
 * a 500 ms delay and an idle main queue. Baidu reading and video viewing are timed with start
 * timestamps that lifecycle and visibility callbacks close and report through EventTracker.
 */
package com.braneria.camera.mvp.view.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.mobads.sdk.api.CPUAdRequest;
import com.baidu.mobads.sdk.api.CpuLpFontSize;
import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.baidu.mobads.sdk.api.NativeCPUManager;
import com.components.AboutActivity;
import com.components.AutoViewPager;
import com.components.BaseMvpActivity;
import com.components.ClearPictureActivity;
import com.components.MainActivity;
import com.components.MattingActivity;
import com.components.TakePhotoActivity;
import com.components.WallPagerDetailActivity;
import com.components.WallpaperDetailActivity2;
import com.braneria.base.framework.BaseMvpFragment;
import com.braneria.camera.bean.FaceScanBean;
import com.braneria.camera.utils.NewFunHelper;
import com.braneria.camera.utils.picture.PictureInfo;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.gyf.immersionbar.ImmersionBar;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsScene;
import com.zentetec.common.utils.thread.ThreadPool;

import defaultpackage.DensityUtils;
import defaultpackage.RemoteSettings;
import defaultpackage.ToastUtils;
import defaultpackage.AppPrefs;
import defaultpackage.BaseAdapter;
import defaultpackage.BasePresenter;
import defaultpackage.CleanFileEvent;
import defaultpackage.CleanResult;
import defaultpackage.CpuFeedItemClickEvent;
import defaultpackage.DebugLogger;
import defaultpackage.EventTracker;
import defaultpackage.FunctionManager;
import defaultpackage.FunctionUpdateEvent;
import defaultpackage.GuideCloseEvent;
import defaultpackage.HomeBannerPresenter;
import defaultpackage.HomeCardAdapter;
import defaultpackage.HomeExtraPresenter;
import defaultpackage.KsConfig;
import defaultpackage.KsHandleClickEvent;
import defaultpackage.KsTracker;
import defaultpackage.MainView;
import defaultpackage.PermissionHelper;
import defaultpackage.PictureCleaner;
import defaultpackage.PreferenceHelper;
import defaultpackage.ResultCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;
import com.bumptech.glide.Glide;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import org.greenrobot.eventbus.Subscribe;

public class MainFragment extends BaseMvpFragment implements MainView, View.OnClickListener, NativeCPUManager.CPUAdListener {
    /**
     * Argument key written by newInstance and read back in onCreate into statisticEntrance.
     */
    private static final String BUNDLE_KEY_STATISTIC_ENTRANCE = "BUNDLE_KEY_STATISTIC_ENTRANCE";

    /**
     * 播放状态标志，防止发生不必要的动画控制
     */
    public static boolean sIsPlaying = true;

    /**
     * Created in createPresenters; supplies the banner list for the header image, the banner pager
     * and updateFun.
     */
    public HomeBannerPresenter bannerPresenter;

    // 百度信息流阅读计时中
    public boolean isBaiduReading;

    /**
     * Set by loadCpuAd when a page request goes out and cleared by onAdLoaded or onAdError; while
     * true the scroll listener adds no loading footer and sends no new request. Under
     * RemoteSettings.isRestricted() onAdLoaded leaves it true, so scrolling requests no further
     * page.
     */
    public boolean isCpuAdLoading;

    /**
     * Last value passed to setUserVisibleHint; it only feeds the status bar and play-state calls
     * made there.
     */
    public boolean pendingVisibility;

    /**
     * Lottie view from the header; updateCallShowButton loads its assets on first use and shows or
     * hides it.
     */
    public LottieAnimationView callShowButton;

    /**
     * Guards the one-time setImageAssetsFolder and setAnimation calls in updateCallShowButton.
     */
    public boolean callShowAssetsLoaded;

    /**
     * First banner entry, shown as a static image until the pager is inflated; the banner image
     * click opens it, and while it is null that click does nothing.
     */
    public FaceScanBean bannerBean;

    /**
     * Wall-clock millis when the current Baidu reading span began; only meaningful while
     * isBaiduReading is true.
     */
    public long baiduReadStartTime;

    /**
     * Header entry whose click opens the matting page; it and functionEntranceBadge are shown or
     * hidden together according to NewFunHelper.
     */
    public View functionEntranceView;

    public View functionContainer;

    public TextView cleanSizeText;

    public ConstraintLayout cleanButtonLayout;

    public HomeExtraPresenter homeExtraPresenter;

    /**
     * Built once by initCardAdapter over faceScanList; callbacks null-check it because they can
     * run before showCardList has created it.
     */
    public HomeCardAdapter cardAdapter;

    public TextView cleanDescText;

    /**
     * The Lottie view that play-state changes pause and restart; updateCallShowButton(0) points it
     * at the call-show button.
     */
    public LottieAnimationView currentAnimationView;

    // 记录百度是否展示过
    public boolean isBaiduShown;

    /**
     * Back-to-top button; initListener jumps to the top on click, and the scroll listener shows it
     * only while the feed is disabled and the user is more than two screen heights down.
     */
    @BindView(2131296830)
    public ImageView mIvScrollUp;
    @BindView(2131297703)
    public RecyclerView mRecyclerView;
    /**
     * Scroll hint overlay, shown while sp_show_main_scroll_tip is true; tapping it or any downward
     * scroll stores false, so it does not come back.
     */
    @BindView(2131297932)
    public View mScrollTipLayout;

    /**
     * Entrance label from the arguments, sent as pageEntrance with each wallpaper card click
     * event.
     */
    public String statisticEntrance;

    // 记录百度是否已上报阅读
    public boolean isBaiduRead;

    public View functionEntranceBadge;

    /**
     * Created in the first initCardAdapter call with two spans; the span lookup and the scroll
     * listener both read it.
     */
    public GridLayoutManager gridLayoutManager;

    /**
     * Baidu feed manager; null until the first loadBaiduCpuAd call, and replaced on every later
     * one. While it is null, loadCpuAd does nothing.
     */
    public NativeCPUManager cpuAdManager;

    /**
     * Pending delayed resume from scheduleResumePlay; disposed when a newer resume is scheduled or
     * when play is paused, so an outdated resume does not restart animations.
     */
    public Disposable resumePlayDisposable;

    /**
     * Inflated by initHeaderView and added as the adapter's single header, which shifts adapter
     * positions one past faceScanList indices.
     */
    public View headerView;

    public View footerView;

    // 记录滑动距离，用于控制回到顶部按钮
    public int scrollDistance;

    /**
     * Stub for the banner pager; initBanner inflates it 1800 ms after initView.
     */
    public ViewStub bannerStub;

    public AutoViewPager bannerPager;

    public TextView cleanTipsText;

    /**
     * Static first-banner image whose height initHeaderView derives from the screen width; made
     * INVISIBLE, keeping its space, once the pager is up.
     */
    public ImageView bannerImage;

    /**
     * Start of the current video viewing span in millis; 0 means no span is open. Set on the first
     * start or resume, cleared by reportVideoPlayTime.
     */
    public long videoPlayStartTime;

    /**
     * Next feed page number to request; loadCpuAd sends the current value and then increments it,
     * so requests go 1, 2, 3 and so on.
     */
    public int cpuAdPage = 1;

    /**
     * Backing data for the card adapter: cards from the presenter first, then the feed title and
     * feed entries that onAdLoaded appends.
     */
    public List<FaceScanBean> faceScanList = new ArrayList<>();

    // 加载更多时的底部视图
    public View loadingFooterView = null;

    /**
     * Selects the branch in refreshCleanStatus; initHeaderView and CleanFileEvent both set it to
     * false.
     */
    public boolean notCleanedYet = true;

    /**
     * Lets onResume skip the adapter refresh on its first call.
     */
    public boolean isFirstResume = true;

    // 是否需要在信息流前插入标题项
    public boolean needFeedTitle = true;

    /**
     * Set by initScrollListener so onGuideClose does not add the listener a second time.
     */
    public boolean scrollListenerAdded;

    /**
     * Reports HomePageMiddle with Middle index 3; openCamera, openWallpaperTab and showVideoTab
     * send the same event with 1, 2 and 4.
     */
    public void openMattingPage() {
        MattingActivity.startActivity(getActivity(), "Middle", false);
        EventTracker.reportEvent("HomePageMiddle", new String[]{"Middle", String.valueOf(3)});
    }

    // 上报百度读取时长
    public final void reportBaiduReadTime() {
        // Only an open span is reported, in whole seconds by integer division, so 12750 ms reports
        // 12. Clearing isBaiduRead lets the scroll listener report BaiduRead again and open a new
        // span on the next downward scroll while the feed still counts as shown.
        if (isBaiduReading) {
            EventTracker.reportEvent("BaiduReadTime", new String[]{"FunctionEntrance", "HomeBottom", "BaiduReadTime",
                    String.valueOf((System.currentTimeMillis() - baiduReadStartTime) / 1000L)});
            isBaiduReading = false;
            isBaiduRead = false;
        }
    }

    /**
     * Does nothing when the cached total is exactly 0.0. The cache is marked as cleaning before
     * the permission prompt, so the flag is set whether or not access is granted; only a grant
     * opens ClearPictureActivity with the HomePagePhotosCleanCard entrance.
     */
    public final void openPhotoClean() {
        if (0.0 == PictureCleaner.getInstance().getCache().getTotalSize()) {
            return;
        }
        PictureCleaner.getInstance().getCache().setCleaning(true);
        EventTracker.reportEvent("HomePagePhotosClean");
        PermissionHelper.getInstance().request(getActivity(),
                new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"},
                new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onDenied() {
                        ToastUtils.show("请允许读写权限！");
                    }

                    @Override
                    public void onGranted() {
                        Intent intent = new Intent(getActivity(), ClearPictureActivity.class);
                        intent.putExtra("function_entrance", "HomePagePhotosCleanCard");
                        startActivity(intent);
                    }
                });
    }

    // 记录百度读取消费时长
    public final void markBaiduReadStart() {
        // A call while a span is already open keeps the original start time, so the reported
        // duration is measured from the first BaiduRead.
        if (!isBaiduReading) {
            baiduReadStartTime = System.currentTimeMillis();
            isBaiduReading = true;
        }
    }

    /**
     * Only a MainActivity host switches to tab index 1; the events, the ContentAllianceFragment
     * entrance and updateCallShowButton(1), which hides the call-show button, run for any host.
     */
    public void showVideoTab() {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            MainActivity.setPromptShown(true);
            mainActivity.selectTab(1);
        }
        AppPrefs.clearShowCallShowHot();
        updateCallShowButton(1);
        EventTracker.reportEvent("HomePageMiddle", new String[]{"Middle", String.valueOf(4)});
        EventTracker.reportEvent("VideoShow", new String[]{"FunctionEntrance", "tab"});
        EventTracker.reportEvent("VideoPlayShow", new String[]{"FunctionEntrance", "tab"});
        ContentAllianceFragment.setFunctionEntrance("tab");
    }

    /**
     * Adds one scroll listener per call and marks scrollListenerAdded. The hint overlay is shown
     * only while the stored flag is true; tapping it scrolls 150 dp, stores false and hides it.
     */
    public final void initScrollListener() {
        scrollListenerAdded = true;
        if (PreferenceHelper.getInstance().getBoolean("sp_show_main_scroll_tip", true)) {
            if (mScrollTipLayout != null) {
                mScrollTipLayout.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mScrollTipLayout, View.VISIBLE);
                mScrollTipLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (mRecyclerView != null) {
                            mRecyclerView.smoothScrollBy(0, DensityUtils.dp2px(150.0F));
                            PreferenceHelper.getInstance().putBoolean("sp_show_main_scroll_tip", false);
                            mScrollTipLayout.setVisibility(View.GONE);
                            VdsAgent.onSetViewVisibility(mScrollTipLayout, View.GONE);
                        }
                    }
                });
            }
        }

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // 快速滑动时暂停图片加载
            public boolean imagesPaused;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Idle resumes playback and any Glide loads paused by a fast scroll; every other
                // state (dragging or settling) pauses playback. updatePlayState ignores repeated
                // calls with the same value, so the calls made here on each state change stay
                // cheap.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updatePlayState(true);
                    if (imagesPaused) {
                        if (mRecyclerView != null) {
                            imagesPaused = false;
                            Glide.with(mRecyclerView).resumeRequests();
                        }
                    }
                } else {
                    updatePlayState(false);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Running sum of vertical deltas since the top or since the last back-to-top tap
                // reset it.
                scrollDistance += dy;
                if (!RemoteSettings.isFeedEnabled()) {
                    // With the feed disabled the back-to-top button shows past two screen heights:
                    // on a 2000 px tall screen, from 4001 px of scroll onward.
                    if (scrollDistance > DensityUtils.getScreenHeight() * 2) {
                        mIvScrollUp.setVisibility(View.VISIBLE);
                    } else {
                        mIvScrollUp.setVisibility(View.GONE);
                    }
                }

                // canScrollVertically(1) returning false means the bottom is reached. A loading
                // footer is added and the next feed page requested; isCpuAdLoading, set by
                // loadCpuAd, keeps later events at the bottom from repeating this until the page
                // or an error arrives.
                if (!recyclerView.canScrollVertically(1) && !isCpuAdLoading && RemoteSettings.isFeedEnabled()) {
                    loadingFooterView = getLayoutInflater().inflate(2131493025, null);
                    cardAdapter.addFooterView(loadingFooterView);
                    loadCpuAd();
                }

                if (dy > 0) {
                    if ((mScrollTipLayout != null) && mScrollTipLayout.getVisibility() == View.VISIBLE) {
                        PreferenceHelper.getInstance().putBoolean("sp_show_main_scroll_tip", false);
                        mScrollTipLayout.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(mScrollTipLayout, View.GONE);
                    }
                }

                // A single callback moving more than 150 px down counts as a fast scroll; Glide
                // requests then stay paused until the scroll goes idle.
                if (dy > 150 && !imagesPaused) {
                    if (mRecyclerView != null) {
                        imagesPaused = true;
                        Glide.with(mRecyclerView).pauseRequests();
                    }
                }

                // View types are read at the last visible position and the one before it.
                // onAdLoaded builds feed entries with 4 and the title entry with 3 as FaceScanBean
                // constructor arguments.
                int lastVisiblePosition = gridLayoutManager.findLastVisibleItemPosition();
                int viewType = cardAdapter.getItemViewType(lastVisiblePosition);
                int preViewType = cardAdapter.getItemViewType(lastVisiblePosition - 1);

                // BaiduShow and BaiduRead are each reported once per cycle: the downward event
                // that sets isBaiduShown also passes the next test, so both events fire together
                // and the read timer starts.
                if (!isBaiduShown && preViewType == 4 && dy > 0) {
                    EventTracker.reportEvent("BaiduShow", new String[]{"FunctionEntrance", "HomeBottom"});
                    isBaiduShown = true;
                }

                if (isBaiduShown && !isBaiduRead && dy > 0) {
                    EventTracker.reportEvent("BaiduRead", new String[]{"FunctionEntrance", "HomeBottom"});
                    isBaiduRead = true;
                    markBaiduReadStart();
                }

                // Scrolling up with type 3 as the last visible item ends the cycle: the read span
                // is reported and isBaiduShown cleared, so scrolling back down reports both events
                // again.
                if (viewType == 3 && dy < 0) {
                    if (isBaiduRead) {
                        reportBaiduReadTime();
                    }
                    isBaiduShown = false;
                }
            }
        });
    }

    /**
     * ViewStub.inflate succeeds only once per stub; a second inflate of the same stub throws.
     * Banner clicks cast the host to MainActivity and open the banner's function with the Banner
     * source.
     */
    public final void initBanner() {
        if (bannerStub != null) {
            bannerPager = (AutoViewPager) bannerStub.inflate();
            bannerPager.setData(getContext(), bannerPresenter.getBannerList());
            bannerPager.setOnBannerClickListener(bean -> ((MainActivity) getActivity()).onFunctionItemClick(bean, "Banner", false));
            bannerPager.startAutoPlay();

            if (bannerImage != null) {
                bannerImage.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Marks camera as the current tracked function and records the click before starting
     * TakePhotoActivity.
     */
    public void openCamera() {
        EventTracker.setCurrentFunction("camera");
        AppPrefs.markCameraClicked();
        TakePhotoActivity.startActivity(getActivity(), "ACTION_TAKE_PHOTO", true, "Camera");
        EventTracker.reportEvent("HomePageMiddle", new String[]{"Middle", String.valueOf(1)});
    }

    /**
     * Only a BaseMvpActivity host gets the content page. Every step, including addContentFragment
     * and the VideoPlayShow event, sits inside the try, so any Throwable drops the page silently
     * and no show event is sent.
     */
    public final void loadKsContentPage() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseMvpActivity) {
            try {
                KsScene scene = new KsScene.Builder(KsConfig.CONTENT_POS_ID).build();
                KsContentPage ksContentPage = KsAdSDK.getLoadManager().loadContentPage(scene);
                ksContentPage.setAddSubEnable(true);
                ksContentPage.setPageListener(new KsContentPage.PageListener() {
                    @Override
                    public void onPageEnter(KsContentPage.ContentItem data) {
                        // Each page entry sends one ksVideo tracking event.
                        KsTracker.getInstance().reportEvent("ksVideo", "ks_content", "-1", 0, "", "", 0.0);
                    }

                    @Override
                    public void onPageLeave(KsContentPage.ContentItem data) {
                    }

                    @Override
                    public void onPagePause(KsContentPage.ContentItem data) {
                    }

                    @Override
                    public void onPageResume(KsContentPage.ContentItem data) {
                    }
                });

                ksContentPage.addPageLoadListener(new KsContentPage.OnPageLoadListener() {
                    @Override
                    public void onLoadError(KsContentPage page) {
                    }

                    @Override
                    public void onLoadFinish(KsContentPage page, int currentPageCount) {
                    }

                    @Override
                    public void onLoadStart(KsContentPage page, int currentPageCount) {
                    }
                });

                ksContentPage.setVideoListener(new KsContentPage.VideoListener() {
                    @Override
                    public void onVideoPlayResume(KsContentPage.ContentItem contentItem) {
                        // Only the first start or resume opens a span; later videos extend it
                        // until reportVideoPlayTime resets the start to 0.
                        if (videoPlayStartTime == 0L) {
                            videoPlayStartTime = System.currentTimeMillis();
                        }
                    }

                    @Override
                    public void onVideoPlayStart(KsContentPage.ContentItem contentItem) {
                        // VideoPlayNum counts every start, while the span timer keeps its first
                        // start time.
                        EventTracker.reportEvent("VideoPlayNum", new String[]{"FunctionEntrance", "CancelRecPopup"});
                        if (videoPlayStartTime == 0L) {
                            videoPlayStartTime = System.currentTimeMillis();
                        }
                    }

                    @Override
                    public void onVideoPlayCompleted(KsContentPage.ContentItem contentItem) {
                    }

                    @Override
                    public void onVideoPlayError(KsContentPage.ContentItem contentItem, int i, int i1) {
                    }

                    @Override
                    public void onVideoPlayPaused(KsContentPage.ContentItem contentItem) {
                    }
                });

                ((BaseMvpActivity) activity).addContentFragment(this, ksContentPage.getFragment());
                EventTracker.reportEvent("VideoPlayShow", new String[]{"FunctionEntrance", "CancelRecPopup"});
            } catch (Throwable th) {
                // 快手内容页加载失败时忽略
            }
        }
    }

    /**
     * With the feed disabled no manager is created, so loadCpuAd stays a no-op. Otherwise each
     * call builds a new manager in place of any earlier one and sends a page request with the
     * current cpuAdPage.
     */
    public final void loadBaiduCpuAd() {
        if (!RemoteSettings.isFeedEnabled()) {
            return;
        }

        cpuAdManager = new NativeCPUManager(getActivity(), "YOUR_BAIDU_APP_ID", this);
        // 设置标题文字大小 默认大号
        cpuAdManager.setLpFontSize(CpuLpFontSize.LARGE);

        // The custom user id is stored through AppPrefs and reused on later calls; when none
        // exists, a random UUID with its dashes removed gives 32 hex characters, and the first 16
        // are kept.
        String userId = AppPrefs.getOuterId();
        if (TextUtils.isEmpty(userId)) {
            userId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            AppPrefs.setOuterId(userId);
        }

        // 构建参数信息请求，传入自定义用户信息
        CPUAdRequest.Builder builder = new CPUAdRequest.Builder();
        // 设置App二次确认的模式
        builder.setDownloadAppConfirmPolicy(1);
        // 设置自定义用户信息
        builder.setCustomUserId(userId);
        // 设置请求参数
        cpuAdManager.setRequestParameter(builder.build());

        // 10000 ms, that is 10 s.
        cpuAdManager.setRequestTimeoutMillis(10000);

        loadCpuAd();
    }

    /**
     * Reports whole seconds since videoPlayStartTime, then resets it to 0 so the next start or
     * resume opens a new span. onPause and setUserVisibleHint call it only when a start time is
     * recorded.
     */
    public final void reportVideoPlayTime() {
        EventTracker.reportEvent("VideoPlayTime", new String[]{"FunctionEntrance", "CancelRecPopup", "VideoPlayTime",
                String.valueOf((System.currentTimeMillis() - videoPlayStartTime) / 1000L)});
        videoPlayStartTime = 0L;
    }

    @Override
    public void onAdLoaded(List<IBasicCPUData> list) {
        // Under RemoteSettings.isRestricted() the page is dropped entirely. start is taken before
        // any append so one notify call covers the title and the new entries together.
        if (!RemoteSettings.isRestricted()) {
            isCpuAdLoading = false;
            int start = faceScanList.size();
            // The title entry goes in only before the first page after each list reset;
            // showCardList and refreshCardList set needFeedTitle back to true.
            if (needFeedTitle) {
                FaceScanBean titleBean = new FaceScanBean(2131755230, 3);
                faceScanList.add(titleBean);
                needFeedTitle = false;
            }
            if (list != null && list.size() != 0) {
                for (IBasicCPUData data : list) {
                    FaceScanBean adBean = new FaceScanBean(4, data);
                    faceScanList.add(adBean);
                }
            }
            // Removes the loading footer the scroll listener added; the next time the bottom is
            // reached, a fresh footer is added.
            if (loadingFooterView != null) {
                cardAdapter.removeFooterView(loadingFooterView);
                loadingFooterView = null;
            }
            if (cardAdapter != null) {
                // Adapter positions sit one past list indices because of the single header view.
                // For example, 8 items before a title and 2 ads were appended give start 8, so list
                // indices 8 to 10 are announced at adapter positions 9 to 11.
                cardAdapter.notifyItemRangeInserted(start + 1, faceScanList.size() - start);
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Ids match the header views that initHeaderView registers: 2131296458 is the clean button
        // layout, 2131296762 the banner image, 2131297539 the function entrance and 2131297546 the
        // wallpaper entry.
        int id = v.getId();
        String firstIn = "firstin";
        switch (id) {
            case 2131296458:
                openPhotoClean();
                break;
            case 2131296762:
                // The banner image click does nothing until initHeaderView has set bannerBean.
                if (bannerBean == null) {
                    return;
                }
                ((MainActivity) getActivity()).onFunctionItemClick(bannerBean, "Banner", false);
                break;
            case 2131296834:
                openAboutPage();
                break;
            case 2131296862:
                // The four wallpaper cards differ only in the two numbers passed to
                // WallPagerDetailActivity and share the same event.
                WallPagerDetailActivity.startActivity(getContext(), 17, 3, true, "BeautyWallpaper");
                // ifFirst is "firstin" while AppPrefs.consumeWallpaperFlowFirst() is true, otherwise
                // "UnFirstin".
                EventTracker.reportEvent("HomePageWallpaper", new String[]{"ifFirst", !AppPrefs.consumeWallpaperFlowFirst() ? "UnFirstin" : firstIn, "pageEntrance", statisticEntrance});
                break;
            case 2131296863:
                WallPagerDetailActivity.startActivity(getContext(), 5, 1, true, "BeautyWallpaper");
                EventTracker.reportEvent("HomePageWallpaper", new String[]{"ifFirst", !AppPrefs.consumeWallpaperFlowFirst() ? "UnFirstin" : firstIn, "pageEntrance", statisticEntrance});
                break;
            case 2131296864:
                WallPagerDetailActivity.startActivity(getContext(), 2, 4, true, "BeautyWallpaper");
                EventTracker.reportEvent("HomePageWallpaper", new String[]{"ifFirst", !AppPrefs.consumeWallpaperFlowFirst() ? "UnFirstin" : firstIn, "pageEntrance", statisticEntrance});
                break;
            case 2131296865:
                WallPagerDetailActivity.startActivity(getContext(), 10, 6, true, "BeautyWallpaper");
                EventTracker.reportEvent("HomePageWallpaper", new String[]{"ifFirst", !AppPrefs.consumeWallpaperFlowFirst() ? "UnFirstin" : firstIn, "pageEntrance", statisticEntrance});
                break;
            case 2131297536:
                showVideoTab();
                break;
            case 2131297537:
                openCamera();
                break;
            case 2131297539:
                openMattingPage();
                break;
            case 2131297546:
                openWallpaperTab();
                break;
            // Opens the wallpaper screen, as the wallpaper entry does.
            case 2131298085: {
                FragmentActivity activity = getActivity();
                if (activity instanceof MainActivity) {
                    WallpaperDetailActivity2.startActivity(activity);
                }
                EventTracker.reportEvent("AllWallpaperShow", new String[]{"pageEntrance", "mainpage2"});
                // ifFirst is firstin while AppPrefs.consumeSpFirstKey returns true for
                // HomePageFloorMore, otherwise UnFirstin.
                EventTracker.reportEvent("HomePageFloorMore", new String[]{"ifFirst", !AppPrefs.consumeSpFirstKey("HomePageFloorMore") ? "UnFirstin" : firstIn, "functionItem", "BeautyWallpaper"});
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments from newInstance; without them getArguments() returns null and this
        // line throws.
        statisticEntrance = getArguments().getString(BUNDLE_KEY_STATISTIC_ENTRANCE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKsHandleClick(KsHandleClickEvent event) {
        // Each KsHandleClickEvent builds and adds a new content page.
        loadKsContentPage();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing stops the banner, animation and adapter at once; a video span still open is
        // reported here so time spent away is not added to it.
        updatePlayState(false);
        if (videoPlayStartTime > 0L) {
            reportVideoPlayTime();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume is skipped; later ones, when the fragment is visible to the user,
        // reload the adapter items and redraw. updatePlayState(true) then schedules the delayed
        // resume.
        if (!isFirstResume && getUserVisibleHint()) {
            if (cardAdapter != null) {
                cardAdapter.refreshItems();
                cardAdapter.notifyDataSetChanged();
            }
        }
        updatePlayState(true);
        isFirstResume = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Flushes an open Baidu reading span; without one the call does nothing.
        reportBaiduReadTime();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        pendingVisibility = isVisibleToUser;
        // setUserVisibleHint can run before the fragment is attached, so the status bar is set up
        // only once an activity exists.
        if (getActivity() != null && pendingVisibility) {
            initStatusBar();
        }
        updatePlayState(pendingVisibility);
        // Becoming visible closes and reports a video span left open; becoming hidden closes the
        // Baidu reading span.
        if (isVisibleToUser && videoPlayStartTime > 0L) {
            reportVideoPlayTime();
        }
        if (!isVisibleToUser) {
            reportBaiduReadTime();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCleanFileFun(CleanFileEvent event) {
        // After a clean, refreshCleanStatus takes its cleaned-result branch.
        notCleanedYet = false;
        refreshCleanStatus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateFun(FunctionUpdateEvent event) {
        // Refreshes the banner list, pushes it to the pager if inflated, then applies the same
        // entrance visibility rule as initView.
        if (cardAdapter != null) {
            bannerPresenter.refresh();
        }
        if (bannerPager != null) {
            bannerPager.updateData(bannerPresenter.getBannerList());
        }
        if (functionEntranceView != null) {
            if (NewFunHelper.getInstance().isNewFunEnabled()) {
                functionEntranceView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(functionEntranceView, View.VISIBLE);
                functionEntranceBadge.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(functionEntranceBadge, View.VISIBLE);
            } else {
                functionEntranceView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(functionEntranceView, View.GONE);
                functionEntranceBadge.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(functionEntranceBadge, View.GONE);
            }
        }
    }

    /**
     * Uses getScanBeans(false) and falls back to getScanBeans(true) only when that list is empty.
     * Resetting needFeedTitle makes the next feed page start with a title entry again. A missing
     * feed manager is created, which also requests a page; otherwise the next page is requested
     * directly.
     */
    public void refreshCardList() {
        if (cardAdapter != null) {
            List<FaceScanBean> faceScanBeans = FunctionManager.getInstance().getScanBeans(false);
            List<FaceScanBean> cards = faceScanBeans.isEmpty() ? FunctionManager.getInstance().getScanBeans(true) : faceScanBeans;
            faceScanList.clear();
            needFeedTitle = true;
            faceScanList.addAll(cards);
            cardAdapter.notifyDataSetChanged();
        }
        if (cpuAdManager == null) {
            loadBaiduCpuAd();
        } else {
            loadCpuAd();
        }
    }

    /**
     * The first call builds the adapter, header, optional footer, click listener and a two-column
     * grid; later calls only hand the list back through setNewData. The span lookup is set again
     * on every call.
     */
    public final void initCardAdapter() {
        if (cardAdapter == null) {
            cardAdapter = new HomeCardAdapter(faceScanList);
            cardAdapter.addHeaderView(headerView);
            if (footerView != null) {
                cardAdapter.addFooterView(footerView);
            }
            cardAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseAdapter baseAdapter, View view, int position) {
                    FaceScanBean faceScanBean = (FaceScanBean) baseAdapter.getData().get(position);
                    // Only items of type 1 react to a click, opening their function with the
                    // HomepageCard source.
                    if (faceScanBean.getItemType() == 1) {
                        ((MainActivity) getActivity()).onFunctionItemClick(faceScanBean, "HomepageCard", false);
                    }
                }
            });
            gridLayoutManager = new GridLayoutManager(getContext(), 2);
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setLayoutManager(gridLayoutManager);
            // Cache size is two more than the card count at creation, e.g. 10 cards give 12; it is
            // not changed as feed entries arrive.
            mRecyclerView.setItemViewCacheSize(faceScanList.size() + 2);
            cardAdapter.bindToRecyclerView(mRecyclerView);
        } else {
            cardAdapter.setNewData(faceScanList);
        }

        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Type 1 items take one of the two spans, so two sit side by side; every other
                // type fills the full row.
                if (cardAdapter.getItemViewType(position) == 1) {
                    return 1;
                }
                return 2;
            }
        });
    }

    /**
     * Sends the current page number and then increments it, e.g. the first call asks for page 1
     * and leaves cpuAdPage at 2. With the feed disabled or no manager nothing is sent and
     * isCpuAdLoading is left unchanged.
     */
    public final void loadCpuAd() {
        if (RemoteSettings.isFeedEnabled()) {
            if (cpuAdManager != null) {
                isCpuAdLoading = true;
                cpuAdManager.loadAd(cpuAdPage++, 2011, true);
            }
        }
    }

    public void openAboutPage() {
        AboutActivity.start(getActivity());
    }

    /**
     * Reads the shared PictureCleaner cache and does nothing without a cleaned map. Both compound
     * drawables are cleared first so each branch starts from plain text. A negative or NaN total
     * becomes 0.0 because the test is written as not greater than zero.
     */
    public final void refreshCleanStatus() {
        CleanResult cleanResult = PictureCleaner.getInstance().getCache();
        if (cleanResult != null && cleanResult.getCleanedMap() != null) {
            Map<Integer, Set<PictureInfo>> cleanPicList = cleanResult.getCleanedMap();
            cleanDescText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            cleanSizeText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            double totalPurgeSize = cleanResult.getTotalSize();
            double totalCleanedSize = 0.0;
            if (!(totalPurgeSize > 0.0)) {
                totalPurgeSize = 0.0;
            }
            // Before any clean, the empty-state text and a 20 dp icon are shown and the button is
            // enabled.
            if (notCleanedYet) {
                if (0.0 <= totalPurgeSize) {
                    cleanButtonLayout.setEnabled(true);
                    cleanTipsText.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(cleanTipsText, View.GONE);
                    cleanSizeText.setText(CleanResult.getEmptyText());
                    Drawable drawable = getContext().getResources().getDrawable(2131231525, null);
                    drawable.setBounds(0, 0, DensityUtils.dp2px(20.0F), DensityUtils.dp2px(20.0F));
                    cleanSizeText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    cleanDescText.setText("");
                    return;
                }
                cleanSizeText.setText(CleanResult.formatSize(totalPurgeSize));
                cleanDescText.setText("建议清理，释放手机内存");
                cleanTipsText.setText("点击清理");
                cleanDescText.setTextSize(12.0F);
                cleanTipsText.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(cleanTipsText, View.VISIBLE);
            } else {
                cleanButtonLayout.setEnabled(true);
                cleanTipsText.setText("继续清理");
                // After a clean, typeSize counts categories whose set is non-empty, e.g. keys 0
                // and 2 with entries and key 1 empty give 2.
                int typeSize = 0;
                for (Map.Entry<Integer, Set<PictureInfo>> entry : cleanPicList.entrySet()) {
                    if (entry.getValue() != null && !entry.getValue().isEmpty()) {
                        typeSize++;
                    }
                }

                // One non-empty category with space still to free: the remaining size is shown
                // with a 12 dp icon and a message counting the cleaned items of that category;
                // keys 0, 1 and 2 name similar photos, screenshots and junk images, and other keys
                // leave the text as it was.
                if (typeSize == 1 && totalPurgeSize > 0.0) {
                    cleanSizeText.setText(CleanResult.formatSize(totalPurgeSize));
                    Drawable drawable = getContext().getResources().getDrawable(2131231686, null);
                    drawable.setBounds(0, 0, DensityUtils.dp2px(12.0F), DensityUtils.dp2px(12.0F));
                    cleanDescText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    for (Map.Entry<Integer, Set<PictureInfo>> entry : cleanPicList.entrySet()) {
                        if (entry.getValue() != null && !entry.getValue().isEmpty()) {
                            int key = entry.getKey();
                            switch (key) {
                                case 0:
                                    cleanDescText.setText(String.format("成功清理了%d项相似照片", entry.getValue().size()));
                                    break;
                                case 1:
                                    cleanDescText.setText(String.format("成功清理了%d项屏幕截图", entry.getValue().size()));
                                    break;
                                case 2:
                                    cleanDescText.setText(String.format("成功清理了%d项垃圾图片", entry.getValue().size()));
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                } else {
                    // No cleaned category but space to free: the plain clean prompt is shown.
                    if (typeSize == 0 && totalPurgeSize > 0.0) {
                        cleanSizeText.setText(CleanResult.formatSize(totalPurgeSize));
                        cleanDescText.setText("建议清理，释放手机内存");
                        cleanTipsText.setText("点击清理");
                        cleanDescText.setTextSize(12.0F);
                        cleanTipsText.setVisibility(View.VISIBLE);
                        VdsAgent.onSetViewVisibility(cleanTipsText, View.VISIBLE);
                        return;
                    }
                    // Nothing left to free: the button is disabled and the message gives the
                    // summed size of every cleaned picture divided by 1024, formatted to two
                    // decimals; pictures of 3072 and 1024 sum to 4096, passed as 4.0.
                    if (0.0 >= totalPurgeSize) {
                        cleanButtonLayout.setEnabled(false);
                        cleanSizeText.setText(CleanResult.getEmptyText());
                        Drawable drawable = getContext().getResources().getDrawable(2131231525, null);
                        drawable.setBounds(0, 0, DensityUtils.dp2px(20.0F), DensityUtils.dp2px(20.0F));
                        cleanSizeText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                        Iterator<Map.Entry<Integer, Set<PictureInfo>>> iterator = cleanPicList.entrySet().iterator();
                        while (iterator.hasNext()) {
                            for (PictureInfo pictureInfo : iterator.next().getValue()) {
                                totalCleanedSize += pictureInfo.size;
                            }
                        }
                        cleanTipsText.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(cleanTipsText, View.GONE);
                        cleanDescText.setTextSize(15.0F);
                        cleanDescText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        cleanDescText.setText(String.format("成功清理了%s图片垃圾", PictureCleaner.formatSize(totalCleanedSize / 1024.0, 2)));
                    } else {
                        // Several categories with space left: the message counts items across all
                        // sets, e.g. sets of 3 and 2 give 5, and is blank when the count is 0.
                        int cleanedItemCount = 0;
                        for (Map.Entry<Integer, Set<PictureInfo>> entry : cleanPicList.entrySet()) {
                            cleanedItemCount += entry.getValue().size();
                        }
                        cleanSizeText.setText(CleanResult.formatSize(totalPurgeSize));
                        if (cleanedItemCount > 0) {
                            Drawable drawable = getContext().getResources().getDrawable(2131231686, null);
                            drawable.setBounds(0, 0, DensityUtils.dp2px(12.0F), DensityUtils.dp2px(12.0F));
                            cleanDescText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                            cleanDescText.setText(String.format("成功清理了%d项图片垃圾", cleanedItemCount));
                        } else {
                            cleanDescText.setText("");
                        }
                    }
                }
            }
        }
    }

    /**
     * Cancels any pending resume so only the latest one runs. After 500 ms on the main thread an
     * idle handler restarts the banner, the current animation if stopped, and the adapter's
     * playing state; returning false removes the handler after one run. Errors reach an empty
     * consumer.
     */
    public final void scheduleResumePlay() {
        if ((resumePlayDisposable != null) && !resumePlayDisposable.isDisposed()) {
            resumePlayDisposable.dispose();
        }

        resumePlayDisposable = Observable.just("")
                .delay(500L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                            @Override
                            public boolean queueIdle() {
                                DebugLogger.log("test", "======> resume play");

                                if (bannerPager != null) {
                                    bannerPager.startAutoPlay();
                                }

                                if (currentAnimationView != null && !currentAnimationView.isAnimating()) {
                                    currentAnimationView.playAnimation();
                                }

                                if (cardAdapter != null) {
                                    // The adapter gets sIsPlaying as read when the handler runs,
                                    // so a pause in between is respected here.
                                    cardAdapter.setPlaying(sIsPlaying);
                                }
                                return false;
                            }
                        });
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * Only a MainActivity host opens WallpaperDetailActivity2; the HomePageMiddle event with index
     * 2 is sent either way.
     */
    public void openWallpaperTab() {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            MainActivity.setPromptShown(true);
            WallpaperDetailActivity2.startActivity(mainActivity);
        }
        EventTracker.reportEvent("HomePageMiddle", new String[]{"Middle", String.valueOf(2)});
    }

    public final void initHeaderView() {
        headerView = LayoutInflater.from(getContext()).inflate(2131493061, null);
        // Requires bannerPresenter to exist and its banner list to be non-empty. The first entry
        // becomes the static banner shown before the pager is inflated.
        bannerBean = bannerPresenter.getBannerList().get(0);
        bannerImage = (ImageView) headerView.findViewById(2131296762);
        ViewGroup.LayoutParams layoutParams = bannerImage.getLayoutParams();
        // The banner keeps a 978 to 624 ratio within the screen width minus 34 dp: a 1080 px
        // screen at density 3 gives 1080 - 102 = 978, so the height is 624 px.
        layoutParams.height = (int) ((DensityUtils.getScreenWidth() - DensityUtils.dp2px(34.0F)) * 624 / 978.0F);
        bannerImage.setLayoutParams(layoutParams);
        bannerImage.setImageResource(bannerBean.getIconResId());
        functionContainer = headerView.findViewById(2131297885);
        bannerStub = (ViewStub) headerView.findViewById(2131298226);
        callShowButton = (LottieAnimationView) headerView.findViewById(2131297568);
        functionEntranceView = headerView.findViewById(2131297539);
        functionEntranceBadge = headerView.findViewById(2131297862);

        View wallpaperEntry = headerView.findViewById(2131297546);
        // Under RemoteSettings.isRestricted() the wallpaper entry and its tag are hidden;
        // otherwise both are shown.
        int wallpaperVisibility = !RemoteSettings.isRestricted() ? View.VISIBLE : View.GONE;
        wallpaperEntry.setVisibility(wallpaperVisibility);
        VdsAgent.onSetViewVisibility(wallpaperEntry, wallpaperVisibility);

        View wallpaperEntryTag = headerView.findViewById(2131297863);
        int wallpaperTagVisibility = !RemoteSettings.isRestricted() ? View.VISIBLE : View.GONE;
        wallpaperEntryTag.setVisibility(wallpaperTagVisibility);
        VdsAgent.onSetViewVisibility(wallpaperEntryTag, wallpaperTagVisibility);

        // Each view registered here is dispatched by its id in onClick.
        bannerImage.setOnClickListener(this);
        headerView.findViewById(2131297537).setOnClickListener(this);
        headerView.findViewById(2131297546).setOnClickListener(this);
        headerView.findViewById(2131297539).setOnClickListener(this);
        headerView.findViewById(2131297536).setOnClickListener(this);
        headerView.findViewById(2131296834).setOnClickListener(this);
        headerView.findViewById(2131296458).setOnClickListener(this);
        headerView.findViewById(2131296862).setOnClickListener(this);
        headerView.findViewById(2131296863).setOnClickListener(this);
        headerView.findViewById(2131296864).setOnClickListener(this);
        headerView.findViewById(2131296865).setOnClickListener(this);
        headerView.findViewById(2131298085).setOnClickListener(this);

        View goodDisplayPlace = headerView.findViewById(2131297541);
        int goodDisplayVisibility = RemoteSettings.isRestricted() ? View.GONE : View.VISIBLE;
        goodDisplayPlace.setVisibility(goodDisplayVisibility);
        VdsAgent.onSetViewVisibility(goodDisplayPlace, goodDisplayVisibility);

        View hiddenDisplayPlace = headerView.findViewById(2131297541);
        hiddenDisplayPlace.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(hiddenDisplayPlace, View.GONE);

        cleanSizeText = (TextView) headerView.findViewById(2131298114);
        cleanDescText = (TextView) headerView.findViewById(2131298020);
        cleanTipsText = (TextView) headerView.findViewById(2131298018);
        cleanButtonLayout = (ConstraintLayout) headerView.findViewById(2131296458);
        // Puts refreshCleanStatus into its cleaned-result branch from the start.
        notCleanedYet = false;
        // The scan runs only after storage permission is granted; a denial leaves the clean card
        // as inflated.
        PermissionHelper.getInstance().request(getActivity(),
                new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"},
                new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        PictureCleaner.getInstance().scanGarbage(getActivity(), new ResultCallback<Double>() {
                            @Override
                            public void onResult(Double picCleanSize) {
                                // picCleanSize is unboxed for the comparison, so the callback must
                                // not pass null. Exactly 0.0 shows the empty state with a 20 dp
                                // icon; any other value shows the formatted size and removes both
                                // icons.
                                if (0.0 == picCleanSize) {
                                    cleanButtonLayout.setEnabled(true);
                                    cleanTipsText.setVisibility(View.GONE);
                                    VdsAgent.onSetViewVisibility(cleanTipsText, View.GONE);
                                    cleanSizeText.setText(CleanResult.getEmptyText());
                                    Drawable drawable = getContext().getResources().getDrawable(2131231525, null);
                                    drawable.setBounds(0, 0, DensityUtils.dp2px(20.0F), DensityUtils.dp2px(20.0F));
                                    cleanSizeText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                                    cleanDescText.setText("");
                                    return;
                                }

                                cleanSizeText.setText(CleanResult.formatSize(picCleanSize));
                                cleanDescText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                                cleanSizeText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                            }
                        });
                    }

                    @Override
                    public void onDenied() {
                    }
                });
    }

    /**
     * The only path in this class that sets the arguments onCreate reads.
     */
    public static MainFragment newInstance(String statisticsEntrance) {
        MainFragment instance = new MainFragment();
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_KEY_STATISTIC_ENTRANCE, statisticsEntrance);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void showCardList(List<FaceScanBean> result) {
        // A null or empty result leaves only the header and, later, the feed. The adapter is built
        // or refreshed before loadBaiduCpuAd, so onAdLoaded finds an adapter to notify and feed
        // entries land after the cards.
        faceScanList.clear();
        needFeedTitle = true;
        if (result != null && result.size() != 0) {
            faceScanList.addAll(result);
        }
        initCardAdapter();
        loadBaiduCpuAd();
    }

    @Override
    public void initStatusBar() {
        // Dark status-bar icons and text, applied through ImmersionBar for this fragment.
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }

    /**
     * A call with the current value returns at once. Pausing is immediate and also cancels a
     * pending resume; resuming goes through scheduleResumePlay and its 500 ms delay. sIsPlaying is
     * static, so every instance reads and flips the same state.
     */
    public final void updatePlayState(boolean isPlaying) {
        if (sIsPlaying == isPlaying) {
            return;
        }

        sIsPlaying = isPlaying;

        if (!sIsPlaying) {
            if ((resumePlayDisposable != null) && !resumePlayDisposable.isDisposed()) {
                resumePlayDisposable.dispose();
            }

            if (bannerPager != null) {
                bannerPager.stopAutoPlay();
            }

            if (currentAnimationView != null && currentAnimationView.isAnimating()) {
                currentAnimationView.cancelAnimation();
            }

            if (cardAdapter != null) {
                cardAdapter.setPlaying(sIsPlaying);
            }
            DebugLogger.log("test", "======> pause play");
            return;
        }
        scheduleResumePlay();
    }

    /**
     * bannerPresenter is created and added before homeExtraPresenter.
     */
    @Override
    public void createPresenters(List<BasePresenter> groups) {
        bannerPresenter = new HomeBannerPresenter(getContext());
        groups.add(bannerPresenter);

        homeExtraPresenter = new HomeExtraPresenter(getContext());
        groups.add(homeExtraPresenter);
    }

    /**
     * The header must be built first, because the badge logic below uses its views. Status bar
     * setup, the scroll listener (skipped while the host has a start-up guide pending) and hiding the
     * call-show button wait for an idle main queue. The banner pager is inflated 1800 ms later.
     */
    @Override
    public void initView(View view) {
        initHeaderView();
        if (functionEntranceView != null) {
            if (NewFunHelper.getInstance().isNewFunEnabled()) {
                functionEntranceView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(functionEntranceView, View.VISIBLE);
                functionEntranceBadge.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(functionEntranceBadge, View.VISIBLE);
            } else {
                functionEntranceView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(functionEntranceView, View.GONE);
                functionEntranceBadge.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(functionEntranceBadge, View.GONE);
            }
        }
        bannerPresenter.refresh();

        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                initStatusBar();
                FragmentActivity activity = getActivity();
                if (activity instanceof MainActivity && !((MainActivity) activity).guidePending) {
                    initScrollListener();
                }
                updateCallShowButton(1);
                return false;
            }
        });

        ThreadPool.runUITask(() -> initBanner(), 1800L);
    }

    @Override
    public void initListener(View view) {
        // Back-to-top click: the jump is posted to the RecyclerView, and scrollDistance is reset
        // to 0 so the two-screen-height rule counts from the top again.
        mIvScrollUp.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (mRecyclerView != null) {
                    mRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            mRecyclerView.scrollToPosition(0);
                            scrollDistance = 0;
                            mIvScrollUp.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
    }

    /**
     * The idle handler in initView skips the scroll listener while a start-up guide is pending;
     * it is added when the guide closes.
     */
    public void onGuideClose(GuideCloseEvent event) {
        if (!scrollListenerAdded) {
            initScrollListener();
        }
    }

    public void onCpuFeedItemClick(CpuFeedItemClickEvent cpuFeedItemClickEvent) {
        // Runs initScrollListener on the UI thread after a 1000 ms delay.
        ThreadPool.runUITask(() -> initScrollListener(), 1000L);
    }

    /**
     * Does nothing until initHeaderView has found the button. State 0 shows it with hardware
     * acceleration, plays the animation and makes it the view that play-state changes control; any
     * other state stops it and hides it as INVISIBLE, keeping its space.
     */
    public void updateCallShowButton(int state) {
        if (callShowButton == null) {
            return;
        }
        if (!callShowAssetsLoaded) {
            callShowAssetsLoaded = true;
            callShowButton.setImageAssetsFolder("images_callshow_btn");
            callShowButton.setAnimation("callshow_btn.json");
        }
        if (state == 0) {
            callShowButton.setVisibility(View.VISIBLE);
            callShowButton.useHardwareAcceleration();
            callShowButton.playAnimation();
            currentAnimationView = callShowButton;
        } else {
            if (callShowButton.isAnimating()) {
                callShowButton.cancelAnimation();
            }
            callShowButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void onAdError(String s, int i) {
        // As after a loaded page: the next reach of the bottom asks again, without the footer.
        isCpuAdLoading = false;
        if (loadingFooterView != null) {
            cardAdapter.removeFooterView(loadingFooterView);
            loadingFooterView = null;
        }
    }

    @Override
    public void onAdStatusChanged(String s) {
    }

    @Override
    public void onDisLikeAdClick(int i, String s) {
    }

    @Override
    public void onVideoDownloadFailed() {
    }

    @Override
    public void onVideoDownloadSuccess() {
    }

    @Override
    public int getLayoutId() {
        return 2131493043;
    }
}

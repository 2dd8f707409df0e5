/*
 * Previews one matting template, chosen by index and type, and starts editing or photo-taking when
 * the user taps the button. Locked templates first go through a watch-ad flow. The preview is
 * sized to the template's aspect ratio inside a box of half the screen height. Below it,
 * BaseReportActivity.getBottomType("ACTION_MATTING") picks what fills the bottom area: a banner
 * task (0), a paged Baidu news feed (1) or a KS entry view (2). The news feed's paging is shared
 * between the scroll listener and the SDK callbacks through adLoadingFlag, loadingFooterView and
 * cpuPageIndex. Reading time is measured from the first downward scroll until onStop or a use tap.
 */
package com.braneria.camera.mvp.view.fragment;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mobads.sdk.api.CPUAdRequest;
import com.baidu.mobads.sdk.api.CpuLpFontSize;
import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.baidu.mobads.sdk.api.NativeCPUManager;
import com.components.BaseReportActivity;
import com.components.KSEmptyActivity;
import com.components.MattingActivity;
import com.components.MattingEditActivity;
import com.components.TakePhotoActivity;
import com.braneria.base.framework.BaseMvpFragment;
import com.braneria.camera.bean.MattingBean;
import com.gyf.immersionbar.ImmersionBar;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsEntryElement;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.zentetec.common.ui.widget.image.RoundImageView;
import com.zentetec.common.utils.thread.ThreadPool;

import defaultpackage.RemoteSettings;
import defaultpackage.BasePresenter;
import defaultpackage.ActivityLauncher;
import defaultpackage.AdConfig;
import defaultpackage.BannerAd;
import defaultpackage.AdEventListener;
import defaultpackage.AppContext;
import defaultpackage.DensityUtils;
import defaultpackage.DialogHelper;
import defaultpackage.FaceDetectCallback;
import defaultpackage.ImageDisplay;
import defaultpackage.LayoutProvider;
import defaultpackage.NewsAdapter;
import defaultpackage.PendingTask;
import defaultpackage.ResultItem;
import defaultpackage.ResultPageView;
import defaultpackage.PreferenceHelper;
import defaultpackage.BannerHelper;
import defaultpackage.DebugLogger;
import defaultpackage.ReportItemManager;
import defaultpackage.MattingTemplates;
import defaultpackage.RewardAdLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MattingModelPreviewFragment extends BaseMvpFragment implements FaceDetectCallback, ResultPageView, AdEventListener, NativeCPUManager.CPUAdListener, LayoutProvider {
    /**
     * Argument keys written by newInstance and read back in onCreate, one key per field.
     */
    private static final String EXTRA_INDEX = "extra_index";
    private static final String EXTRA_TYPE = "EXTRA_TYPE";
    private static final String EXTRA_FROM = "EXTRA_FROM";
    private static final String EXTRA_LOCK_FUN = "EXTRA_LOCK_FUN";
    /**
     * App id handed to NativeCPUManager when initCpuAd builds it.
     */
    private static final String ALBUM_ADID = "YOUR_BAIDU_APP_ID";
    /**
     * Passed as the second argument of every cpuManager.loadAd call in loadCpuAd.
     */
    private static final int VERSION_TYPE_AD_LIST = 1022;
    /**
     * Position id used to build the KsScene in loadKsEntry.
     */
    private static final long KS_ENTRY_ID = 5397000731L;
    @BindView(2131296817)
    public RoundImageView mIvPreview;
    @BindView(2131296768)
    public ImageView mIvGuide;
    @BindView(2131298009)
    public TextView mTvBtn;
    @BindView(2131297787)
    public NestedScrollView mScrollView;
    @BindView(2131296830)
    public ImageView mIvScrollUp;
    /**
     * Returned by getAdContainerView as the container the ad code draws into.
     */
    @BindView(2131296601)
    public FrameLayout mAdParent;
    /**
     * Receives the KS entry view once loadKsEntry gets an element.
     */
    @BindView(2131296600)
    public FrameLayout mFlAdContainerKs;
    /**
     * Holds the Baidu news items; its visibility gates adapter updates in onAdLoaded and the
     * NewsShow and BaiduRead reports.
     */
    @BindView(2131297763)
    public RecyclerView mRvNews;
    /**
     * Position of the template inside the list from getTemplates, also compared with
     * sUnlockFunOneTimeCount.
     */
    public int entryIndex;
    public int entryType;
    public MattingBean mattingBean;
    public String fromSource;
    /**
     * True while the template must still be unlocked by watching an ad; it picks the button text
     * and is passed on to the editing and photo screens.
     */
    public boolean showTemplateButtonText;
    /**
     * Set just before useTask may run and cleared once it has launched the next screen; it also
     * decides whether the delayed message dialog is scheduled.
     */
    public boolean usePending;
    public ResultItem watchAdRunner;
    public RewardAdLoader rewardAdLoader;
    /**
     * Drives the bottom ad drawn by showBottomAdTask; onAdVisible checks isClosed on it before
     * posting a repeat.
     */
    public BannerHelper bottomAdController;
    public BannerAd bannerAd;
    /**
     * Either the dialog returned by rewardAdLoader.show or one built later in the delayed
     * runnable; useTask dismisses it when it exists.
     */
    public DialogHelper messageDialog;
    //百度融合联盟
    public NativeCPUManager cpuManager;
    public NewsAdapter newsAdapter;
    /**
     * Start time for BaiduReadTime, meaningful only while readTimingActive is true.
     */
    public long readStartMillis;
    public boolean readTimingActive;
    public boolean baiduReadReported;
    /**
     * Makes NewsShow fire once per fragment instance.
     */
    public boolean newsShowReported;
    /**
     * Non-null exactly while a loading footer is attached to newsAdapter.
     */
    public View loadingFooterView;
    /**
     * Next page number to request; it starts at 1 and only grows.
     */
    public int cpuPageIndex = 1;
    public boolean adLoadingFlag;
    /**
     * Backing list shared with newsAdapter; pages are only appended to it.
     */
    public List<IBasicCPUData> cpuAdList;
    public boolean lockFunction;
    /**
     * Kept in a field so the posted runnable in loadKsEntry can read it.
     */
    public KsEntryElement ksEntryElement;

    /**
     * Arguments travel in a Bundle so they survive fragment recreation; onCreate unpacks them.
     */
    public static MattingModelPreviewFragment newInstance(int index, int type, String fromSource,
                                                          boolean isLockFunction) {
        MattingModelPreviewFragment fragment = new MattingModelPreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_INDEX, index);
        bundle.putInt(EXTRA_TYPE, type);
        bundle.putString(EXTRA_FROM, fromSource);
        bundle.putBoolean(EXTRA_LOCK_FUN, isLockFunction);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return 2131493045;
    }

    @Override
    public int getFloatAdLayoutId() {
        return 2131492951;
    }

    @Override
    public void onVisible() {
        super.onVisible();
        if (BaseReportActivity.getBottomType("ACTION_MATTING") == 0) {
            //展示结果页底部广告
            ThreadPool.removeUITaskCallbacks(showBottomAdTask);
            ThreadPool.runUITask(showBottomAdTask);
            ReportItemManager.report("ResultBottomShow", new String[]{"functionItem", "PS", "ResultBottomItem", "AD"});
        }
    }

    @Override
    public void initData() {
        // Bottom type 1 loads the Baidu news feed and 2 the KS entry. Type 0 is handled in
        // onVisible, and other values show nothing here.
        switch (BaseReportActivity.getBottomType("ACTION_MATTING")) {
            case 1:
                //初始化百度融合
                initCpuAd();
                ReportItemManager.report("ResultBottomShow",
                        new String[]{"functionItem", "PS", "ResultBottomItem", "BaiduNews"});
                break;
            case 2:
                //初始化快手联盟
                loadKsEntry();
                ReportItemManager.report("ResultBottomShow",
                        new String[]{"functionItem", "PS", "ResultBottomItem", "KSVideo"});
                break;
        }
    }

    /**
     * 百度联盟信息流
     */
    public final void loadCpuAd() {
        // Only one page request may be in flight; the flag is cleared in onAdLoaded and onAdError,
        // so a request that never returns blocks all later pages. cpuPageIndex is post-incremented,
        // so requests go out as page 1, 2, 3 and so on.
        if (adLoadingFlag) {
            return;
        }
        adLoadingFlag = true;
        // With pages already loaded 1 and 2, this call sends page 3 and leaves cpuPageIndex at 4.
        cpuManager.loadAd(cpuPageIndex++, VERSION_TYPE_AD_LIST, true);
    }

    public final void initCpuAd() {
        if (!RemoteSettings.isFeedEnabled()) {
            return;
        }
        // The fragment is the listener, so pages arrive in onAdLoaded and failures in onAdError.
        cpuManager = new NativeCPUManager(getActivity(), ALBUM_ADID, this);
        cpuManager.setLpFontSize(CpuLpFontSize.LARGE);
        // A 16-character id cut from a random UUID without dashes is stored once under outer_id
        // and reused on later runs, so the feed gets the same custom user id each time.
        String outerId = PreferenceHelper.getInstance().getString("outer_id", "");
        if (TextUtils.isEmpty(outerId)) {
            outerId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            PreferenceHelper.getInstance().putString("outer_id", outerId);
        }
        CPUAdRequest.Builder builder = new CPUAdRequest.Builder();
        builder.setDownloadAppConfirmPolicy(1);
        builder.setCustomUserId(outerId);
        cpuManager.setRequestParameter(builder.build());

        cpuManager.setRequestTimeoutMillis(10000); // 设置广告请求超时。

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        mRvNews.setLayoutManager(layoutManager);
        // Because cpuAdList is handed to the adapter, onAdLoaded only appends to it and notifies
        // the inserted range.
        cpuAdList = new ArrayList<>();
        newsAdapter = new NewsAdapter(2131493096, cpuAdList);
        newsAdapter.bindToRecyclerView(mRvNews);
        if (mScrollView != null) {
            Rect rect = new Rect();
            mScrollView.getHitRect(rect);
            mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView scrollView, int scrollX, int scrollY,
                                           int oldScrollX, int oldScrollY) {
                    if (!RemoteSettings.isRestricted()) {
                        if (mIvScrollUp != null) {
                            // With a 1920 px screen, the back-to-top button appears once scrollY
                            // passes 1920 and hides again below it; it is left alone while
                            // RemoteSettings.isRestricted is true.
                            if (scrollY > DensityUtils.getScreenHeight()) {
                                mIvScrollUp.setVisibility(View.VISIBLE);
                            } else {
                                mIvScrollUp.setVisibility(View.GONE);
                            }
                        }
                    }

                    // 滑到底部时显示加载中的底部视图并加载下一页
                    if (scrollY == (scrollView.getChildAt(0).getMeasuredHeight() - scrollView.getMeasuredHeight())) {
                        // One loading footer at a time: a page still on its way keeps the one shown.
                        if (newsAdapter != null && loadingFooterView == null) {
                            LayoutInflater inflater = getLayoutInflater();
                            loadingFooterView = inflater.inflate(2131493025, null);
                            newsAdapter.addFooterView(loadingFooterView);
                        }
                        // This runs on every scroll event that lands at the bottom; while a page
                        // is in flight, loadCpuAd returns early, so repeats send no extra request.
                        loadCpuAd();
                    }

                    // Reported on the first scroll event that finds the news list visible.
                    if (!newsShowReported) {
                        if (mRvNews.getVisibility() == View.VISIBLE) {
                            newsShowReported = true;
                            ReportItemManager.report("NewsShow", new String[]{"FunctionEntrance", "ResultPage"});
                        }
                    }

                    if (BaseReportActivity.getBottomType("ACTION_MATTING") == 1 && (cpuAdList != null) && (cpuAdList.size() > 0)) {
                        // BaiduRead fires on the first downward scroll once items exist.
                        // baiduReadReported is reset in reportReadTime, so a new read session can
                        // start after each report.
                        if (!baiduReadReported) {
                            if (mRvNews.getVisibility() == View.VISIBLE) {
                                if (scrollY > oldScrollY) {
                                    ReportItemManager.report("BaiduRead", new String[]{"FunctionEntrance", "ResultBottom"});
                                    baiduReadReported = true;
                                    markReadStart();
                                }
                            }
                        }
                    }
                }
            });
        }
        // Requests the first page right away, without waiting for a scroll.
        loadCpuAd();
    }

    @Override
    public void onStatusChanged(String fromWhichEntry, String status) {

    }

    @Override
    public void onAdLoad(String fromWhichEntry) {

    }

    @Override
    public void onAdShow() {

    }

    @Override
    public void onAdClose() {

    }

    @Override
    public void onAdStatus(String fromWhichEntry) {

    }

    @Override
    public void onAdStatusChanged(String fromWhichEntry) {

    }

    @Override
    public void onAdError(String fromWhichEntry, int code) {
        // A failed page lets the next reach of the bottom ask again, and its loading footer goes.
        adLoadingFlag = false;
        if (loadingFooterView != null) {
            newsAdapter.removeFooterView(loadingFooterView);
            loadingFooterView = null;
        }
    }

    @Override
    public ViewGroup getAdContainerView() {
        return mAdParent;
    }

    @Override
    public void onAdLoaded(List<IBasicCPUData> list) {
        // Items are appended even when the list is hidden; the adapter is then not notified and
        // the footer stays attached.
        DebugLogger.log("test", "===> onAdLoaded: " + list.size());
        adLoadingFlag = false;
        cpuAdList.addAll(list);
        if (mRvNews.getVisibility() != View.VISIBLE) {
            return;
        }
        if (loadingFooterView != null) {
            newsAdapter.removeFooterView(loadingFooterView);
            loadingFooterView = null;
        }
        // With 10 items held and 5 arriving, the list grows to 15 and the range starting at 10
        // with count 5 is inserted.
        newsAdapter.notifyItemRangeInserted(cpuAdList.size() - list.size(), list.size());
        // The sizes match only when the list was empty before this page, so BaiduShow marks the
        // first batch shown.
        if (cpuAdList.size() == list.size()) {
            ReportItemManager.report("BaiduShow", new String[]{"FunctionEntrance", "ResultBottom"});
        }
    }

    @Override
    public void onVideoDownloadFailed() {

    }

    @Override
    public void onVideoDownloadSuccess() {

    }

    @Override
    public void onDisLikeAdClick(int i, String s) {

    }

    @OnClick(2131296730)
    public void onBackClick() {
        handleBack();
    }

    @OnClick(2131297749)
    public void onParentClick() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            entryIndex = bundle.getInt(EXTRA_INDEX, 0);
            // A missing type falls back to 1 and a missing index to 0; without any arguments, both
            // stay 0.
            entryType = bundle.getInt(EXTRA_TYPE, 1);
            fromSource = bundle.getString(EXTRA_FROM);
            lockFunction = bundle.getBoolean(EXTRA_LOCK_FUN, false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // hideView stops the guide's frame animation before the view goes away.
        hideView(mIvGuide);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels any pending bottom-ad show while paused; onVisible posts it again.
        ThreadPool.removeUITaskCallbacks(showBottomAdTask);
    }

    @Override
    public void onResume() {
        super.onResume();
        // mTvBtn is null until views are bound, so the text is only re-applied when it exists.
        // A template unlocked meanwhile (its ad watched) no longer shows the locked text.
        if (mTvBtn != null) {
            showTemplateButtonText = showTemplateButtonText && MattingTemplates.getInstance().isLocked(mattingBean);
            mTvBtn.setText(showTemplateButtonText ? 2131755449 : 2131755448);
        }
    }

    @Override
    public void onAdVisible(boolean isCLK, boolean isShownOverTime) {
        // When isCLK is true and the user has not closed the bottom ad, showBottomAdTask is posted
        // to run 30 000 ms later.
        if (isCLK) {
            if (!bottomAdController.isClosed()) {
                ThreadPool.runUITask(showBottomAdTask, 30 * 1000);
            }
        }
    }

    public Runnable showBottomAdTask = () -> {
        // The task can run delayed, so it checks for a missing controller or a detached fragment
        // before drawing.
        if (bottomAdController == null || getActivity() == null) {
            return;
        }
        // Sizes are in dp: a 360 dp wide screen gives width 348 and height 324.
        int wh = DensityUtils.getScreenWidthDp();
        int width = wh - 12;
        int height = width - 24;
        bottomAdController.show(getActivity(), width, height);
    };

    @Override
    public void onStop() {
        super.onStop();
        // Closes an open reading session so its time is reported when the page leaves the screen.
        reportReadTime();
    }

    @OnClick(2131298009)
    public void onUseClick() {
        // Tapping use marks the guide as seen, so initView does not show it again.
        PreferenceHelper.getInstance().putBoolean("matting_has_show_guide", true);
        hideView(mIvGuide);
        PendingTask useTask = new PendingTask(1) {
            @Override
            public void run() {
                if (messageDialog != null) {
                    messageDialog.dismiss();
                }
                // useTask acts only while usePending is true and clears it after launching, so
                // running it again does nothing. Photos taken already go straight to editing;
                // otherwise the user is sent to take a photo.
                if (usePending) {
                    MattingTemplates.getInstance().markUsed(mattingBean);
                    // EXTRA_TAKE_PHOTO and EXTRA_IMG_PATH come from the host activity's intent,
                    // not from the fragment arguments.
                    if (getActivity().getIntent().getBooleanExtra("EXTRA_TAKE_PHOTO", false)) {
                        MattingEditActivity.startActivity(getActivity(), getActivity().getIntent().getStringExtra("EXTRA_IMG_PATH"),
                                entryIndex, fromSource, showTemplateButtonText);
                    } else {
                        // The host must be a MattingActivity for this cast, as onMattingData also
                        // requires.
                        TakePhotoActivity.start(getActivity(), ((MattingActivity) getActivity()).getPhotoType(), fromSource, showTemplateButtonText, true);
                    }
                    usePending = false;
                }
            }
        };
        // A locked template first runs the watch-ad flow, which shows rewardAdLoader with useTask
        // as its follow-up. A DialogHelper message is shown 1500 ms later if useTask has not run yet.
        if (showTemplateButtonText) {
            usePending = true;
            PendingTask watchAdTask = new PendingTask(1) {
                @Override
                public void run() {
                    // useTask goes to the reward loader as the follow-up; the returned dialog may
                    // be null, in which case the delayed runnable builds one.
                    messageDialog = rewardAdLoader.show(getActivity(), useTask);
                    if (usePending) {
                        ThreadPool.runUITask(() -> {
                            if (messageDialog == null) {
                                messageDialog = new DialogHelper(AppContext.getContext());
                            }
                            messageDialog.show(getResources().getString(2131755060));
                        }, 1500L);
                    }
                    ReportItemManager.report("PSWatchad", new String[]{"FunctionEntrance", fromSource});
                }
            };
            watchAdRunner.show(getActivity(), watchAdTask);
        } else {
            usePending = true;
            // usePending was set just above, so this direct run launches the next screen at once.
            useTask.execute();
            ReportItemManager.report("PSUse", new String[]{"FunctionEntrance", fromSource});
        }
        // A use tap ends any reading session, just as onStop does.
        reportReadTime();
    }

    /**
     * Seconds are whole: 65 400 ms since markReadStart is reported as 65. Clearing both flags lets
     * the next downward scroll open a new session.
     */
    public final void reportReadTime() {
        if (readTimingActive) {
            ReportItemManager.report("BaiduReadTime", new String[]{"FunctionEntrance", "ResultBottom", "BaiduReadTime", String.valueOf(((System.currentTimeMillis() - readStartMillis) / 1000L))});
            readTimingActive = false;
            baiduReadReported = false;
        }
    }

    public final void loadKsEntry() {
        // Nothing loads unless video is enabled remotely; the scene is as wide as the screen in
        // pixels.
        if (!RemoteSettings.isVideoEnabled()) {
            return;
        }
        KsScene sence = new KsScene.Builder(KS_ENTRY_ID).build();
        sence.setWidth(DensityUtils.getScreenWidth());
        KsAdSDK.getLoadManager().loadEntryElement(sence, new KsLoadManager.EntryElementListener<KsEntryElement>() {
            @Override
            public void onEntryLoad(@Nullable KsEntryElement entryElement) {
                ksEntryElement = entryElement;
                if (entryElement != null) {
                    if (mFlAdContainerKs != null) {
                        // post runs the addView on the container's UI thread, after the load
                        // callback returns.
                        mFlAdContainerKs.post(new Runnable() {
                            @Override
                            public void run() {
                                mFlAdContainerKs.addView(createEntryView(
                                        ksEntryElement));
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Load failures only show the SDK's message in a toast; the container stays empty.
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        }, true);
    }

    public final View createEntryView(KsEntryElement entryElement) {
        // A click inside the entry opens KSEmptyActivity with the clicked view and reports
        // VideoShow; any Throwable from the launch is caught, so the click cannot crash the page.
        return entryElement.getEntryView(getActivity(), new KsEntryElement.OnFeedClickListener() {
            @Override
            public void handleFeedClick(@KsEntryElement.EntranceType int entranceType, int eventSource, View view) {
                try {
                    ActivityLauncher.Params builder = new ActivityLauncher.Params();
                    builder.activity = getActivity();
                    builder.targetClass = KSEmptyActivity.class;
                    builder.view = view;
                    ActivityLauncher.startActivityForResult(0, builder);
                    ReportItemManager.report("VideoShow", new String[]{"FunctionEntrance", "ResultPage"});
                } catch (Throwable e) {
                }
            }
        });
    }

    public final void markReadStart() {
        // Only the first call of a session sets the start time; later calls keep it until
        // reportReadTime clears the flag.
        if (!readTimingActive) {
            readStartMillis = System.currentTimeMillis();
            readTimingActive = true;
        }
    }

    /**
     * The ad holders used by onUseClick, onItemPreview and showBottomAdTask are created here and
     * stay null until this runs.
     */
    @Override
    public void createPresenters(List<BasePresenter> adProviderList) {
        // Each holder is added to adProviderList as it is built; getContext and getActivity must
        // be available at this point.
        rewardAdLoader = new RewardAdLoader(getContext(), "unlockTemplatead");
        adProviderList.add(rewardAdLoader);
        bannerAd = new BannerAd(getActivity());
        adProviderList.add(bannerAd);
        bottomAdController = new BannerHelper(getActivity(), 120, 16L, "PSitemPrePagead", null, null);
        adProviderList.add(bottomAdController);
        watchAdRunner = new ResultItem(this, 16384L,
                "insResultSplash", null);
        adProviderList.add(watchAdRunner);
    }

    @Override
    public void onMattingResult(boolean successful, Bitmap resultBitmap) {

    }

    @Override
    public void onMattingData(List<MattingBean> availableTemplates) {
        // The template is looked up by entryType and the unlocked ids, then picked by entryIndex,
        // which must lie inside that list.
        mattingBean = ((MattingActivity) getActivity()).getTemplates(entryType, MattingTemplates.getInstance().getUnlockedIds()).get(entryIndex);
        // With lockFunction on and sUnlockFunOneTimeCount at 2, entries 0 and 1 get the plain text
        // even if locked, while entry 2 shows the locked text when locked.
        showTemplateButtonText = (!lockFunction || entryIndex >= BaseReportActivity.sUnlockFunOneTimeCount) &&
                MattingTemplates.getInstance().isLocked(mattingBean);
        // getParamsList is read as a width:height pair of integers, so a value like 3:4 gives
        // width 3 and height 4.
        String param = mattingBean.getParamsList();
        String[] ss = param.split(":");
        int width = Integer.valueOf(ss[0]);
        int height = Integer.valueOf(ss[1]);
        int maxWidth = DensityUtils.getScreenWidth() - DensityUtils.dp2px(40.0f);
        int maxHeight = (int) (DensityUtils.getScreenHeight() * 0.5f);
        // Screen 1080 by 1920 at density 3 gives a 960 by 960 box; a 3:4 template has ratio 0.75,
        // below 1.0, so the height fits and the width becomes 3 times 960 over 4, which is 720.
        if (width * 1.0f / height >= maxWidth * 1.0f / maxHeight) {
            //宽度优先
            maxHeight = (int) (height * maxWidth * 1.0f / width);
        } else {
            //高度优先
            maxWidth = (int) (width * maxHeight * 1.0f / height);
        }
        ViewGroup.LayoutParams lp = mIvPreview.getLayoutParams();
        lp.width = maxWidth;
        lp.height = maxHeight;
        mIvPreview.setLayoutParams(lp);
        mIvPreview.setRadius(MattingActivity.previewRadius);

        ImageDisplay.display(mattingBean.getList(), 2131231033,
                mIvPreview);

        // Sets the first button text; onResume later re-checks the lock and may switch it back to
        // the plain text.
        mTvBtn.setText(showTemplateButtonText ? 2131755449 : 2131755448);
    }

    @Override
    public void initStatusBar() {
        // Pads the status bar view and switches to dark status bar text for the light page.
        ImmersionBar.with(this)
                .statusBarView(2131297885)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    public int[] getAdMargins() {
        return new int[]{Gravity.END | Gravity.BOTTOM, 0, 120, 0, 16};
    }

    @Override
    public void showToastError() {
        showToast(getString(2131755676));
    }

    /**
     * The background is cast to AnimationDrawable, so any view passed here needs a frame-animation
     * background or none.
     */
    public void showView(View view) {
        if (view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        AnimationDrawable background = (AnimationDrawable) view.getBackground();
        if (background != null) {
            background.start();
        }
    }

    /**
     * Stops the animation before hiding so it does not keep running on an invisible view.
     */
    public void hideView(View view) {
        if (view == null) {
            return;
        }
        AnimationDrawable background = (AnimationDrawable) view.getBackground();
        if (background != null) {
            background.stop();
        }
        view.setVisibility(View.GONE);
    }

    @Override
    public void initView(View previewView) {
        // bannerAd must already exist here, so createPresenters has to run before initView.
        bannerAd.show();
        ReportItemManager.report("PSItemPreview", new String[]{"FunctionEntrance", fromSource});
        if (!PreferenceHelper.getInstance().getBoolean("matting_has_show_guide")) {
            showView(mIvGuide);
        }
    }

    @Override
    public void initListener(View backToTop) {
        // The button scrolls to the top and hides itself; the scroll listener set in initCpuAd
        // shows it again past one screen height.
        mIvScrollUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mScrollView != null) {
                    mScrollView.fullScroll(NestedScrollView.FOCUS_UP);
                    mIvScrollUp.setVisibility(View.GONE);
                }
            }
        });
    }
}

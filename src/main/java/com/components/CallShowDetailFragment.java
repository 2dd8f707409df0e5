/*
 * Plays a vertically paged list of call-show videos, moving one shared VideoPlayerView into
 * whichever item PagerLayoutManager selects. The "ex_from" argument picks where the list comes
 * from: 3 reads the liked list, 4 shows a single passed-in video, and other values read cached
 * pages from DataRepository and then page further through ShowListPresenter. It also decides which
 * ad presenters createPresenters builds. setupPlayback fills the list once, and only after the
 * presenters exist and the fragment is visible to the user; setupAdapter then builds the adapter
 * and scrolls to the start item. EventBus subscribers and click handlers set the call show behind
 * an optional ad, unlock locked videos after an unlock ad and refresh item views, while the
 * visibility callbacks pause and resume the single player.
 */
package com.components;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.telderix.show.R;
import com.telderix.show.bean.event.CallShowPreviewEvent;
import com.telderix.show.bean.event.CallShowSetSuccessEvent;
import com.telderix.show.bean.event.LikeRemoveEvent;
import com.telderix.show.bean.event.PauseVideoEvent;
import com.telderix.show.bean.event.SetCallShowEvent;
import com.telderix.show.bean.event.SetWallPaperEvent;
import com.telderix.show.bean.response.MainClassifyReviewResponse;
import com.telderix.show.mvp.view.fragment.CallShowFragment;
import com.braneria.base.framework.BaseMvpFragment;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.gyf.immersionbar.ImmersionBar;

import defaultpackage.ConfigCenter;
import defaultpackage.DebugLogger;
import defaultpackage.BasePresenter;
import defaultpackage.AdLoader;
import defaultpackage.AdManager;
import defaultpackage.FaceDetectCallback;
import defaultpackage.ResultItem;
import defaultpackage.RemoteSettings;
import defaultpackage.ApplySwitchStore;
import defaultpackage.BackPressHandler;
import defaultpackage.ChosenShow;
import defaultpackage.DataRepository;
import defaultpackage.EventTracker;
import defaultpackage.ListItem;
import defaultpackage.PendingTask;
import defaultpackage.PermissionHelper;
import defaultpackage.PreferenceHelper;
import defaultpackage.ShowAdapter;
import defaultpackage.ShowListPresenter;
import defaultpackage.ShowListView;
import defaultpackage.ToastUtils;
import defaultpackage.UnlockConfig;
import defaultpackage.UploadPresenter;
import defaultpackage.UploadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import io.reactivex.disposables.Disposable;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 视频播放页面
 */
public class CallShowDetailFragment extends BaseMvpFragment
        implements ShowListView, BackPressHandler, ShowAdapter.Listener, UploadView, FaceDetectCallback {
    /**
     * Paged list of shows and flow ads; initView gives it the PagerLayoutManager before any
     * adapter is set.
     */
    @BindView(R.id.rv_show)
    public RecyclerView mRecyclerView;
    @BindView(R.id.view_back)
    public View mViewBack;
    @BindView(R.id.guide_set_layout)
    public View mGuideSetLayout;
    @BindView(R.id.loading_view)
    public View mLoadingView;
    @BindView(R.id.iv_voice_switch)
    public ImageView mIvVoiceSwitch;

    /**
     * The only player instance; playItemAt detaches it from its previous item and attaches it to
     * the selected one, and onDestroyView releases it.
     */
    public VideoPlayerView videoPlayer;

    public View uploadingContainer;
    public ImageView uploadingImage;
    public TextView uploadingText;
    public View uploadButton;

    /**
     * Reports first layout, page selection and page release; the positions it reports index
     * showList, ad items included.
     */
    public PagerLayoutManager layoutManager;

    /**
     * Grows with every load, including ad entries that flowAdPresenter.addItems places in the
     * batches; the adapter wraps this same list, so later additions appear after
     * notifyDataSetChanged.
     */
    public List<MainClassifyReviewResponse.ShowListBean> showList = new ArrayList<>();

    /**
     * Only set for the custom-video entry (from == 4), where it becomes the single list item.
     */
    public MainClassifyReviewResponse.ShowListBean videoData;

    /**
     * from selects the entry (1, 2, 3 or 4) and stays 2 when there are no arguments; type is the
     * tab id used for loading and event names; page is the last loaded page; position is the
     * requested start item, adjusted in setupAdapter.
     */
    public int from = 2, type, page, position;

    /**
     * Loads further pages; setupPlayback does nothing until this presenter exists.
     */
    public ShowListPresenter showListPresenter;
    public AdLoader flowAdPresenter;

    public ShowAdapter showAdapter;
    public UploadPresenter uploadPresenter;

    /**
     * dataInitialized makes setupPlayback fill the list once; loading blocks overlapping loadMore
     * requests until a load succeeds or fails; voiceOff is reapplied to every newly played video.
     */
    public boolean dataInitialized, loading, voiceOff, locked, showUpload;

    /**
     * Adapter position of the item now playing; stays -1 until setupAdapter sets the start
     * position.
     */
    public int selectedPosition = -1;
    /**
     * Last position handed to releaseItemAt, so the same release is not repeated.
     */
    public int currentPosition = -1;
    /**
     * Maps each flow ad tag to the adapter position that requested it, so onViewAttached can find
     * the item view.
     */
    public Map<String, Integer> adPositions = new HashMap<>();

    /**
     * Page numbers to read from the cache when the entry is 2, in list order.
     */
    public ArrayList<Integer> pageRecordList = new ArrayList<>();
    /**
     * Video URLs for which the set-call-show ad was already tried in this fragment.
     */
    public HashMap<String, Boolean> adShownUrls = new HashMap<>();
    /**
     * While true, setUserVisibleHint and onResume do not resume the player.
     */
    public boolean setWallpaperClicked;
    public View guideUp;
    public LottieAnimationView guideAnim;
    /**
     * Only computed for entry 2; the value is sent as the "ifFirst" event parameter.
     */
    public boolean firstIn;
    public ResultItem backAdPresenter;
    public ResultItem setCallShowAdPresenter;
    public ResultItem unlockAdPresenter;
    /**
     * Disposed in onDestroyView if still active.
     */
    public Disposable permissionDisposable;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_call_show_detail;
    }

    @Override
    public void initStatusBar() {
        ImmersionBar.with(this).statusBarDarkFont(false).statusBarView(R.id.status_bar_view).init();
    }

    /**
     * Back is always consumed here; onBackClick decides whether the page actually closes.
     */
    @Override
    public boolean onBackPressed() {
        onBackClick();
        return true;
    }

    @OnClick(R.id.view_back)
    public void onBackClick() {

        // While the first-visit set guide is showing, back does nothing; a visible swipe guide is
        // dismissed instead of closing the page.
        if (firstIn && mGuideSetLayout.getVisibility() == View.VISIBLE) {
            return;
        } else if (guideUp != null && guideUp.getVisibility() == View.VISIBLE) {
            hideGuideUp();
            return;
        }

        // The back ad exists only for entry 2 outside restricted mode; all other cases close
        // directly.
        if (backAdPresenter != null) {
            PendingTask task = new PendingTask(1) {
                @Override
                public void run() {
                    closePage();
                }
            };
            AdManager.AdController ad = backAdPresenter.getAdController();
            // If the back ad exists but is not ready, the page closes at once. Otherwise tryShow
            // runs and the task closes the page.
            if (canShowAd() && ad != null && !ad.isReady()) {
                task.execute();
            } else {
                backAdPresenter.tryShow(getActivity(), task);
            }
        } else {
            closePage();
        }

        // Reported on both the ad and the direct path, but not when a guide consumed the press.
        EventTracker.reportEvent("backFromPvideo");
    }

    /**
     * Flips the mute state and keeps the icon and player in step; playItemAt applies voiceOff
     * again to each new video.
     */
    @OnClick(R.id.iv_voice_switch)
    public void onVoiceSwitchClick() {
        voiceOff = !voiceOff;
        mIvVoiceSwitch.setImageResource(voiceOff ? R.drawable.ic_voice_close : R.drawable.ic_voice_open);
        videoPlayer.setMute(voiceOff);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing int keys read as 0 through Bundle.getInt, so a bundle without "ex_from" sets
        // from to 0, while a null bundle keeps the default 2.
        Bundle bundle = getArguments();
        if (bundle != null) {
            from = bundle.getInt("ex_from");
            type = bundle.getInt("ex_type");
            page = bundle.getInt("ex_page");
            position = bundle.getInt("ex_position");
            ArrayList<Integer> integers = bundle.getIntegerArrayList("ex_page_record");
            // Cleared first so that re-creating the fragment with the same arguments does not
            // duplicate page numbers.
            pageRecordList.clear();
            if (integers != null && !integers.isEmpty()) {
                pageRecordList.addAll(integers);
            }

            if (from == 4) {
                videoData = (MainClassifyReviewResponse.ShowListBean) bundle.getSerializable("ex_video_data");
                // Defaults to true when the flag is absent, so the custom entry shows the upload
                // button unless told otherwise.
                showUpload = bundle.getBoolean("ex_show_upload", true);
            }
        }
    }

    @Override
    public void initView(View root) {
        // The recommendation entry hides both the back and voice controls.
        if (from == 1) {
            mViewBack.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mViewBack, View.GONE);
            mIvVoiceSwitch.setVisibility(View.GONE);
        }

        uploadingContainer = root.findViewById(R.id.container_uploading);
        uploadingImage = (ImageView) root.findViewById(R.id.iv_uploading);
        uploadingText = (TextView) root.findViewById(R.id.tv_uploading);
        uploadButton = root.findViewById(R.id.tv_upload);
        if (from == 4 && showUpload) {
            uploadButton.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(uploadButton, View.VISIBLE);
            uploadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // A click while upload progress is showing is ignored, so one upload runs at a
                    // time from this button.
                    if (uploadingContainer.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    uploadPresenter.upload(videoData);
                }
            });
        }

        // Created here, before any item is laid out, so playItemAt always has a player to attach.
        videoPlayer = new VideoPlayerView(getContext());

        layoutManager = new PagerLayoutManager(getContext());
        layoutManager.setOnViewPagerListener(new PagerLayoutManager.OnViewPagerListener() {
            // Runs after the first layout: starts the video at the start position, then shows the
            // swipe guide once per install by clearing its preference flag.
            @Override
            public void onInitComplete() {
                playItemAt(selectedPosition);
                if (PreferenceHelper.getInstance().getBoolean("sp_show_guide_up", true)) {
                    guideUp = layoutManager.findViewByPosition(selectedPosition).findViewById(R.id.rl_guide_up);
                    guideUp.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(guideUp, View.VISIBLE);
                    guideUp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            hideGuideUp();
                        }
                    });
                    guideAnim = (LottieAnimationView) guideUp.findViewById(R.id.guide_anim);
                    guideAnim.playAnimation();
                    PreferenceHelper.getInstance().putBoolean("sp_show_guide_up", false);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Selection callbacks can repeat for the same page, so playback restarts only on a
                // real change; selectedPosition is updated after playItemAt, which works from its
                // argument.
                if (selectedPosition != position) {
                    playItemAt(position);
                    selectedPosition = position;
                    hideGuideUp();
                }
            }

            @Override
            public void onPageRelease(boolean next, int position) {
                // Resets the item the pager reports as released, skipping a repeat of the last
                // release.
                if (currentPosition != position) {
                    releaseItemAt(position);
                    currentPosition = position;
                }
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);

        TextView mTvGuideSet = (TextView) root.findViewById(R.id.tv_guide_set);
        SpannableStringBuilder builder =
                new SpannableStringBuilder(getString(R.string.guide_set));
        // Colours characters 7 up to 12 of the guide_set string, so that string must be at least
        // 12 characters long or setSpan throws.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFF3201")), 7, 12, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mTvGuideSet.setText(builder);

        // The liked-list entry (3) is not reported as a play page show here; setupPlayback reports
        // it separately.
        if(from != 3) {
            EventTracker.reportEvent("playPageShow",
                    new String[]{"ifFirst", firstIn ? "firstin" : "UnFirstin",
                    "entrance", from == 2 ? "sort" : "recommend"});
        }
    }

    @Override
    public void initListener(View root) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // In a pager the hint turns true when the page becomes visible, which is when the list is
        // first filled.
        if (isVisibleToUser) {
            setupPlayback();
            if (from == 1) {
                EventTracker.reportEvent("recPageShow");
            }
        }

        // Playback is only toggled after the list exists; the recommendation entry also waits
        // until its host CallShowFragment reports it is showing.
        if (dataInitialized && videoPlayer != null) {
            if (isVisibleToUser && !setWallpaperClicked) {
                if (from == 1 && !CallShowFragment.isShowing) {
                    return;
                }

                videoPlayer.resume();
            } else {
                videoPlayer.pause();
            }
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        if (from == 1) {
            if (!CallShowFragment.isShowing) return;
            EventTracker.reportEvent("CallshowRecPageShow");
        }
    }

    @Override
    public void createPresenters(List<BasePresenter> presenters) {
        // The first-visit flag is read and cleared once, so only the first detail page opened from
        // the sort entry sees firstIn as true.
        if (from == 2) {
            firstIn = ApplySwitchStore.isFirstIn();
            if (firstIn) {
                ApplySwitchStore.clearFirstIn();
            }
        }

        if (from != 4) {
            // No ad presenters for the custom-video entry, or while auditing. The unlock ad below
            // is always created.
            if (!RemoteSettings.isRestricted()) {
                if (from == 2) {
                    // 退出页面时的广告位
                    backAdPresenter = new ResultItem(getActivity(), 256L, "pVideobackins", null);
                    presenters.add(backAdPresenter);
                    AdManager.AdController ad = backAdPresenter.getAdController();
                    if (canShowAd()) {
                        if (ad != null) {
                            ad.isReady();
                        }
                    }
                }
                // 设置使用广告位
                setCallShowAdPresenter = new ResultItem(getActivity(), 512L, "videosetad", null);
                presenters.add(setCallShowAdPresenter);
                // 卡片流广告位
                flowAdPresenter = new AdLoader(getActivity(), 8L, "drawCallshowad", "flow") {
                    @Override
                    public ListItem createItem(int position, String tag) {
                        MainClassifyReviewResponse.ShowListBean item = new MainClassifyReviewResponse.ShowListBean();
                        item.setAdUnitPosition(position);
                        item.setAdCacheKey(tag);
                        item.setAd(true);
                        item.setItemType(2);
                        return item;
                    }
                };
                presenters.add(flowAdPresenter);
            }
        }
        // Created for every entry, so setupPlayback can proceed whatever the entry.
        showListPresenter = new ShowListPresenter(getActivity());
        presenters.add(showListPresenter);

        presenters.add(uploadPresenter = new UploadPresenter(getContext()));

        // 解锁视频广告位
        unlockAdPresenter = new ResultItem(getActivity(), 8192L, "unlockVideoad", null);
        // Created for every entry and in restricted mode, so showUnlockAd can always use it.
        presenters.add(unlockAdPresenter);
    }

    @Override
    public void onAdLoad(String tag) {

    }

    /**
     * 上传进度的显示与隐藏
     *
     * @param visible true显示
     */
    @Override
    public void onUploadVisibleChanged(boolean visible) {
        // The button and the progress container share one visibility value, so both show and hide
        // together.
        int visibility = visible ? View.VISIBLE : View.GONE;
        uploadingContainer.setVisibility(visibility);
        VdsAgent.onSetViewVisibility(uploadingContainer, visibility);
        uploadButton.setVisibility(visibility);
        VdsAgent.onSetViewVisibility(uploadButton, visibility);
    }

    @Override
    public void initData() {
        // Also called from setUserVisibleHint; dataInitialized keeps the list from being filled
        // twice.
        setupPlayback();
    }

    /**
     * 上传视频成功
     */
    @Override
    public void onUploadSuccess(boolean success) {
        uploadingImage.setImageResource(R.drawable.ic_upload_success);
        uploadingText.setText(R.string.upload_success);
        uploadButton.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(uploadButton, View.GONE);
        showAdapter.setShowUpload(false);
        // The custom entry holds only the passed-in video, so the last item is the uploaded one;
        // its preview controls are shown once it is uploaded.
        View view = layoutManager.findViewByPosition(showList.size() - 1);
        if (view instanceof CallShowItemView) {
            CallShowItemView callShowItemView = (CallShowItemView) view;
            callShowItemView.setCallPreviewGroupVisible(true);
        }
    }

    @Override
    public void onUploadFail(String code, String message) {
    }

    @Override
    public void onLoadFail() {
        // Clearing the flag lets the next loadMore retry the same page, because page was not
        // incremented.
        loading = false;
    }

    @Override
    public void onShowListLoaded(MainClassifyReviewResponse data) {
        if (data != null) {
            loading = false;
            List<MainClassifyReviewResponse.ShowListBean> showListBeans = data.getShowList();
            if (showListBeans != null) {
                // The batch is copied before flowAdPresenter.addItems receives it, and the copy is
                // what gets appended; page advances only when a list came back, e.g. page 3
                // becomes 4 after loadMore asked for page 4.
                List<MainClassifyReviewResponse.ShowListBean> showList = new ArrayList<>(showListBeans);
                page++;
                if (flowAdPresenter != null) {
                    flowAdPresenter.addItems(showList);
                }
                this.showList.addAll(showList);
                if (!this.showList.isEmpty()) {
                    setupAdapter();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallShowPreviewEvent(CallShowPreviewEvent event) {
        if (showAdapter != null) {
            showAdapter.setShowPreview(event.isShowPreview());
        }
    }

    /**
     * Sends the selected item through the same handler as a posted event, then swaps the set guide
     * for the normal back and voice controls.
     */
    @OnClick(R.id.btn_set_call_show)
    public void onSetCallShowClick() {
        if (showAdapter != null) {
            onSetCallShowEvent(new SetCallShowEvent((MainClassifyReviewResponse.ShowListBean) showAdapter.getItem(selectedPosition)));
            mGuideSetLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mGuideSetLayout, View.GONE);
            mViewBack.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mViewBack, View.VISIBLE);
            mIvVoiceSwitch.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetCallShowEvent(final SetCallShowEvent event) {
        // Every subscribed instance receives the event, so only the fragment visible to the user
        // acts on it.
        if (!getUserVisibleHint()) {
            return;
        }
        new CallShowPermissionTask(this, 1, event).execute();

        // Looks up the selected URL again when the task runs, and posts it for the wallpaper
        // handlers once any ad has finished.
        PendingTask task = new PendingTask(1) {
            @Override
            public void run() {
                String videoUrl = ((MainClassifyReviewResponse.ShowListBean) showAdapter.getShowList()
                        .get(selectedPosition)).getVideoUrl();
                EventBus.getDefault().post(new SetWallPaperEvent(videoUrl));
            }
        };
        String videoUrl = ((MainClassifyReviewResponse.ShowListBean) showAdapter.getShowList()
                .get(selectedPosition)).getVideoUrl();
        // The ad is shown only the first time a video is set in this fragment. Later sets of the
        // same URL, and sets without the ad (the custom-video entry), run the task directly.
        if (adShownUrls.get(videoUrl) == null && setCallShowAdPresenter != null) {
            setCallShowAdPresenter.tryShow(getActivity(), task);
            adShownUrls.put(videoUrl, true);
        } else {
            task.execute();
        }

        EventTracker.reportEvent("CallshowSetBtnClick", new String[]{"ifFirst", firstIn ? "firstin" : "UnFirstin"});
    }

    @OnClick(R.id.guide_set_layout)
    public void onGuideSetLayoutCLick() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallShowSetSuccessEvent(CallShowSetSuccessEvent callShowSetSuccessEvent) {
        // The stored choice marks the applied URL in the adapter; setupAdapter calls this with
        // null to mark it without playing the item's applied state.
        ChosenShow setting = ApplySwitchStore.getChosenShow();
        if (setting != null && setting.getShowBean() != null) {
            if (showAdapter != null) {
                showAdapter.setAppliedVideoUrl(setting.getShowBean().getVideoUrl());
                // The applied state is shown only on the selected item and only for a real event.
                if (callShowSetSuccessEvent != null) {
                    View view = layoutManager.findViewByPosition(selectedPosition);
                    View callShowItem = view.findViewById(R.id.call_show_item);
                    if (callShowItem instanceof CallShowItemView) {
                        CallShowItemView callShowItemView = (CallShowItemView) callShowItem;
                        callShowItemView.onCallShowApplied();
                    }
                }
            }
        }
        // Runs on every call, including the null call from setupAdapter.
        ApplySwitchStore.setApplied(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPauseVideoEvent(PauseVideoEvent event) {
        // Only the fragment visible to the user reacts, so hidden instances keep their player
        // state.
        if (getUserVisibleHint() && videoPlayer != null) {
            if (event.isPause()) {
                videoPlayer.pause();
            } else {
                videoPlayer.resume();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeRemoveEvent(LikeRemoveEvent event) {
        if (showList == null || showList.isEmpty()) {
            return;
        }
        // 取消喜欢时需要通知更新
        for (int j = 0; j < showList.size(); j++) {
            // Only the first item with the matching URL is refreshed; items without a laid-out
            // view are skipped.
            if (TextUtils.equals(event.getVideoUrl(), showList.get(j).getVideoUrl())) {
                View view = layoutManager.findViewByPosition(j);
                if (view != null) {
                    View content = view.findViewById(R.id.call_show_item);
                    if (content instanceof CallShowItemView) {
                        CallShowItemView contentView = (CallShowItemView) content;
                        contentView.refreshLikeState();
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onViewAttached(String tag, View adView) {
        // The position was recorded by onRequestAd under this tag; an unknown tag gives null.
        Integer position = adPositions.get(tag);

        // A null position fails when unboxed and a missing or differently typed container fails
        // the cast; the catch drops the ad view in either case.
        try {
            View itemView = layoutManager.findViewByPosition(position);
            if (itemView != null) {
                FrameLayout container = (FrameLayout) itemView.findViewById(R.id.fl_ad_parent);
                if (container != null) {
                    container.addView(adView);
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onAdClose(String tag) {

    }

    @Override
    public void onResume() {
        super.onResume();

        // Same rules as setUserVisibleHint: resume only when visible, not after a wallpaper set,
        // and for the recommendation entry only while its host is showing.
        if (videoPlayer != null && getUserVisibleHint() && !setWallpaperClicked) {
            if (from == 1 && !CallShowFragment.isShowing) {
                return;
            }
            videoPlayer.resume();
        }
    }

    @Override
    public void onPause() {
        // The repository is persisted before the player pauses, on every pause.
        DataRepository.getInstance().persist();
        super.onPause();
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
    }

    @Override
    public void onRequestAd(int position, int index, String tag) {
        if (flowAdPresenter != null) {
            // The tag maps to its position before loading, so onViewAttached can place the ad
            // view, e.g. position 4 and index 0 give slot name "flow5:1".
            adPositions.put(tag, position);
            flowAdPresenter.setSlotName("flow" + (position + 1) + ":" + (index + 1));
            flowAdPresenter.loadAd(getActivity(), index, tag);
        }
    }

    @Override
    public void onDestroyView() {
        // The player is released and any permission subscription is disposed before the view
        // hierarchy is torn down.
        if (videoPlayer != null) {
            videoPlayer.release();
        }

        if (permissionDisposable != null && !permissionDisposable.isDisposed()) {
            permissionDisposable.dispose();
        }

        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowFuncClickEvent(final ShowFuncClickEvent event) {
        // Only the fragment visible to the user shows the unlock ad.
        if (!getUserVisibleHint()) {
            return;
        }
        EventTracker.reportEvent("videoGetAllClick", new String[]{"sort", getSortName(type)});
        showUnlockAd();
    }

    /**
     * 展示解锁广告，完成后解锁当前视频
     */
    public final void showUnlockAd() {
        // The loading view stays up until the task runs; the current video is unlocked only if the
        // selected item still has a CallShowItemView.
        PendingTask task = new PendingTask(500L, 1) {
            @Override
            public void run() {
                hideLoading();
                View view = layoutManager.findViewByPosition(selectedPosition);
                if (view != null && view.findViewById(R.id.call_show_item) instanceof CallShowItemView) {
                    ((CallShowItemView) view.findViewById(R.id.call_show_item)).showUnlocked();
                    mIvVoiceSwitch.setVisibility(View.VISIBLE);
                    locked = false;
                    String sortName = getSortName(type);
                    EventTracker.reportEvent("videoGetAllSucc", new String[]{"sort", sortName});

                    // Unlocking the hot (1) or recommend (1001) tab is stored, so playItemAt later
                    // skips the watch limit for that tab.
                    if (type == 1) {
                        ApplySwitchStore.unlockHot();
                    } else if (type == 1001) {
                        ApplySwitchStore.unlockRecommend();
                    }
                }
            }
        };
        // The task runs through tryShow, so it follows any unlock ad that is shown.
        showLoading();
        unlockAdPresenter.tryShow(getActivity(), task);
    }

    /**
     * 播放指定位置的视频
     *
     * @param position 指定位置
     */
    public final void playItemAt(int position) {
        // Does nothing until initView and setupAdapter have run.
        if (layoutManager == null || showAdapter == null) {
            return;
        }

        int viewType = showAdapter.getItemViewType(position);
        // View type 1 is a playable video; any other type hides the voice switch and releases the
        // player.
        if (viewType == 1) {
            if (from == 2) {
                if (mGuideSetLayout.getVisibility() != View.VISIBLE) {
                    mIvVoiceSwitch.setVisibility(View.VISIBLE);
                }
            }
            View view = layoutManager.findViewByPosition(position);
            if (view != null) {
                View callShowItem = view.findViewById(R.id.call_show_item);
                if (callShowItem instanceof CallShowItemView) {
                    final CallShowItemView callShowItemView = (CallShowItemView) callShowItem;
                    // A View can have only one parent, so the shared player is removed from the
                    // item it was last attached to before this item takes it.
                    ViewParent parent = videoPlayer.getParent();
                    if (parent instanceof ViewGroup) {
                        ViewGroup parentViewGroup = ((ViewGroup) parent);
                        parentViewGroup.removeView(videoPlayer);
                    }
                    callShowItemView.setVideoPlayerView(videoPlayer);
                    videoPlayer.setVideoPath(((MainClassifyReviewResponse.ShowListBean) showAdapter.getShowList()
                            .get(position)).getVideoUrl());
                    videoPlayer.setLooping(true);
                    videoPlayer.setOnInfoListener(callShowItemView);
                    // Each new video gets the current mute state, so toggling voice persists
                    // across pages.
                    videoPlayer.setMute(voiceOff);
                    videoPlayer.resume();
                    // Only the hot (1) and recommend (1001) tabs have a watch limit, and only
                    // until that tab is unlocked.
                    if (this.type == 1 || this.type == 1001) {
                        boolean unlocked = this.type == 1 ? ApplySwitchStore.isHotUnlocked()
                                : ApplySwitchStore.isRecommendUnlocked();
                        if (!unlocked) {
                            List<String> videoList = ApplySwitchStore.getWatchedVideos(this.type);
                            // A null watched list counts as zero videos.
                            int videoNum = videoList == null ? 0 : videoList.size();
                            DebugLogger.log("wsLog", "num:" + videoNum
                                    + " tab type: " + this.type);
                            UnlockConfig.Item config = (UnlockConfig.Item) ConfigCenter.getInstance()
                                    .getConfig(144, UnlockConfig.class);
                            // Defaults to 5 when config 144 is absent; a limit of 0 means no
                            // limit, and then neither showUnlocked nor showLocked is called.
                            int constVideoCount = 5;
                            if (config != null) {
                                constVideoCount = config.getLimitCount();
                                DebugLogger.log("wsLog", "limitCount: " + constVideoCount);
                            }
                            // 0 表示不限制
                            if (constVideoCount != 0) {
                                // With a limit of 5: 3 watched shows the video unlocked and
                                // records its URL; 5 watched shows it unlocked only if its URL is
                                // already recorded, and otherwise locks it and reports
                                // videoGetAllShow.
                                if (videoNum < constVideoCount) {
                                    callShowItemView.showUnlocked();
                                    mIvVoiceSwitch.setVisibility(View.VISIBLE);
                                    DebugLogger.log("wsLog url", ((MainClassifyReviewResponse.ShowListBean) showAdapter
                                            .getShowList().get(position)).getVideoUrl());
                                    ApplySwitchStore.addWatchedVideo(this.type,
                                            ((MainClassifyReviewResponse.ShowListBean) showAdapter.getShowList()
                                            .get(position)).getVideoUrl());
                                } else if (videoList.contains(((MainClassifyReviewResponse.ShowListBean) showAdapter
                                        .getShowList().get(position)).getVideoUrl())) {
                                    // 已经看过的不需要解锁
                                    callShowItemView.showUnlocked();
                                    mIvVoiceSwitch.setVisibility(View.VISIBLE);
                                } else {
                                    callShowItemView.showLocked();
                                    mIvVoiceSwitch.setVisibility(View.GONE);
                                    String source = getSortName(this.type);
                                    EventTracker.reportEvent("videoGetAllShow", new String[]{"sort", source});
                                }
                            }
                        } else {
                            callShowItemView.showUnlocked();
                            mIvVoiceSwitch.setVisibility(View.VISIBLE);
                        }
                    }
                    // If the video becomes ready while the fragment is not visible, it is paused,
                    // except for the liked-list entry (3), which returns without pausing.
                    videoPlayer.setOnVideoPrepareListener(() -> {
                        if (!getUserVisibleHint()) {
                            if (from == 3) {
                                return;
                            }
                            videoPlayer.pause();
                        }
                    });
                }
            }
        } else {
            // Non-video items such as ads stop playback and hide the voice switch.
            mIvVoiceSwitch.setVisibility(View.GONE);
            videoPlayer.release();
        }
    }

    /**
     * 离开指定item时重置其状态
     *
     * @param position 指定位置
     */
    public final void releaseItemAt(int position) {
        if (layoutManager == null || showAdapter == null) {
            return;
        }

        // Only video items have play state to reset.
        if (showAdapter.getItemViewType(position) == 1) {
            View view = layoutManager.findViewByPosition(position);
            if (view != null) {
                View callShowItem = view.findViewById(R.id.call_show_item);
                if (callShowItem instanceof CallShowItemView) {
                    CallShowItemView callShowItemView = (CallShowItemView) callShowItem;
                    callShowItemView.resetPlayState(true);
                }
            }
        }
    }

    public final void setupAdapter() {
        if (showAdapter == null) {
            // On the first build, flowAdPresenter.getCount(position) is added to the start index,
            // e.g. start 6 with a count of 2 selects adapter position 8.
            if (flowAdPresenter != null) {
                position += flowAdPresenter.getCount(position);
            }

            // A start position beyond the list falls back to the first item.
            if (position >= showList.size()) {
                position = 0;
            }

            selectedPosition = position;

            // The adapter wraps showList itself, so later loads only need notifyDataSetChanged.
            showAdapter = new ShowAdapter(showList);
            showAdapter.setListener(this);
            if (from == 4) {
                showAdapter.setShowUpload(showUpload);
            }
            // Marks the currently applied video before the first bind.
            onCallShowSetSuccessEvent(null);
            // Scrolls to the start item before the adapter is attached; onInitComplete then plays
            // selectedPosition.
            mRecyclerView.scrollToPosition(position);
            mRecyclerView.setAdapter(showAdapter);
            mLoadingView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mLoadingView, View.GONE);
        } else {
            if (from == 4) {
                showAdapter.setShowUpload(showUpload);
            }
            showAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 分类统计名
     *
     * @param type TAB_ID
     * @return 分类名，未知分类返回空串
     */
    public final String getSortName(int type) {
        // Unknown tab ids give an empty string, which is still sent as the "sort" event parameter.
        String result = "";
        switch (type) {
            case 1001:
                result = "recommend";
                break;
            case 1:
                result = "hot";
                break;
            case 2:
                result = "new";
                break;
            case 3:
                result = "animal";
                break;
            case 4:
                result = "beauty";
                break;
            case 5:
                result = "music";
                break;
            case 6:
                result = "scenery";
                break;
            case 7:
                result = "comic";
                break;
            case 8:
                result = "electric";
                break;
            case 9:
                result = "humor";
                break;
            case 10:
                result = "3d";
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * 引导页显示后点击隐藏
     */
    public void hideGuideUp() {
        // Either field is null until the guide was shown once, so each is checked.
        if (guideUp != null) {
            guideUp.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(guideUp, View.GONE);
        }
        if (guideAnim != null) {
            guideAnim.cancelAnimation();
        }
    }

    /**
     * Stores the show as the call show and tells the lists. The permission result is not handed
     * on, so the permission the call screen reads is checked here; without it nothing is stored.
     */
    public final void setCallShow(SetCallShowEvent event) {
        if (!PermissionHelper.hasPermission(Manifest.permission.READ_PHONE_STATE)) {
            ToastUtils.show(R.string.call_show_permission_tip);
            return;
        }
        // Stored before posting, so onCallShowSetSuccessEvent reads the new choice from
        // ApplySwitchStore.
        ApplySwitchStore.setChosenShow(event.getShowBean());
        EventBus.getDefault().post(new CallShowSetSuccessEvent());
    }

    public static CallShowDetailFragment newInstance(int from, int type, int page, int startPosition) {
        CallShowDetailFragment fragment = new CallShowDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("ex_from", from);
        bundle.putInt("ex_type", type);
        bundle.putInt("ex_page", page);
        bundle.putInt("ex_position", startPosition);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static CallShowDetailFragment newInstance(int from, int type, int page, int startPosition, ArrayList<Integer> pageRecord, boolean firstComing) {
        CallShowDetailFragment fragment = new CallShowDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("ex_from", from);
        bundle.putInt("ex_type", type);
        bundle.putInt("ex_page", page);
        bundle.putInt("ex_position", startPosition);
        bundle.putIntegerArrayList("ex_page_record", pageRecord);
        bundle.putBoolean("ex_first", firstComing);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Fixes the entry to 4, so onCreate reads the video and the upload flag.
     */
    public static CallShowDetailFragment newInstance(MainClassifyReviewResponse.ShowListBean videoData, boolean showUpload) {
        CallShowDetailFragment fragment = new CallShowDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("ex_from", 4);
        bundle.putSerializable("ex_video_data", videoData);
        bundle.putSerializable("ex_show_upload", showUpload);
        fragment.setArguments(bundle);
        return fragment;
    }

    public final void setupPlayback() {
        if (showListPresenter == null) {
            return;
        }
        // Runs once, and only while the fragment is visible to the user.
        if (!dataInitialized && getUserVisibleHint()) {
            dataInitialized = true;
            // The liked and custom entries fill the list once and never page further, since
            // loadMore skips them.
            if (from == 3) {
                showList.addAll(DataRepository.getInstance().getLikedList());
                EventTracker.reportEvent("CallshowPlayPageShow", new String[]{"CallshowPlayEntr", "like"});
            } else if (from == 4) {
                showList.add(videoData);
                EventTracker.reportEvent("CallshowPlayPageShow", new String[]{"CallshowPlayEntr", "custom"});
            } else {
                if (from == 2) {
                    // Entry 2 reads only the recorded cached pages; each batch goes to
                    // flowAdPresenter.addItems before it is appended.
                    for (Integer pageNo : pageRecordList) {
                        List<MainClassifyReviewResponse.ShowListBean> showListBeans =
                                DataRepository.getInstance().getShowList(type, pageNo.intValue());

                        if (flowAdPresenter != null) {
                            flowAdPresenter.addItems(showListBeans);
                        }

                        if (showListBeans != null) {
                            showList.addAll(showListBeans);
                        }
                    }
                } else {
                    // Other entries read cached pages 1 through page, e.g. page 3 reads pages 1, 2
                    // and 3.
                    for (int pageNo = 1; pageNo <= page; pageNo++) {
                        List<MainClassifyReviewResponse.ShowListBean> showListBeans =
                                DataRepository.getInstance().getShowList(type, pageNo);

                        if (flowAdPresenter != null) {
                            flowAdPresenter.addItems(showListBeans);
                        }

                        if (showListBeans != null) {
                            showList.addAll(showListBeans);
                        }
                    }
                }
                if(from == 1) {
                    EventTracker.reportEvent("CallshowPlayPageShow", new String[]{"CallshowPlayEntr", "Recommand"});
                } else {
                    EventTracker.reportEvent("CallshowPlayPageShow", new String[]{"CallshowPlayEntr", "Sort"});
                }
            }

            // With cached data the adapter is built at once; otherwise the list loads from the
            // network.
            if (!showList.isEmpty()) {
                setupAdapter();
            } else {
                // 没有缓存数据时重新加载当前页
                page--;
                // page was decremented so that loadMore, which asks for page + 1, reloads the
                // current page, e.g. 3 becomes 2 and page 3 is requested.
                loadMore();
            }
        }
    }

    @Override
    public void loadMore() {
        // Skipped for the liked and custom entries and while a request is in flight;
        // onShowListLoaded or onLoadFail clears loading.
        if (from != 3 && from != 4
                && !loading) {
            loading = true;
            if (showListPresenter != null) {
                showListPresenter.loadShowList(type, page + 1);
            }
        }
    }
}

/*
 * Plays a video ad for the coin ad task held in the static currentAdTask, which must be set before
 * the screen starts because initViews reads it immediately. initViews builds a StyleAdPresenter
 * for that task, reads the coin amounts and commit flag from the intent, wires the player, bottom
 * view and guide view, and then loads the ad. A download start opens the guide overlay. Activation
 * from the guide or bottom view either posts a coin claim with one retry or shows success locally.
 * Closing either completes the task or pauses the video behind a retain dialog, and finish
 * releases resources, removes the task and clears currentAdTask.
 */
package com.to.tosdk.activity.view;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import tosdk.core.app.ui.base.BaseAdActivity;
import tosdk.core.app.data.CoinReason;
import tosdk.core.app.dialog.RetainDialogFragment;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lib.tosdk.R;
import com.tmsdk.module.ad.StyleAdEntity;
import com.to.tosdk.widget.AdGuideView;
import com.to.tosdk.widget.CoinBottomAdView;
import com.to.tosdk.widget.VideoLoadingView;
import com.to.tosdk.widget.VideoPlayer;

import defaultpackage.DebugLogger;
import defaultpackage.TaskRecord;
import defaultpackage.AdPresenter;
import defaultpackage.CoinAdTask;
import defaultpackage.TaskManager;
import defaultpackage.CoinTaskManager;
import defaultpackage.StyleAdPresenter;
import defaultpackage.RequestCallback;
import defaultpackage.CoinCommitMode;
import defaultpackage.DownloadTracker;
import defaultpackage.ShowGuideRunnable;
import defaultpackage.GuideConfig;
import defaultpackage.CoinApi;
import defaultpackage.ToastUtils;

import com.bumptech.glide.Glide;

import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 观看视频领取现金豆页面
 */
public class ToCoinVideoAdActivity extends BaseAdActivity implements View.OnClickListener  {

    /**
     * 广告激活回调
     */
    public interface ActivatedListener {
        /**
         * Fired by the guide view and the bottom ad view; both receive the same activatedListener
         * instance in initViews.
         */
        void onActivated();
    }

    public VideoPlayer videoPlayer;
    public CoinBottomAdView coinBottomAdView;
    public ImageView adIconView;
    public ImageView closeButton;
    public VideoLoadingView loadingView;
    /**
     * Created in initViews as a StyleAdPresenter, which is why later code casts it to reach
     * adListener, loadAd and destroy.
     */
    public AdPresenter<StyleAdEntity> adPresenter;

    /**
     * Static, so it is shared by every instance of this activity; initViews, the listeners and
     * showGuide read it, and finish sets it back to null.
     */
    public static CoinAdTask currentAdTask;
    public AdGuideView adGuideView;
    public View overlayView;
    /**
     * Only the first element is used, as the coin amount for every claim, toast and progress
     * update.
     */
    public List<Integer> coinCounts;
    /**
     * When true, activation posts the claim to the server; when false, success is shown and
     * progress is updated without a request.
     */
    public boolean needCommitCoin;
    /**
     * Starting at 1, a failed claim is retried once and a second failure shows the failure toast;
     * the count is never reset, so it covers every activation of this instance.
     */
    public int remainingRetries = 1;/*视频激活重试次数*/

    public CoinTaskManager taskPresenter = CoinTaskManager.Holder.INSTANCE;

    @Override
    public int getLayoutId() {
        return R.layout.to_activity_coin_video_ad;
    }

    /**
     * Scene code 3 is passed to the presenter and to reportAdEvent; onClick and commitCoin pass
     * the literal 3 directly.
     */
    public int getAdScene() {
        return 3;
    }

    /**
     * 广告监听
     */
    public AdPresenter.AdListener adEventListener = new AdPresenter.AdListener<StyleAdEntity>() {

        public CoinTaskManager presenter = CoinTaskManager.Holder.INSTANCE;

        @Override
        public void onAdStateChanged(StyleAdEntity adEntity) {
        }

        @Override
        public void onDownloadStart(long downloadTaskId, StyleAdEntity adEntity) {
            // Marks the task as downloading and links the download id to the task before the event
            // is reported.
            presenter.markDownloadStarted(currentAdTask);
            DownloadTracker.track(downloadTaskId, currentAdTask);
            reportAdEvent(adEntity, "AD_APP_DOWNLOAD_START", getAdScene());
            // The guide overlay opens only when the guide view exists and the global guide setting
            // is on.
            if (adGuideView != null && GuideConfig.settings.guideEnabled) {
                adGuideView.onDownloadStart(downloadTaskId, adEntity);
                showGuide(ToCoinVideoAdActivity.this);
            }
            if (coinBottomAdView != null) {
                coinBottomAdView.onDownloadStart(downloadTaskId, adEntity);
            }
        }

        @Override
        public void onDownloadFinished(StyleAdEntity adEntity) {
        }
    };

    /**
     * 广告激活监听
     */
    public ActivatedListener activatedListener = new ActivatedListener() {

        @Override
        public void onActivated() {
            if (adGuideView != null) {
                adGuideView.onAdActivated();
            }
            if (coinBottomAdView != null) {
                coinBottomAdView.onAdActivated();
            }
            if (needCommitCoin) {
                commitCoin(coinCounts.get(0), CoinReason.VIDEO_INSTALL, new RequestCallback() {
                    @Override
                    public void onSuccess(String responseString) {
                        try {
                            JSONObject object = new JSONObject(responseString);
                            // A code of -1 means today's coin limit is used up: the task's
                            // registered listener is told if a record exists, both views switch to
                            // their limit state, and no progress is recorded.
                            if (object.optInt("code") == -1) {
                                // 今日可领取的金豆全部领完
                                TaskManager taskManager = CoinTaskManager.Holder.INSTANCE;
                                CoinAdTask adTask = currentAdTask;
                                TaskRecord record = taskManager.findRecord(adTask);
                                if (record != null) {
                                    ((CoinAdTask.TaskListener) record.listener).onCoinLimitReached(adTask);
                                }
                                onCoinsClaimed();
                            } else {
                                showClaimSuccess();
                                // Progress is recorded only after a successful response that is
                                // not the limit code.
                                CoinTaskManager.Holder.INSTANCE.updateTaskProgress(
                                        currentAdTask, 0, coinCounts.get(0)
                                );
                            }
                        } catch (JSONException e) {
                            // A response that is not valid JSON shows the failure toast; progress
                            // is not updated.
                            e.printStackTrace();
                            ToastUtils.show("领取失败，请检查网络");
                        }
                        // The raw response is logged whatever branch ran, including after a parse
                        // failure.
                        DebugLogger.log("test_config", "commit coin onSuccess:" + responseString);
                    }

                    @Override
                    public void onFailure(String error) {
                        DebugLogger.log("test_config", "commit coin onFailure:" + error);
                        if (remainingRetries > 0) {
                            // Passes this same callback, so the retry's failure returns here with
                            // remainingRetries already at 0 and ends in the toast.
                            commitCoin(coinCounts.get(0), CoinReason.VIDEO_INSTALL, this);
                            remainingRetries--;
                            DebugLogger.log("test_config", "视频激活重试请求");
                        } else {
                            DebugLogger.log("test_config", "视频激活重试次数用完");
                            ToastUtils.show("领取失败，请检查网络");
                        }
                    }
                });
            } else {
                // With no server commit, success is shown and progress is updated at once.
                showClaimSuccess();
                CoinTaskManager.Holder.INSTANCE.updateTaskProgress(
                        currentAdTask, 0, coinCounts.get(0)
                );
            }
            // Runs after either branch and whatever the claim's outcome, so the activation event
            // and markActivated do not depend on the server reply.
            reportAdEvent(currentAdTask.getAdEntity(),
                    "AD_APP_ACTIVE", getAdScene());

            taskPresenter.markActivated(currentAdTask);
        }

    };

    // 提交领取金币请求
    public final void commitCoin(int coinCount, CoinReason coinReason, RequestCallback listener) {

        // Each call sends a fresh random UUID, so a retry carries a different id than the first
        // attempt; the scene, the standard mode and the empty string are fixed.
        CoinApi.commit(
                3, coinReason, coinCount, CoinCommitMode.STANDARD, UUID.randomUUID().toString(), "", listener
        );
    }

    /**
     * 显示广告引导页
     */
    public static void showGuide(ToCoinVideoAdActivity activity) {
        // Needs overlayView, adGuideView, coinCounts and currentAdTask to be set already, which
        // initViews does before any download can start.
        View view = activity.overlayView;
        view.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(view, View.VISIBLE);
        activity.adGuideView.bind(activity.adPresenter, currentAdTask.getAdEntity(),
                activity.coinCounts.get(0), activity.needCommitCoin);
        // Posting puts the show step on the UI queue, after the overlay change and the bind.
        activity.adGuideView.post(new ShowGuideRunnable(activity));
    }

    /**
     * Both views must exist here; they are found in initViews.
     */
    public void onCoinsClaimed() {
        ToastUtils.show("今天现金豆已领取完，请明天再来");
        coinBottomAdView.onCoinLimitReached();
        adGuideView.onCoinLimitReached();
    }

    public void showClaimSuccess() {
        // For example, a count of 50 gives 成功领取50现金豆.
        ToastUtils.show(String.format("成功领取%d现金豆", coinCounts.get(0)));
    }

    /**
     * 初始化视图和广告
     */
    @Override
    public void initViews() {
        // 创建广告接口控制类
        adPresenter = new StyleAdPresenter(this, currentAdTask.getPositionId(), currentAdTask.getAdEntity(), getAdScene());
        ((StyleAdPresenter) adPresenter).adListener = adEventListener;

        // Coin data is read before the views are bound, because bindAdViews and both listeners use
        // coinCounts and needCommitCoin.
        coinCounts = getIntent().getIntegerArrayListExtra("intent_key_coin_count");
        // A missing extra defaults to false, the local success path.
        needCommitCoin = getIntent().getBooleanExtra("intent_key_need_commit_coin", false);

        videoPlayer = (VideoPlayer) findViewById(R.id.video_player);
        coinBottomAdView = (CoinBottomAdView) findViewById(R.id.coin_bottom_ad_view);
        adIconView = (ImageView) findViewById(R.id.iv_ad_icon);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        loadingView = (VideoLoadingView) findViewById(R.id.video_loading_view);
        closeButton.setOnClickListener(this);

        videoPlayer.setVideoListener(new VideoPlayer.VideoListener() {
            @Override
            public void onVideoStart(boolean isReplay) {
            }

            @Override
            public void onVideoPlaying(int allTime, int currentTime) {
                // For example, allTime 30000 and currentTime 25000 leaves 5000, so the close
                // button appears; the visibility check keeps it from being set on every tick.
                if (allTime - currentTime <= 5000 && closeButton.getVisibility() != View.VISIBLE) {
                    closeButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onVideoCompletion() {
            }

            @Override
            public void onVideoError() {
                // A playback error closes the screen, and finish then removes the task.
                finish();
            }

            @Override
            public void onVideoPrepared() {
            }
        });

        adGuideView = (AdGuideView) findViewById(R.id.ad_guide_view);
        overlayView = findViewById(R.id.v_video_overlay);
        // Both views share one listener, so activation from either runs the same claim logic.
        adGuideView.setAdActivatedListener(activatedListener);
        coinBottomAdView.setActivatedListener(activatedListener);

        bindAdViews();

        ((StyleAdPresenter) adPresenter).loadAd(currentAdTask.getAdEntity());
    }

    /**
     * 更新视图信息
     */
    public void bindAdViews() {
        // The entity's WwwwwWww field is passed as the video source.
        videoPlayer.setVideoUrl(currentAdTask.getAdEntity().WwwwwWww);
        coinBottomAdView.bind(adPresenter, currentAdTask, coinCounts, needCommitCoin);
        Glide.with(adIconView).load(currentAdTask.getIconUrl()).into(adIconView);
        loadingView.startLoading();
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        if (view.getId() == R.id.iv_close) {
            // Closing counts as completion only when the bottom view reports the task done and the
            // video has finished; otherwise the retain dialog appears.
            if (coinBottomAdView.isTaskCompleted() && videoPlayer.isCompleted()) {
                TaskManager taskManager = CoinTaskManager.Holder.INSTANCE;
                CoinAdTask adTask = currentAdTask;
                TaskRecord record = taskManager.findRecord(adTask);
                if (record != null) {
                    ((CoinAdTask.TaskListener) record.listener).onTaskCompleted(adTask);
                }
                finish();
            } else {
                if (videoPlayer != null) {
                    videoPlayer.pause();
                }
                // The video is paused first so it does not keep playing behind the dialog;
                // onContinue resumes it.
                RetainDialogFragment dialog = new RetainDialogFragment();
                dialog.dialogListener = retainDialogListener;
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                FragmentTransaction transaction1 = transaction.add(dialog, "to_retain_dialog");
                VdsAgent.onFragmentTransactionAdd(transaction, dialog, "to_retain_dialog", transaction1);
                // commitAllowingStateLoss lets the dialog be added even after the activity state
                // is saved, but it may not survive a restore.
                transaction1.commitAllowingStateLoss();
                reportAdEvent(currentAdTask.getAdEntity(), "AD_SHOW_RETAIN_DIALOG", 3);
            }
        }
    }

    /**
     * 挽留弹窗按钮点击监听
     */
    public RetainDialogFragment.DialogListener retainDialogListener = new RetainDialogFragment.DialogListener() {
        @Override
        public void onContinue() {
            // Only the continue choice is handled here; it resumes playback where the pause left
            // it.
            videoPlayer.resume();
        }
    };

    @Override
    public void refreshAdState() {
        // The null check covers calls that arrive before initViews has found the view.
        if (coinBottomAdView != null) {
            coinBottomAdView.refreshState();
        }
    }

    @Override
    public void finish() {
        // The null checks let finish run safely even if initViews did not complete.
        super.finish();

        if (videoPlayer != null) {
            videoPlayer.release();
        }
        if (adPresenter != null) {
            ((StyleAdPresenter) adPresenter).destroy();
        }
        // 删除任务
        if (currentAdTask != null) {
            reportAdEvent(currentAdTask.getAdEntity(), "AD_CLOSE",
                    getAdScene());
            taskPresenter.removeTask(currentAdTask);
        }
        // A new launch must set currentAdTask again before this activity starts.
        currentAdTask = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoPlayer != null) {
            // Keeps playback tied to the activity lifecycle, so the video stops whenever the
            // screen leaves the foreground.
            videoPlayer.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoPlayer != null) {
            // Returning to the foreground resumes the video, so no extra call is needed.
            videoPlayer.resume();
        }
    }

}

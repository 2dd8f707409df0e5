package defaultpackage;

import android.app.Activity;

import com.components.BaseReportActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * The report screens' reward-ad listener. The reward runs the unlock task (without one, the
 * screen's onAdUnlocked); closing the ad ends the screen's loading state and tells the page that a
 * full-screen ad has closed. An ad closed before its reward unlocks nothing.
 */
public class AdRewardCallback implements AdManager.RewardListener {
    public final Activity activity;
    public final int unlockType;
    public final Runnable task;

    public AdRewardCallback(Activity activity, int unlockType, Runnable task) {
        this.activity = activity;
        this.unlockType = unlockType;
        this.task = task;
    }

    public AdRewardCallback(Activity activity, int unlockType) {
        this(activity, unlockType, new RewardAdTask(activity, unlockType));
    }

    @Override
    public void onAdShow() {
        if (activity instanceof BaseReportActivity) {
            ((BaseReportActivity) activity).onResumeView();
        }
    }

    @Override
    public void onReward() {
        task.run();
    }

    @Override
    public void onAdClose() {
        if (activity instanceof BaseReportActivity) {
            ((BaseReportActivity) activity).onHideLoading();
        }
        EventBus.getDefault().post(new FullScreenAdCloseEvent());
    }

    @Override
    public void onAdError(String message) {
        if (activity instanceof BaseReportActivity) {
            ((BaseReportActivity) activity).onHideLoading();
        }
        ToastUtils.show(message);
    }
}

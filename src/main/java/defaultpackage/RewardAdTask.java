package defaultpackage;

import android.app.Activity;

import com.components.BaseReportActivity;

/** What a watched reward ad unlocks: the report screen's locked item (its onAdUnlocked). */
public class RewardAdTask implements Runnable {
    public final Activity activity;
    public final int unlockType;

    public RewardAdTask(Activity activity, int unlockType) {
        this.activity = activity;
        this.unlockType = unlockType;
    }

    @Override
    public void run() {
        if (activity instanceof BaseReportActivity && !activity.isFinishing()) {
            ((BaseReportActivity) activity).onAdUnlocked();
        }
    }
}

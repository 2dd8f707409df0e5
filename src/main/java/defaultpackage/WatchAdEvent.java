package defaultpackage;

import com.components.OtherReportActivity;

/** What a watched reward ad does on the first face report: it counts as watched and the locked template is shown. */
public class WatchAdEvent implements Runnable {
    public final OtherReportActivity activity;
    public final int unlockType;

    public WatchAdEvent(OtherReportActivity activity, int unlockType) {
        this.activity = activity;
        this.unlockType = unlockType;
    }

    @Override
    public void run() {
        if (OtherReportActivity.setWatchedAd(activity, true)) {
            OtherReportActivity.selectTemplate(activity, OtherReportActivity.currentIndexOf(activity));
        }
    }
}

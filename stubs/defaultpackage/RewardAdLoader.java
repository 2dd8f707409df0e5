package defaultpackage;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the reward ad that unlocks a matting template (no ad service here): like
 * ResultItem's ads it is made from the request and closes at once, rewarding, so the task after
 * it runs.
 */
public class RewardAdLoader extends ResultItem {
    public RewardAdLoader(Context context, String adTag) {
        super(context, 1024L, adTag, "PS");
    }

    /** Shows the ad; next runs once it has rewarded. Returns the tip shown while the ad loads: none here. */
    public DialogHelper show(Activity activity, PendingTask next) {
        tryShow(activity, next);
        return null;
    }
}

package defaultpackage;

import android.util.Log;

/**
 * Stand-in for the tosdk ad SDK's download tracker, which follows an app download to its install;
 * no app is downloaded here, so it only logs the download it is given.
 */
public class DownloadTracker {
    public static void track(long downloadTaskId, CoinAdTask task) {
        Log.d("tosdk", "download " + downloadTaskId + " of ad " + task.getPositionId());
    }
}

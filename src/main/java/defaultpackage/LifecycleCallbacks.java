/*
 * Keeps one running count of started activities and logs each foreground or background move only
 * when AppLifecycleTracker's debug flag is on; the other callbacks do nothing.
 */
package defaultpackage;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

/**
 * Counts started activities for AppLifecycleTracker: the app goes to the foreground when the count
 * leaves 0 and to the background when it returns to 0.
 */
public class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private int startedCount;

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment compares the old count, so the log fires on the move from 0 to 1, and
        // the count rises whether or not logging is on.
        if (startedCount++ == 0 && AppLifecycleTracker.debugLog) {
            Log.d(AppLifecycleTracker.logTag, "foreground: " + activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard keeps the count from going below 0 when a stop comes with no counted start.
        if (startedCount > 0 && --startedCount == 0 && AppLifecycleTracker.debugLog) {
            Log.d(AppLifecycleTracker.logTag, "background: " + activity);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

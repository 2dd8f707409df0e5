/*
 * Holds one LifecycleCallbacks instance and registers it with an Application's activity lifecycle
 * callbacks, keeping the Application so that unregister can later remove the same instance.
 */
package defaultpackage;

import android.app.Application;
import android.util.Log;

/**
 * 功能：App前后台改变监听
 * @Package defaultpackage
 */
public class AppLifecycleTracker {
    public static String logTag = "Live.AppBackground";

    public static boolean debugLog = false;
    public Application application;
    public LifecycleCallbacks lifecycleCallbacks;

    public void register(Application application) {
        // The callbacks object is created once and then reused, so unregister removes the instance
        // that register added.
        if (lifecycleCallbacks == null) {
            lifecycleCallbacks = new LifecycleCallbacks();
        }
        this.application = application;
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        if (debugLog) {
            Log.d(logTag, "registerBackground: ");
        }
    }

    public void unregister() {
        if (application != null && lifecycleCallbacks != null) {
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }
}

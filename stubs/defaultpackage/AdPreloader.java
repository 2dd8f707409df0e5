package defaultpackage;

import android.util.Log;

/** Stand-in for the ad SDK's preloader (no ad service here): it records how many ads were asked for. */
public class AdPreloader {
    private static final AdPreloader INSTANCE = new AdPreloader();
    private int requested;

    public static AdPreloader getInstance() {
        return INSTANCE;
    }

    public void preload(int count) {
        requested += count;
        Log.d("AdPreloader", "preload " + count);
    }
}

package defaultpackage;

import android.util.Log;

/** Stand-in for the app's Kuaishou content reporter: events go to the log only, nothing is sent. */
public class KsTracker {
    private static final KsTracker INSTANCE = new KsTracker();

    public static KsTracker getInstance() {
        return INSTANCE;
    }

    public void reportEvent(String event, String type, String posId, int count, String extra1, String extra2, double value) {
        Log.d("KsTracker", event + " " + type + " " + posId + " " + count + " " + extra1 + " " + extra2 + " " + value);
    }
}

package defaultpackage;

import android.util.Log;

import java.util.Arrays;

/**
 * Stand-in for the app's statistics reporter: events go to the log only, nothing is sent.
 */
public class EventTracker {
    private static String currentFunction;

    /** The function the user is in; later events carry it. */
    public static void setCurrentFunction(String function) {
        currentFunction = function;
    }

    public static void reportEvent(String event) {
        reportEvent(event, null);
    }

    public static void reportEvent(String event, String[] keyValues) {
        Log.d("EventTracker", currentFunction + " " + event + " " + Arrays.toString(keyValues));
    }
}

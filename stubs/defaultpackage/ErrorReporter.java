package defaultpackage;

import android.util.Log;

/**
 * Stand-in for the app's error reporting service: failures go to the log under their tag,
 * nothing is sent.
 */
public class ErrorReporter {
    public static void report(String tag, Throwable error) {
        Log.w("ErrorReporter", tag, error);
    }
}

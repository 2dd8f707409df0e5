/*
 * Writes one debug-level line to the Android log under the given tag.
 */
package defaultpackage;

import android.util.Log;

/** Debug log lines. */
public class DebugLogger {
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}

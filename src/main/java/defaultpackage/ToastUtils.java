/*
 * Every overload ends in the two-argument show, using the application context so no Activity is
 * needed.
 */
package defaultpackage;

import android.widget.Toast;

/** Toasts from anywhere, through the application context. */
public class ToastUtils {
    public static void show(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void show(String text, int duration) {
        Toast.makeText(AppContext.getContext(), text, duration).show();
    }

    /**
     * Resolves the string resource first, then shows it briefly.
     */
    public static void show(int textRes) {
        show(AppContext.getContext().getString(textRes));
    }
}

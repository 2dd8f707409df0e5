/*
 * Reads the display metrics once per call and derives pixel and dp sizes and dp-to-pixel
 * conversions from them.
 */
package defaultpackage;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/** Sizes of the device display, in pixels or dp, and dp-to-pixel conversion. */
public class DensityUtils {
    private static DisplayMetrics metrics() {
        // Falls back to the system resources when the app context is not set yet.
        return AppContext.getContext() != null ? AppContext.getContext().getResources().getDisplayMetrics()
                : Resources.getSystem().getDisplayMetrics();
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before the cast rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5, so
        // 28 px.
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static int getScreenWidthDp() {
        return (int) (metrics().widthPixels / metrics().density);
    }
}

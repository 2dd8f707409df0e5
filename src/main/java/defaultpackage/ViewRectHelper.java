/*
 * Gives a view's bounds in window coordinates: its top-left corner from getLocationInWindow,
 * stretched by its current width and height.
 */
package defaultpackage;

import android.graphics.RectF;
import android.view.View;

/** Where a view is in its window. */
public class ViewRectHelper {
    public static RectF getRect(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return new RectF(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }
}

/*
 * Starts params.targetClass for a result from params.activity. When a source view is given, the
 * new screen scales up from that view's bounds.
 */
package defaultpackage;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;

/** Opens a screen from a tapped view, growing out of that view. */
public class ActivityLauncher {
    public static class Params {
        public Activity activity;
        public Class<?> targetClass;
        public View view;
    }

    public static void startActivityForResult(int requestCode, Params params) {
        Intent intent = new Intent(params.activity, params.targetClass);
        // Without a view there is nothing to grow from, so the screen starts with the default
        // transition.
        if (params.view == null) {
            params.activity.startActivityForResult(intent, requestCode);
            return;
        }
        // Offsets 0,0 and the view's own width and height make the start rectangle the whole view;
        // a 200 by 80 button grows from exactly its 200 by 80 area.
        params.activity.startActivityForResult(intent, requestCode, ActivityOptionsCompat.makeScaleUpAnimation(
                params.view, 0, 0, params.view.getWidth(), params.view.getHeight()).toBundle());
    }
}

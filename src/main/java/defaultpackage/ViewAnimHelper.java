package defaultpackage;

import android.view.View;

/** Small view animations: init fades a view in as its screen opens. */
public class ViewAnimHelper {
    public static final long FADE_IN_MILLIS = 500L;

    public static void init(View view) {
        view.setAlpha(0f);
        view.animate().alpha(1f).setDuration(FADE_IN_MILLIS).start();
    }
}

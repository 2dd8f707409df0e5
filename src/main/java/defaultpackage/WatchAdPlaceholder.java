package defaultpackage;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

/** What the AI art screen shows while the ad for a locked filter plays: a plain grey picture. */
public class WatchAdPlaceholder extends ColorDrawable {
    public final int unlockType;

    public WatchAdPlaceholder(Context context, int unlockType) {
        super(Color.rgb(200, 200, 200));
        this.unlockType = unlockType;
    }
}

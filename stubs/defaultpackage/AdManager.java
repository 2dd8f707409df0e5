// Stand-in for the app's reward-video ad manager (an outside ad SDK that cannot be had here): a
// shown ad reports that it is shown, then, as it closes, the reward and the close.
package defaultpackage;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class AdManager {

    public interface RewardListener {
        void onAdShow();

        void onReward();

        void onAdClose();

        void onAdError(String message);
    }

    /** Whether an ad of a slot is loaded and can be shown. */
    public interface AdController {
        boolean isReady();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    public void show(Activity activity, RewardListener listener) {
        handler.post(() -> {
            if (activity.isFinishing()) {
                listener.onAdError("广告加载失败");
                return;
            }
            listener.onAdShow();
            handler.post(() -> {
                listener.onReward();
                listener.onAdClose();
            });
        });
    }
}

package defaultpackage;

import android.app.Activity;

import com.braneria.camera.bean.FaceScanBean;
import com.components.MainActivity;

/**
 * Answers the rewarded ad that unlocks a locked home function: the reward unlocks the function for
 * good, and when the ad closes after a reward the function starts.
 */
public class UnlockAdCallback {
    private final Activity activity;
    private final int mode;
    private final FaceScanBean bean;
    private final String entrance;
    private final boolean changeFace;
    private boolean rewarded;

    public UnlockAdCallback(Activity activity, int mode, FaceScanBean bean, String entrance, boolean changeFace) {
        this.activity = activity;
        this.mode = mode;
        this.bean = bean;
        this.entrance = entrance;
        this.changeFace = changeFace;
    }

    public void onAdShow() {
        DebugLogger.log("UnlockAdCallback", "unlock ad shown, mode " + mode + ", item " + bean.getItemId());
    }

    public void onReward() {
        rewarded = true;
        FunctionManager.getInstance().unlockFunction(bean.getItemId());
    }

    public void onAdClose() {
        if (rewarded && activity instanceof MainActivity && !activity.isFinishing()) {
            MainActivity.callStartFaceFunction((MainActivity) activity, bean, entrance, false, changeFace);
        }
    }
}

package defaultpackage;

import android.Manifest;
import android.content.Context;
import android.os.Build;

/** Whether CallManager can tell a call's SIM slot from the active subscriptions (READ_PHONE_STATE). */
public interface SubscriptionHelper {
    boolean isSupported(Context context);
}

class SubscriptionHelperApi28 implements SubscriptionHelper {
    @Override
    public boolean isSupported(Context context) {
        return PermissionHelper.hasPermission(Manifest.permission.READ_PHONE_STATE);
    }
}

/** SubscriptionManager exists from API 22. */
class SubscriptionHelperLegacy extends SubscriptionHelperApi28 {
    @Override
    public boolean isSupported(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && super.isSupported(context);
    }
}

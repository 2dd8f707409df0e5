package defaultpackage;

import android.content.Context;
import android.os.Build;
import android.telecom.TelecomManager;

/** Whether the app's call screen can run: Telecom binds CallService only to the default phone app. */
public interface CallHelper {
    boolean isSupported(Context context);
}

class CallHelperApi26 implements CallHelper {
    @Override
    public boolean isSupported(Context context) {
        TelecomManager telecom = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        return telecom != null && context.getPackageName().equals(telecom.getDefaultDialerPackage());
    }
}

/** The default phone app can be a third-party app from API 23. */
class CallHelperApi21 extends CallHelperApi26 {
    @Override
    public boolean isSupported(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && super.isSupported(context);
    }
}

class CallHelperLegacy implements CallHelper {
    @Override
    public boolean isSupported(Context context) {
        return false;
    }
}

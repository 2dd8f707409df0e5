package defaultpackage;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the app's version check (no update server here): every check finds the installed
 * version is the newest. A check the user asked for says so in a toast.
 */
public class VersionChecker {
    private static final VersionChecker INSTANCE = new VersionChecker();

    public static VersionChecker getInstance(Context context) {
        return INSTANCE;
    }

    public void check(boolean byUser, boolean force) {
        Log.d("VersionChecker", "version " + DeviceUtils.getVersionCode() + " is the newest");
        if (byUser) {
            ToastUtils.show("已是最新版本");
        }
    }
}

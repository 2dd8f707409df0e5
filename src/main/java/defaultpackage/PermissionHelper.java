package defaultpackage;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

/**
 * Runtime permissions. request() answers at once when everything is granted, else asks the
 * system and answers from the screen's onRequestPermissionsResult, which the screen forwards here.
 */
public class PermissionHelper {
    private static final PermissionHelper INSTANCE = new PermissionHelper();
    private final SparseArray<PermissionCallback> pending = new SparseArray<>();
    private int nextRequestCode = 0x100;

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    public static PermissionHelper getInstance() {
        return INSTANCE;
    }

    public void request(Activity activity, String[] permissions, PermissionCallback callback) {
        boolean granted = true;
        for (String permission : permissions) {
            granted &= hasPermission(permission);
        }
        if (granted) {
            callback.onGranted();
            return;
        }
        int requestCode = nextRequestCode++;
        pending.put(requestCode, callback);
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback callback = pending.get(requestCode);
        if (callback == null) {
            return;
        }
        pending.remove(requestCode);
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                callback.onDenied();
                return;
            }
        }
        callback.onGranted();
    }

    public static boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(AppContext.getContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Asks for the permissions; the answer is not awaited. */
    public static void request(String[] permissions, Activity activity) {
        ActivityCompat.requestPermissions(activity, permissions, 0);
    }

    /** Asks the page for one permission; false when the system will not show the request. */
    public static boolean requestPermission(Fragment fragment, int requestCode, String permission) {
        if (fragment.getActivity() == null) {
            return false;
        }
        fragment.requestPermissions(new String[]{permission}, requestCode);
        return true;
    }
}

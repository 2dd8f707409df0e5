package defaultpackage;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.support.v4.app.NotificationManagerCompat;

/** Whether the app's notifications are blocked, by the system switch or on the push channel. */
public class NotificationChecker {
    public static boolean isSystemRestricted() {
        return !NotificationManagerCompat.from(AppContext.getContext()).areNotificationsEnabled();
    }

    /** True when the "pushMessage" channel has been switched off. */
    public static boolean isVendorRestricted() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        NotificationManager manager = AppContext.getContext().getSystemService(NotificationManager.class);
        NotificationChannel channel = manager.getNotificationChannel("pushMessage");
        return channel != null && channel.getImportance() == NotificationManager.IMPORTANCE_NONE;
    }
}

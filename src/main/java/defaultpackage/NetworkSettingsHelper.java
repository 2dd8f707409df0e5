/*
 * Opens the wireless settings screen, falling back to the general settings when no activity
 * handles it; a failure there propagates.
 */
package defaultpackage;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.Settings;

/** Opens the system network settings. */
public class NetworkSettingsHelper {
    public static void openSettings(Activity activity) {
        try {
            activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }
}

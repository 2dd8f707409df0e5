package defaultpackage;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** Keeps the screen that started the current function, for the intents sent on its behalf. */
public class IntentHelper {
    private static WeakReference<Activity> current = new WeakReference<>(null);

    public static void init(Activity activity) {
        current = new WeakReference<>(activity);
    }
}

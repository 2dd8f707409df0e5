package defaultpackage;

import android.content.Context;

/**
 * Holds the application context for helpers that have no Context of their own. The Application
 * sets it in onCreate.
 */
public class AppContext {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}

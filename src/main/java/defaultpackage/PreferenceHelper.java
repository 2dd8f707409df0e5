/*
 * Wraps one private SharedPreferences file named "sp" behind a process-wide instance that exists
 * only after init has been called with a context; before that, getInstance returns null. Reads
 * fall back to the given default when the key is absent. Each write commits its own editor with
 * apply, which updates memory at once and saves to disk in the background. The named getBoolean,
 * getString, putBoolean and putString methods forward to the typed overloads.
 */
package defaultpackage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences store ("sp"), set up by the Application. The typed get/put
 * overloads pick the stored type from the default value or the value written.
 */
public class PreferenceHelper {
    private static PreferenceHelper instance;
    private final SharedPreferences sp;

    private PreferenceHelper(Context context) {
        sp = context.getSharedPreferences("sp", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // Each call replaces the instance, so later getInstance callers get a helper built on the
        // newest context.
        instance = new PreferenceHelper(context);
    }

    public static PreferenceHelper getInstance() {
        return instance;
    }

    public boolean get(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public int get(String key, int def) {
        return sp.getInt(key, def);
    }

    public long get(String key, long def) {
        return sp.getLong(key, def);
    }

    public String get(String key, String def) {
        return sp.getString(key, def);
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void put(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return get(key, false);
    }

    public boolean getBoolean(String key, boolean def) {
        return get(key, def);
    }

    public String getString(String key) {
        // A missing key reads as "" here, while get(key, null) would give null.
        return get(key, "");
    }

    public String getString(String key, String def) {
        return get(key, def);
    }

    public void putBoolean(String key, boolean value) {
        put(key, value);
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public void remove(String... keys) {
        // All keys go through one editor and are applied once, so the removal lands as a single
        // change.
        SharedPreferences.Editor editor = sp.edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }
}

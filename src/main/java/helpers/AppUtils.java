/*
 * Static wrappers over one SharedPreferences file, which App.onCreate must assign before any call;
 * reads give "" or 0 for absent keys, and dpToPx scales by the screen density.
 */
package helpers;

import android.content.Context;
import android.content.SharedPreferences;

public class AppUtils {

    public static SharedPreferences preferences;

    public static String getString(String key) {
        return preferences.getString(key, "");
    }

    public static long getLong(String key) {
        return preferences.getLong(key, 0L);
    }

    public static void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public static void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public static int dpToPx(Context context, int dp) {
        // Rounded to the nearest pixel: 48 dp at density 1.5 gives 72 px, and at 2.625 gives 126.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}

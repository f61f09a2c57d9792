/*
 * Reads and writes booleans and strings in private SharedPreferences files named by the caller,
 * looked up on the application context at every call.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.liquid.box.BaseApplication;

/**
 * Values kept in the app's SharedPreferences; file names the preferences file.
 */
public class SpUtil {

    private static SharedPreferences prefs(String file) {
        return BaseApplication.getContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String file, String key, boolean defValue) {
        return prefs(file).getBoolean(key, defValue);
    }

    public static void putBoolean(String file, String key, boolean value) {
        // apply() updates the in-memory value at once and writes the file asynchronously, without
        // reporting failure.
        prefs(file).edit().putBoolean(key, value).apply();
    }

    /**
     * Returns defValue when the key is absent.
     */
    public static String getString(String file, String key, String defValue) {
        return prefs(file).getString(key, defValue);
    }

    public static void putString(String file, String key, String value) {
        prefs(file).edit().putString(key, value).apply();
    }
}

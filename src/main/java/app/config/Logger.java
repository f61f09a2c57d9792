package app.config;

import android.util.Log;

/**
 * The app's log helper on android.util.Log. d and debug write debug lines, log writes info lines.
 */
public class Logger {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void log(String msg) {
        Log.i("Logger", String.valueOf(msg));
    }

    public static void logError(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e), e);
    }

    public static void printStackTrace(Throwable e) {
        Log.e("Logger", String.valueOf(e), e);
    }
}

package app.config;

import android.os.SystemClock;

/**
 * Filters repeated taps: a tap within 500 ms of the last accepted one counts as fast.
 */
public class ClickUtil {
    private static final long MIN_INTERVAL = 500;
    private static long lastClickTime;
    private static int lastClickId;
    private static long lastIdClickTime;

    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * The same filter for taps on the view with this id; taps on another id are accepted.
     */
    public static boolean isFastClick(int id) {
        long now = SystemClock.elapsedRealtime();
        if (id == lastClickId && lastIdClickTime != 0 && now - lastIdClickTime < MIN_INTERVAL) {
            return true;
        }
        lastClickId = id;
        lastIdClickTime = now;
        return false;
    }
}

package app.config;

import java.util.Locale;

public class CountdownFormatter {

    /**
     * Remaining seconds as HH:mm:ss, e.g. 3725 gives "01:02:05". Negative values give "00:00:00".
     */
    public static String format(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }
}

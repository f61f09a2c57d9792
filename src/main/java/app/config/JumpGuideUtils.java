package app.config;

/**
 * Whether the rating guide may still be shown: until the user declines it once.
 */
public class JumpGuideUtils {
    private static final String FILE = "file_user_data";
    private static final String KEY = "key_jump_guide_shown";

    public static boolean isShowGuideDialog() {
        return !SpUtil.getBoolean(FILE, KEY, false);
    }

    public static void markGuideShown() {
        SpUtil.putBoolean(FILE, KEY, true);
    }
}

/*
 * True when a string is neither null nor empty.
 */
package app.config;

import android.text.TextUtils;

public class StringUtil {

    public static boolean isNotEmpty(String s) {
        return !TextUtils.isEmpty(s);
    }
}

/*
 * Reads the first item on the primary clipboard as trimmed text through the application context,
 * and returns an empty string on any failure.
 */
package app.config;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.liquid.box.BaseApplication;

public class ClipBoardUtil {

    /**
     * The text on the clipboard, trimmed, or "" when it holds none.
     */
    public static String paste() {
        try {
            // A missing clipboard service leaves clip null, which falls into the empty result
            // below.
            ClipboardManager clipboard = (ClipboardManager) BaseApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = clipboard == null ? null : clipboard.getPrimaryClip();
            // A clip with no items, or whose first item holds no text (for example only a URI),
            // gives "".
            if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
                return "";
            }
            return clip.getItemAt(0).getText().toString().trim();
        } catch (Exception e) {
            return "";
        }
    }
}

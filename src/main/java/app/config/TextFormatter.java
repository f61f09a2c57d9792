package app.config;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

public class TextFormatter {

    /**
     * Draws the text after the last digit smaller, e.g. the 金币 of "+50金币" or the 元 of
     * "+0.50元". A text without digits or without a suffix stays as it is.
     */
    public static CharSequence format(String text, SuffixStyle style) {
        if (text == null) {
            return "";
        }
        int last = -1;
        for (int i = 0; i < text.length(); i++) {
            if (Character.isDigit(text.charAt(i))) {
                last = i;
            }
        }
        if (last < 0 || last == text.length() - 1) {
            return text;
        }
        SpannableString span = new SpannableString(text);
        span.setSpan(new RelativeSizeSpan(style.relativeSize), last + 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}

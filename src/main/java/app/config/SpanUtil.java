package app.config;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import java.util.List;

public class SpanUtil {

    /**
     * A piece of text to highlight: its size in px, its colour and whether it is bold.
     */
    public static class SpanItem {
        public String text;
        public int textSize;
        public int color;
        public boolean bold;

        public SpanItem(String text, int textSize, int color, boolean bold) {
            this.text = text;
            this.textSize = textSize;
            this.color = color;
            this.bold = bold;
        }
    }

    /**
     * Styles the first place where each item's text occurs in text; an item not found is skipped.
     */
    public static CharSequence buildSpan(Context context, String text, List<SpanItem> items) {
        SpannableString span = new SpannableString(text);
        if (items == null) {
            return span;
        }
        for (SpanItem item : items) {
            if (item == null || item.text == null || item.text.isEmpty()) {
                continue;
            }
            int start = text.indexOf(item.text);
            if (start < 0) {
                continue;
            }
            int end = start + item.text.length();
            span.setSpan(new AbsoluteSizeSpan(item.textSize), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new ForegroundColorSpan(item.color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (item.bold) {
                span.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return span;
    }

    /**
     * Colours the numbers in text (runs of digits, with a decimal point inside), e.g. the 3 of
     * "再猜对3首即可提现". A null text gives an empty one.
     */
    public static CharSequence colorText(String text, int color) {
        if (text == null) {
            return "";
        }
        SpannableString span = new SpannableString(text);
        int i = 0;
        while (i < text.length()) {
            if (Character.isDigit(text.charAt(i))) {
                int start = i;
                while (i < text.length() && (Character.isDigit(text.charAt(i))
                        || (text.charAt(i) == '.' && i + 1 < text.length() && Character.isDigit(text.charAt(i + 1))))) {
                    i++;
                }
                span.setSpan(new ForegroundColorSpan(color), start, i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                i++;
            }
        }
        return span;
    }
}

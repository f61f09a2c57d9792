// Stand-in for the outside newbie-guide library (not served here): the options of a highlight, built with
// new HighlightOptions.Builder().setOnClickListener(clickListener).build().
package com.app.hubert.guide;

import android.view.View;

public class HighlightOptions {
    View.OnClickListener onClickListener;

    public static class Builder {
        private final HighlightOptions options = new HighlightOptions();

        public Builder setOnClickListener(View.OnClickListener listener) {
            options.onClickListener = listener;
            return this;
        }

        public HighlightOptions build() {
            return options;
        }
    }
}

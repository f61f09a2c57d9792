// Stand-in for the outside newbie-guide library (not served here): the options of a highlight, built with
// new gv.a().a(clickListener).a().
package app.config;

import android.view.View;

public class gv {
    View.OnClickListener onClickListener;

    public static class a {
        private final gv options = new gv();

        // the highlight's click listener
        public a a(View.OnClickListener listener) {
            options.onClickListener = listener;
            return this;
        }

        // build
        public gv a() {
            return options;
        }
    }
}

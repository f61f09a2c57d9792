// Stand-in for the outside newbie-guide library (not served here): builds a guide over an activity,
// gi.a(activity).a(label).a(page).a(alwaysShow).a(listener).a() shows it and returns its controller.
package app.config;

import android.app.Activity;

public class gi {
    private final Activity activity;
    private String label;
    private gu page;
    private boolean alwaysShow;
    private gq listener;

    private gi(Activity activity) {
        this.activity = activity;
    }

    public static gi a(Activity activity) {
        return new gi(activity);
    }

    // the label under which the guide is shown once
    public gi a(String label) {
        this.label = label;
        return this;
    }

    public gi a(gu page) {
        this.page = page;
        return this;
    }

    // show even when the label was shown before
    public gi a(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
        return this;
    }

    public gi a(gq listener) {
        this.listener = listener;
        return this;
    }

    // show
    public gk a() {
        gk controller = new gk(activity, label, page, alwaysShow, listener);
        controller.show();
        return controller;
    }
}

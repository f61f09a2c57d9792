// Stand-in for the outside newbie-guide library (not served here): builds a guide over an activity,
// NewbieGuide.with(activity).setLabel(label).addGuidePage(page).alwaysShow(b).setOnGuideChangedListener(l)
// .show() shows it and returns its controller.
package com.app.hubert.guide;

import android.app.Activity;

public class NewbieGuide {
    private final Activity activity;
    private String label;
    private GuidePage page;
    private boolean alwaysShow;
    private OnGuideChangedListener listener;

    private NewbieGuide(Activity activity) {
        this.activity = activity;
    }

    public static NewbieGuide with(Activity activity) {
        return new NewbieGuide(activity);
    }

    // the label under which the guide is shown once
    public NewbieGuide setLabel(String label) {
        this.label = label;
        return this;
    }

    public NewbieGuide addGuidePage(GuidePage page) {
        this.page = page;
        return this;
    }

    // show even when the label was shown before
    public NewbieGuide alwaysShow(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
        return this;
    }

    public NewbieGuide setOnGuideChangedListener(OnGuideChangedListener listener) {
        this.listener = listener;
        return this;
    }

    public Controller show() {
        Controller controller = new Controller(activity, label, page, alwaysShow, listener);
        controller.show();
        return controller;
    }
}

// Stand-in for the outside newbie-guide library (not served here): told when a guide is shown and
// removed.
package com.app.hubert.guide;

public interface OnGuideChangedListener {

    void onShowed(Controller controller);

    void onRemoved(Controller controller);
}

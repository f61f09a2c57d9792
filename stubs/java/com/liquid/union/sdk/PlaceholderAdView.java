// Stand-in for the outside ad SDK com.liquid.union.sdk (ad service, not served here): the placeholder
// view of a banner or feed ad, the word 广告 on grey.
package com.liquid.union.sdk;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.liquid.box.BaseApplication;

class PlaceholderAdView {

    static View create() {
        TextView view = new TextView(BaseApplication.getContext());
        view.setText("广告");
        view.setTextColor(Color.DKGRAY);
        view.setBackgroundColor(Color.LTGRAY);
        view.setGravity(Gravity.CENTER);
        view.setMinHeight((int) (60 * view.getResources().getDisplayMetrics().density));
        return view;
    }
}

// Stand-in for the outside newbie-guide library (not served here): the controller of a shown guide. It
// lays the page's layout on a dimmed overlay over the activity's window, frames each highlighted view
// (a tap on the frame runs the highlight's click listener), remembers the label in SharedPreferences so
// the guide shows once unless always-show is set, and remove() removes the overlay.
package com.app.hubert.guide;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.HighLight;

public class Controller {
    private final Activity activity;
    private final String label;
    private final GuidePage page;
    private final boolean alwaysShow;
    private final OnGuideChangedListener listener;
    private FrameLayout overlay;

    Controller(Activity activity, String label, GuidePage page, boolean alwaysShow, OnGuideChangedListener listener) {
        this.activity = activity;
        this.label = label;
        this.page = page;
        this.alwaysShow = alwaysShow;
        this.listener = listener;
    }

    void show() {
        SharedPreferences sp = activity.getSharedPreferences("newbie_guide", Context.MODE_PRIVATE);
        if (!alwaysShow && sp.getBoolean(label, false)) {
            return;
        }
        overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(0xB3000000);
        overlay.setClickable(true);
        if (page.everywhereCancelable) {
            overlay.setOnClickListener(v -> remove());
        }
        if (page.layoutRes != 0) {
            View guideView = LayoutInflater.from(activity).inflate(page.layoutRes, overlay, false);
            overlay.addView(guideView);
            for (int id : page.dismissIds) {
                guideView.findViewById(id).setOnClickListener(v -> remove());
            }
        }
        float density = activity.getResources().getDisplayMetrics().density;
        for (final HighLight highLight : page.highLights) {
            final View frame = new View(activity);
            GradientDrawable background = new GradientDrawable();
            // The library cuts each highlight out of the dim background as a clear hole in its
            // shape; this stub only draws a white outline frame over the dim, so the highlighted
            // view stays shaded.
            background.setStroke((int) (2 * density), Color.WHITE);
            background.setCornerRadius(highLight.getShape() == HighLight.Shape.ROUND_RECTANGLE ? highLight.getRound() : 0);
            frame.setBackground(background);
            if (highLight.getOptions() != null && highLight.getOptions().onClickListener != null) {
                frame.setOnClickListener(highLight.getOptions().onClickListener);
            }
            overlay.addView(frame, new FrameLayout.LayoutParams(0, 0));
        }
        ((ViewGroup) activity.getWindow().getDecorView()).addView(overlay,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        overlay.post(this::placeHighLights);
        sp.edit().putBoolean(label, true).apply();
        if (listener != null) {
            listener.onShowed(this);
        }
    }

    private void placeHighLights() {
        if (overlay == null) {
            return;
        }
        int[] origin = new int[2];
        overlay.getLocationInWindow(origin);
        int first = overlay.getChildCount() - page.highLights.size();
        for (int i = 0; i < page.highLights.size(); i++) {
            HighLight highLight = page.highLights.get(i);
            View view = highLight.getView();
            int[] location = new int[2];
            view.getLocationInWindow(location);
            int padding = highLight.getPadding();
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(view.getWidth() + 2 * padding, view.getHeight() + 2 * padding);
            lp.leftMargin = location[0] - origin[0] - padding;
            lp.topMargin = location[1] - origin[1] - padding;
            overlay.getChildAt(first + i).setLayoutParams(lp);
        }
    }

    public void remove() {
        if (overlay == null) {
            return;
        }
        ((ViewGroup) overlay.getParent()).removeView(overlay);
        overlay = null;
        if (listener != null) {
            listener.onRemoved(this);
        }
    }
}

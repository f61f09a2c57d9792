// Stand-in for the outside newbie-guide library (not served here): one highlighted view of a guide page.
package com.app.hubert.guide.model;

import android.view.View;

import com.app.hubert.guide.HighlightOptions;

public class HighLight {
    private final View view;
    private final Shape shape;
    private final int round;
    private final int padding;
    private final HighlightOptions options;

    public HighLight(View view, Shape shape, int round, int padding, HighlightOptions options) {
        this.view = view;
        this.shape = shape;
        this.round = round;
        this.padding = padding;
        this.options = options;
    }

    public View getView() {
        return view;
    }

    public Shape getShape() {
        return shape;
    }

    public int getRound() {
        return round;
    }

    public int getPadding() {
        return padding;
    }

    public HighlightOptions getOptions() {
        return options;
    }

    /**
     * This stub has only ROUND_RECTANGLE; the library's Shape also offers CIRCLE, RECTANGLE and
     * OVAL.
     */
    public enum Shape {
        ROUND_RECTANGLE
    }
}

/*
 * Only measurement is overridden. With a usable drawable, the view takes its width from the spec
 * and derives the height from the drawable's intrinsic size; otherwise it falls back to normal
 * image-view measuring.
 */
package com.prilatia.poetry.home.joy.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view as wide as its layout allows, whose height follows the picture's aspect ratio at
 * that width.
 */
public class AutoScaleWidthImageView extends AppCompatImageView {

    public AutoScaleWidthImageView(Context context) {
        super(context);
    }

    public AutoScaleWidthImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        // With no drawable, or a non-positive intrinsic size such as the -1 a color drawable
        // reports, no ratio exists, and this check also avoids dividing by 0.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // The spec's size is used whatever its mode. For example, a width of 1080 and a 400×200
        // picture give 1080*200/400 = 540, with integer division rounding down.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth());
    }
}

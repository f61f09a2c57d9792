/*
 * Draws eight 45-degree pie slices into a square centred in the view, alternating the two colours.
 */
package com.prilatia.poetry.customview.wheelView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * A lucky wheel: eight sectors in two alternating colours, drawn as large as the view allows.
 */
public class WheelView extends View {
    private static final int SECTORS = 8;
    private final int[] colors = {0xFFFFD15C, 0xFFFA6400};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public WheelView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        // The square is centred on the longer side, e.g. a 300×200 view gives the oval (50, 0,
        // 250, 200).
        oval.set((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
        float sweep = 360f / SECTORS;
        for (int i = 0; i < SECTORS; i++) {
            paint.setColor(colors[i % colors.length]);
            // drawArc counts from three o'clock clockwise, so slice 0 spans 0 to 45 degrees and
            // slice i starts at i × 45.
            canvas.drawArc(oval, i * sweep, sweep, true, paint);
        }
    }
}

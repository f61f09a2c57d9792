/*
 * Creates one WheelView that fills the layout and spins it by animating its rotation property; the
 * optional scroll listener receives the start and end of each spin.
 */
package com.prilatia.poetry.customview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.prilatia.poetry.customview.wheelView.OnWheelScrollListener;
import com.prilatia.poetry.customview.wheelView.WheelView;

/**
 * Holds a WheelView filling this layout and turns it on request.
 */
public class WheelLayout extends FrameLayout {
    private WheelView wheelView;
    private OnWheelScrollListener scrolledListener;

    public WheelLayout(Context context) {
        this(context, null);
    }

    public WheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        wheelView = new WheelView(context);
        addView(wheelView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setScrolledListener(OnWheelScrollListener scrolledListener) {
        this.scrolledListener = scrolledListener;
    }

    /**
     * Spins the wheel five full turns and stops it at the given angle in degrees, telling the
     * listener when it starts and when it stops.
     */
    public void rotateTo(int angle) {
        // Starting from the rotation modulo 360 keeps the spin length steady; e.g. after a stop at
        // 1845 degrees (45), rotateTo(90) runs from 45 to 1890, 1845 degrees, and shows the same
        // angle at its start. Positive rotation turns clockwise.
        ObjectAnimator animator = ObjectAnimator.ofFloat(wheelView, "rotation", wheelView.getRotation() % 360, 360 * 5 + angle);
        // Three seconds with deceleration, so the wheel slows into its final angle.
        animator.setDuration(3000);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (scrolledListener != null) {
                    scrolledListener.onScrollStart(wheelView);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Fires on cancel too, so the listener also hears an interrupted spin end.
                if (scrolledListener != null) {
                    scrolledListener.onScrollEnd(wheelView);
                }
            }
        });
        animator.start();
    }
}

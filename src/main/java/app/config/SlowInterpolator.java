package app.config;

import android.view.animation.Interpolator;

/**
 * Starts slowly and speeds up towards the end.
 */
public class SlowInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        return input * input;
    }
}

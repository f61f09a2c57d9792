package app.config;

import android.view.animation.Interpolator;

/**
 * Starts fast and slows towards the end.
 */
public class FastInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        return 1f - (1f - input) * (1f - input);
    }
}

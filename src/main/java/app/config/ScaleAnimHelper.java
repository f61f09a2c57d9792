package app.config;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Breathing animations kept by key: the view scales between two sizes and sways by a few degrees,
 * back and forth, until stop is called with the same key.
 */
public class ScaleAnimHelper {
    private static final Map<String, AnimatorSet> animations = new HashMap<>();
    private static final Map<String, View> views = new HashMap<>();

    /**
     * Starting a key that already runs replaces its animation.
     */
    public static void start(View view, String key, float fromScale, float toScale, float degrees, long duration) {
        stop(key);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", fromScale, toScale);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", fromScale, toScale);
        ObjectAnimator rotation = ObjectAnimator.ofFloat(view, "rotation", -degrees, degrees);
        for (ObjectAnimator animator : new ObjectAnimator[]{scaleX, scaleY, rotation}) {
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.REVERSE);
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleX, scaleY, rotation);
        set.setDuration(duration);
        set.start();
        animations.put(key, set);
        views.put(key, view);
    }

    /**
     * Ends the key's animation and puts its view back to normal size and angle.
     */
    public static void stop(String key) {
        AnimatorSet set = animations.remove(key);
        View view = views.remove(key);
        if (set != null) {
            set.cancel();
        }
        if (view != null) {
            view.setScaleX(1f);
            view.setScaleY(1f);
            view.setRotation(0f);
        }
    }
}

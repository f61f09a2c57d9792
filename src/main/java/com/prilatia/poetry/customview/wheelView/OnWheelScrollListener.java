package com.prilatia.poetry.customview.wheelView;

/**
 * Told when a wheel starts turning and when it comes to rest.
 */
public interface OnWheelScrollListener {
    void onScrollStart(WheelView wheel);

    void onScrollEnd(WheelView wheel);
}

/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves here. Easing curves
 * for chart animations.
 */
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {
    public interface EasingFunction extends TimeInterpolator {
    }

    public static final EasingFunction EaseInOutQuad = input -> input < 0.5f
            ? 2 * input * input : 1 - (float) Math.pow(-2 * input + 2, 2) / 2;
}

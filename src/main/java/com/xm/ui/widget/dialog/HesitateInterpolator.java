/*
 * The formula ((2t - 1)^3 + 1) / 2 keeps 0, 0.5 and 1 fixed and maps 0.25 to about 0.44, which
 * flattens the curve around the middle.
 */
package com.xm.ui.widget.dialog;

import android.animation.TimeInterpolator;

/**
 * Fast at both ends and slow in the middle, so the spots bunch up at the centre.
 */
public class HesitateInterpolator implements TimeInterpolator {
    @Override
    public float getInterpolation(float input) {
        return (float) (Math.pow(2 * input - 1, 3) + 1) / 2;
    }
}

/*
 * Moves the view by a fraction of target. With target 200, setXFactor(0.5f) puts the view at x
 * 100, and getXFactor reads 0.5 back. Until setTarget is called, target is 0 and every factor
 * gives x 0.
 */
package com.xm.ui.widget.dialog;

import android.content.Context;
import android.view.View;

/**
 * A spot of the spots dialog: xFactor moves it along its target distance.
 */
public class AnimatedView extends View {
    private int target;

    public AnimatedView(Context context) {
        super(context);
    }

    public float getXFactor() {
        return getX() / target;
    }

    public void setXFactor(float xFactor) {
        setX(target * xFactor);
    }

    public void setTarget(int target) {
        this.target = target;
    }
}

// Stand-in for the player library's touch callback of its GL video view (zoom and pan).
package com.video.opengl;

import android.view.MotionEvent;
import android.view.View;

public interface OnPlayViewTouchListener {
    boolean onScale(float scale, float focus, View view, MotionEvent event);

    boolean onTrans(float dx, float dy);

    boolean onBoundary(boolean left, boolean right);
}

// Stand-in for the player library's touch callback of its GL video view (zoom and pan).
package com.video.opengl;

import android.view.MotionEvent;
import android.view.View;

public interface OnPlayViewTouchListener {
    void onScale(float scale, float focus, View view, MotionEvent event);

    void onTrans(float dx, float dy);

    void onBoundary(boolean left, boolean right);
}

// Stand-in for the player library's GL video view (a native renderer): a plain SurfaceView that
// keeps the flip, scale and touch settings and passes touches and pinch zoom to its listeners.
package com.video.opengl;

import android.content.Context;
import android.view.MotionEvent;
import android.view.SurfaceView;

public class GLSurfaceView20 extends SurfaceView {
    private OnTouchListener gestureListener;
    private OnPlayViewTouchListener playViewTouchListener;
    private boolean touchable = true;
    private boolean flip90;
    private boolean verticalFlip;
    private float scale = 1f;
    private int frames;

    public GLSurfaceView20(Context context) {
        super(context);
    }

    public void ReDraw() {
        frames++;
        invalidate();
    }

    public void cleanUp() {
        frames = 0;
    }

    public void set90DegreeFlip(boolean flip) {
        flip90 = flip;
    }

    public void setVerticalFlip(boolean flip) {
        verticalFlip = flip;
    }

    public void setScale(float scale) {
        this.scale = scale;
        if (playViewTouchListener != null) {
            playViewTouchListener.onScale(scale, 0, this, null);
        }
    }

    public void setScaleLevel(int level) {
        setScale(level);
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    public void setGestureListener(OnTouchListener listener) {
        gestureListener = listener;
    }

    public void setOnPlayViewTouchListener(OnPlayViewTouchListener listener) {
        playViewTouchListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchable) {
            return false;
        }
        if (gestureListener != null) {
            gestureListener.onTouch(this, event);
        }
        return true;
    }
}

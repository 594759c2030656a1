package com.xm.ui.media.image;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows an image file (a captured picture); with gesture operation on, a pinch zooms it.
 */
public class XMVrImageView extends AppCompatImageView {
    private boolean hasGestureOperate;
    private final ScaleGestureDetector scaleDetector;

    public XMVrImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = Math.max(1f, Math.min(4f, getScaleX() * detector.getScaleFactor()));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    public void setImagePath(String path) {
        setImageBitmap(BitmapFactory.decodeFile(path));
    }

    public void setHasGestureOperate(boolean hasGestureOperate) {
        this.hasGestureOperate = hasGestureOperate;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return hasGestureOperate ? scaleDetector.onTouchEvent(event) : super.onTouchEvent(event);
    }
}

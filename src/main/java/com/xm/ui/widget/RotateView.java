/*
 * Draws a bitmap taken from the android:src attribute and spins it about the view's centre on a
 * background timer. start() schedules a RotateTask that steps the shared rotation angle and posts
 * a redraw. onDraw applies the angle, and once the counter-clockwise swing reaches 100 degrees it
 * restarts the timer in a faster clockwise phase. Visibility changes and detachment call start()
 * and stop(), so the timer runs only while the view is shown. The bitmap is decoded in
 * onFinishInflate, so a view built with the one-argument constructor has no bitmap, measures 0 by
 * 0 and draws nothing.
 */
package com.xm.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import demo.xm.com.libxmfunsdk.R;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * @function 圆弧动画
 */
public class RotateView extends View {

    private Paint paint;

    private ScheduledExecutorService executor;

    private Bitmap bitmap;

    private long period;
    /**
     * Degrees, written by RotateTask on the executor thread and read by onDraw on the UI thread.
     * start() does not reset it, so a restart continues from the last angle.
     */
    private float rotation;
    private int imageResId;
    private float rotationStep;

    private Path.Direction direction;

    public RotateView(Context context) {
        super(context);
        init(null, 0);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            // Counter-clockwise phase steps 10 degrees every 100 ms, so from 0 the tenth tick
            // reaches -100; the next draw then switches to clockwise at 10 degrees every 20 ms.
            if (direction == Path.Direction.CCW) {
                canvas.rotate(rotation, getWidth() * 1.0f / 2, getHeight() * 1.0f / 2);
                if (Math.abs(rotation) >= 100) {
                    period = 20;
                    rotationStep = 10;
                    direction = Path.Direction.CW;
                    // The old executor is shut down before a new one is made, so only one task
                    // changes the angle.
                    stop();
                    executor = Executors.newScheduledThreadPool(1);
                    executor.scheduleAtFixedRate(new RotateTask(), 10, period, TimeUnit.MILLISECONDS);
                }
            } else {
                canvas.rotate(rotation, getWidth() * 1.0f / 2, getHeight() * 1.0f / 2);
            }
            // Drawn at the top-left corner with no padding offset; the rotation set above turns it
            // about the centre.
            canvas.drawBitmap(bitmap, 0, 0, this.paint);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setFilterBitmap(true);
        if (imageResId != 0) {
            bitmap = BitmapFactory.decodeResource(getResources(), imageResId);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measureWidth(widthMeasureSpec),
                measureHeight(heightMeasureSpec));
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // INVISIBLE matches neither branch, so the timer keeps its current state.
        if (visibility == View.GONE) {
            stop();
        } else if (visibility == View.VISIBLE) {
            start();
        }
    }

    public void start() {
        // Stopping first means repeated calls never leave two timers stepping the angle.
        stop();
        period = 100;
        rotationStep = 10;
        this.direction = Path.Direction.CCW;
        executor = Executors.newScheduledThreadPool(1);
        executor.scheduleAtFixedRate(new RotateTask(), 10, period, TimeUnit.MILLISECONDS);
    }

    public void stop() {
        if (executor != null) {
            executor.shutdown();
        }
    }

    public RotateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    private void init(AttributeSet attrs, int defStyle) {
        loadAttributes(attrs, defStyle);
    }

    private void loadAttributes(AttributeSet attrs, int defStyle) {
        TypedArray array = getContext().obtainStyledAttributes(attrs,
                R.styleable.RotateView, defStyle, 0);
        imageResId = array.getResourceId(R.styleable.RotateView_android_src, -1);
        array.recycle();
    }

    /**
     * EXACTLY takes the parent's size; otherwise the size is bitmap height plus vertical padding,
     * capped under AT_MOST. A 48 px bitmap with 4 px padding on each side gives 56, or 50 if the
     * parent allows at most 50.
     */
    private int measureHeight(int measureSpec) {
        int result = 0;
        if (bitmap == null) {
            return 0;
        }
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = bitmap.getHeight() + getPaddingTop()
                    + getPaddingBottom();
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    public RotateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * Same rule as measureHeight, using the bitmap width and horizontal padding.
     */
    private int measureWidth(int measureSpec) {
        int result = 0;
        if (bitmap == null) {
            return 0;
        }
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = bitmap.getWidth() + getPaddingLeft()
                    + getPaddingRight();
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    /**
     * Runs on the executor thread, so it only changes the angle and asks the UI thread to redraw
     * through postInvalidate.
     */
    class RotateTask implements Runnable {
        @Override
        public void run() {
            if (direction == Path.Direction.CCW) {
                rotation -= rotationStep;
            } else {
                rotation += rotationStep;
                // Only the clockwise phase wraps. Java's remainder keeps the sign, so a negative
                // angle left from the counter-clockwise phase rises through zero unchanged.
                rotation = rotation % 360;
            }

            postInvalidate();
        }
    }

}

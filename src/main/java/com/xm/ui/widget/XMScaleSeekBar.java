/*
 * Draws a stepped multiplier scale. It has a rounded track and subCount + 1 large dots, with
 * smallSubCount - 1 small dots between each pair of neighbours. A highlighted dot marks the
 * current progress and is labelled with its multiplier, such as 2.4X. Each draw rebuilds the
 * points list with one entry per selectable step in index order, so progress is an index into it.
 * Touch handling and the indicator methods depend on that list and do nothing before the first
 * draw. Touches pick the nearest point within a third of the height, vibrate on each new point,
 * move a BubbleIndicator bubble and notify the listener.
 */
package com.xm.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.utils.XUtils;
import com.xm.ui.widget.data.BubbleIndicator;
import com.xm.ui.widget.drawgeometry.model.GeometryPoints;

import demo.xm.com.libxmfunsdk.R;

import java.util.ArrayList;
import java.util.List;

public class XMScaleSeekBar extends View {
    private Paint paint;
    private BubbleIndicator indicator;

    /**
     * It defaults to 7.
     */
    private int subCount;//分割段
    /**
     * The selectable range is 0 to subCount * smallSubCount, e.g. 7 * 5 = 35.
     */
    private int smallSubCount = 5;//分割段中的段

    private float circleRadius;//圆点半径
    /**
     * Rebuilt on every draw in index order, so progress indexes it directly; it stays empty until
     * the first draw.
     */
    private List<GeometryPoints> points;
    private View indicatorView;

    private int itemBackgroundColor;
    private int pointColor;
    private int progress = 0;//当前进度

    private OnScaleSeekBarListener listener;
    /**
     * Used to vibrate once per new point under the finger; set to -1 when a gesture ends.
     */
    private int lastSelected;

    public XMScaleSeekBar(Context context) {
        this(context, null);
    }

    public XMScaleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XMScaleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public XMScaleSeekBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ScaleSeekBar);

        if (ta != null) {
            // The defaults are the gray cover colour for the track and -1, which is opaque white,
            // for the dots.
            itemBackgroundColor = ta.getInteger(R.styleable.ScaleSeekBar_android_itemBackground, getResources().getColor(R.color.wnd_cover_gray));
            pointColor = ta.getColor(R.styleable.ScaleSeekBar_pointColor, -1);
            subCount = ta.getInteger(R.styleable.ScaleSeekBar_subCount, 7);
            progress = ta.getInteger(R.styleable.ScaleSeekBar_android_progress, 0);

            ta.recycle();
        }

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setTextSize(XUtils.sp2px(getContext(), 8));

        points = new ArrayList<>();
        indicator = new BubbleIndicator(context);
        indicator.createImageTextViewFloater(context, attrs, defStyleAttr, "100");
    }

    public int getProgress() {
        return progress;
    }

    public int getSmallSubCount() {
        return smallSubCount;
    }

    public int getSubCount() {
        return subCount;
    }

    public void hideIndicator() {
        indicator.hideIndicator();
    }

    public void moveIndicator() {
        // Acts only when progress has a drawn point, so it does nothing before the first draw or
        // when progress is out of range.
        if (0 <= progress && progress < points.size()) {
            GeometryPoints point = points.get(progress);
            if (point != null) {
                indicator.moveIndicator((int) point.x, getProgress());
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        points.clear();

        paint.setColor(itemBackgroundColor);
        // The track fills the middle third of the height. bgHeight also sets the inset of the
        // first and last large dot centres.
        float bgHeight = getHeight() / 3f;
        canvas.drawRoundRect(new RectF(getPaddingStart(), bgHeight, getWidth() - getPaddingEnd(), bgHeight * 2), 50f, 50f, paint);

        //画旋钮圆
        paint.setColor(pointColor);
        // Spacing between large dot centres. With width 700, height 90, no padding and subCount 7,
        // bgHeight is 30 and the spacing is (700 - 30) / 7 ≈ 95.7. Centres then run from 15 to
        // 685, and the dot radius is 10.
        float changeLen = (getWidth() - bgHeight - getPaddingStart() - getPaddingEnd()) / subCount;
        circleRadius = bgHeight / 2f - 5;
        // Shifts the text baseline so the glyphs are centred vertically on the dot.
        float toLeft = -(paint.ascent() + paint.descent()) * 0.5f;
        for (int i = 0; i <= subCount; i++) {
            float left = i * changeLen + bgHeight / 2f + getPaddingStart();
            canvas.drawCircle(left, getHeight() / 2f, circleRadius, paint);
            points.add(new GeometryPoints(left, getHeight() / 2f));
            float smallCircleRadius = circleRadius / (1f * smallSubCount);
            // The space between two large dot edges is split into smallSubCount parts, which
            // leaves room for smallSubCount - 1 small dots.
            float smallSircleStartPojntLenght = (changeLen - circleRadius * 2) / (smallSubCount * 1f);
            if (i < subCount) {
                for (int k = 1; k < smallSubCount; k++) {
                    float smallCircleStartPoint = left + circleRadius + k * smallSircleStartPojntLenght;
                    canvas.drawCircle(smallCircleStartPoint, (getHeight() - smallCircleRadius) / 2f, smallCircleRadius, paint);
                    // Added right after their large dot so list indices match progress. With
                    // smallSubCount 5, index 5k is large dot k, and 5k+1 to 5k+4 are the small
                    // dots after it.
                    points.add(new GeometryPoints(smallCircleStartPoint, getHeight() / 2f));
                }
            }

            // Draws the marker in the segment that holds progress. Progress 7 with smallSubCount 5
            // gives segment 1 and mod 2, the second small dot, labelled 2.4X. Progress 10 sits on
            // large dot 2, labelled 3X.
            if (i == progress / smallSubCount) {
                int mod = progress % smallSubCount;
                String show = "";
                float curentCircleLeft;

                if (mod == 0) {
                    int bigProgress = i + 1;
                    show = bigProgress + "X";
                    curentCircleLeft = left;
                } else {
                    curentCircleLeft = left + circleRadius + smallSircleStartPojntLenght * mod;
                    float bigProgress = 1.0f * progress / (1.0f * smallSubCount) + 1;
                    show = String.format("%.1fX", bigProgress);
                }
                float showLenght = paint.measureText(show);

                // The highlight disc has radius height / 2.5 and covers the dot; the label is
                // drawn on top in the dot colour.
                paint.setColor(getResources().getColor(R.color.gray_424242));
                canvas.drawCircle(curentCircleLeft, getHeight() / 2f, getHeight() / 2.5f, paint);

                paint.setColor(pointColor);
                canvas.drawText(show, curentCircleLeft - showLenght / 2, getHeight() / 2f + toLeft, paint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (indicator != null) {
            indicator.changeScreenSize(w, h);
        }

        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();

        // A touch down uses the finger's real y, so it must land near a dot. Moves pin y to the
        // centre line, so only horizontal position matters while dragging.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                selectNearestPoint(new GeometryPoints(event.getX(), event.getY()));
                showIndicator(0);
                break;
            case MotionEvent.ACTION_MOVE:
                if (selectNearestPoint(new GeometryPoints(event.getX(), getHeight() / 2))) {
                    GeometryPoints point = points.get(progress);
                    if (point != null) {
                        float bigProgress = 1.0f * progress / (1.0f * smallSubCount) + 1;
                        // Uses the same formula as onDraw, but always with one decimal, e.g. 3.0X.
                        indicator.moveIndicator((int) point.x, String.format("%.1fX", bigProgress));
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            // Each gesture end reports the current progress with isUp true, even if nothing
            // changed.
            case MotionEvent.ACTION_UP:
                lastSelected = -1;
                indicator.hideIndicator();
                if (listener != null) {
                    listener.onItemSelected(progress, true);
                }
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    public void setOnScaleSeekBarListener(OnScaleSeekBarListener listener) {
        this.listener = listener;
    }

    /**
     * Negative values are ignored and leave progress as it was. Larger values are clamped to
     * subCount * smallSubCount, so 50 becomes 35 with the defaults. The point list catches up on
     * the next draw.
     */
    public void setProgress(int progress) {
        if (progress >= 0) {
            this.progress = progress;
            this.progress = Math.min(progress, subCount * smallSubCount);
            this.progress = Math.max(this.progress, 0);
        }
        postInvalidate();
    }

    /**
     * Neither this nor setSubCount re-clamps progress; if it falls outside the new range, no
     * marker is drawn.
     */
    public void setSmallSubCount(int count) {
        smallSubCount = count;
        postInvalidate();
    }

    public void setSubCount(int count) {
        subCount = count;
        postInvalidate();
    }

    /**
     * Shows the bubble at the current point's x. If the indicator returns an ImageTextView, that
     * view gets the drop image and a scale-in animation.
     */
    public void showIndicator(int direction) {
        if (0 <= progress && progress < points.size()) {
            GeometryPoints point = points.get(progress);
            if (point != null) {
                indicator.setDirection(direction);
                indicatorView = indicator.showIndicator(this, point.x);
                if (indicatorView instanceof ImageTextView) {
                    ((ImageTextView) indicatorView).setImageResource(R.drawable.ic_water);
                    indicatorView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.show_scale_animation));
                }
            }
        }
    }

    public void moveIndicator(String text) {
        if (0 <= progress && progress < points.size()) {
            GeometryPoints point = points.get(progress);
            if (point != null) {
                indicator.moveIndicator(point.x, text);
            }
        }
    }

    public void showIndicator(int direction, int topMargin) {
        if (0 <= progress && progress < points.size()) {
            GeometryPoints point = points.get(progress);
            if (point != null) {
                indicator.setDirection(direction);
                indicator.showIndicator(this, point.x, topMargin);
            }
        }
    }

    private void vibrate2() {
        Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(40);
    }

    private boolean selectNearestPoint(GeometryPoints point) {
        // The closest point that lies within the radius wins. Where distances tie, the lower index
        // is taken. Returns true on any hit, whether or not progress changed.
        int nearest = -1;
        double nearestDistance = 0;
        for (int i = 0; i < points.size(); i++) {
            if (isWithinRadius(point, points.get(i))) {
                double distance = Math.hypot(point.x - points.get(i).x, point.y - points.get(i).y);
                if (nearest < 0 || distance < nearestDistance) {
                    nearest = i;
                    nearestDistance = distance;
                }
            }
        }
        if (nearest >= 0) {
            // Vibrates whenever the finger reaches a different point than last time, even if that
            // point already equals progress.
            if (lastSelected != nearest) {
                vibrate2();
                lastSelected = nearest;
            }
            // The listener hears isUp false only when progress actually changes.
            if (progress != nearest) {
                progress = nearest;
                postInvalidate();
                if (listener != null) {
                    listener.onItemSelected(progress, false);
                }
            }
            return true;
        }
        return false;
    }

    private boolean isWithinRadius(GeometryPoints sourcePoint, GeometryPoints point) {
        if (sourcePoint == null) {
            return false;
        }
        // The hit radius is a third of the height in integer pixels; with height 90, a touch must
        // be within 30 px of a point's centre.
        return Math.hypot(sourcePoint.x - point.x, sourcePoint.y - point.y) < getHeight() / 3;
    }

    public interface OnScaleSeekBarListener {
        void onItemSelected(int index, boolean isUp);
    }
}

package com.xm.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;

import com.xm.ui.widget.data.PercentStyle;

/**
 * A progress drawn along the edge of a square, clockwise from the top centre; optionally the
 * whole outline, a mark at the start and the percentage in the middle.
 */
public class SquareProgressView extends View {
    private double progress;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float widthInDp = 10;
    private boolean outline;
    private boolean startline;
    private boolean showProgress;
    private boolean clearOnHundred;
    private PercentStyle percentStyle = new PercentStyle();

    public SquareProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFF1E88E5);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = widthInDp * getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(stroke);
        float half = stroke / 2, w = getWidth(), h = getHeight();
        Path edge = new Path();
        edge.moveTo(w / 2, half);
        edge.lineTo(w - half, half);
        edge.lineTo(w - half, h - half);
        edge.lineTo(half, h - half);
        edge.lineTo(half, half);
        edge.close();
        if (outline) {
            canvas.drawPath(edge, paint);
        }
        if (startline) {
            canvas.drawLine(w / 2, 0, w / 2, stroke * 2, paint);
        }
        if (!(clearOnHundred && progress >= 100)) {
            PathMeasure measure = new PathMeasure(edge, false);
            Path done = new Path();
            measure.getSegment(0, (float) (measure.getLength() * progress / 100), done, true);
            canvas.drawPath(done, paint);
        }
        if (showProgress) {
            Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
            text.setColor(percentStyle.getTextColor());
            text.setTextSize(percentStyle.getTextSize());
            text.setTextAlign(Paint.Align.CENTER);
            canvas.drawText((int) progress + (percentStyle.isPercentSign() ? percentStyle.getCustomText() : ""),
                    w / 2, h / 2, text);
        }
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
        invalidate();
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setWidthInDp(float width) {
        widthInDp = width;
        invalidate();
    }

    public boolean isOutline() {
        return outline;
    }

    public void setOutline(boolean outline) {
        this.outline = outline;
        invalidate();
    }

    public boolean isStartline() {
        return startline;
    }

    public void setStartline(boolean startline) {
        this.startline = startline;
        invalidate();
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
        invalidate();
    }

    public boolean isClearOnHundred() {
        return clearOnHundred;
    }

    public void setClearOnHundred(boolean clearOnHundred) {
        this.clearOnHundred = clearOnHundred;
        invalidate();
    }

    public PercentStyle getPercentStyle() {
        return percentStyle;
    }

    public void setPercentStyle(PercentStyle percentStyle) {
        this.percentStyle = percentStyle;
        invalidate();
    }
}

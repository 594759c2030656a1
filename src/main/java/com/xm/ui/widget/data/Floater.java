/*
 * Hosts one marker view of type T, built by a subclass, and slides it sideways so its centre sits
 * at a chosen offset. The base constructor calls createMarker. onMeasure sizes the host to the
 * full given width and the marker's height, and onLayout places the marker at the offset.
 * setFloatOffset moves an already laid-out marker without a new layout pass. createMarker must set
 * mMarker before the first measure, because onMeasure, onLayout and setFloatOffset all read it.
 */
package com.xm.ui.widget.data;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 浮动的控件
 */
public abstract class Floater<T extends View> extends FrameLayout {
    protected T mMarker;      // 浮动显示的控件
    private int floatOffset;    // 显示相对于此控件的偏移值

    /**
     * Only the context reaches FrameLayout. createMarker runs here, before any subclass field
     * initializers, so an implementation may rely only on the context and the view itself.
     */
    public Floater(Context context, AttributeSet attrs, int defStyle, String temp) {
        super(context);
        createMarker(context);
    }

    protected abstract void createMarker(Context context);

    public T getMarker() {
        return mMarker;
    }

    /**
     * 获取所显示子控件的高度
     */
    public int getSubViewHeight() {
        if (mMarker != null) {
            return mMarker.getHeight();
        }
        return 0;
    }

    /**
     * 或者所显示的子空间的宽度
     */
    public int getSubViewWidth() {
        if (mMarker != null) {
            return mMarker.getWidth();
        }
        return 0;
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // This is half of the marker's measured width less its left padding. For example, width 60
        // and padding 0 give 30, so floatOffset 100 places the marker from left 70 to right 130,
        // at top 0.
        int pointToCentreX = (this.mMarker.getMeasuredWidth() - this.mMarker.getPaddingLeft()) / 2;
        int markerLeft = this.floatOffset - pointToCentreX;
        this.mMarker.layout(markerLeft, 0, markerLeft + this.mMarker.getMeasuredWidth(), this.mMarker.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // The height follows the marker alone, so the host is exactly one marker tall.
        this.setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), this.mMarker.getMeasuredHeight());
    }

    public void setFloatOffset(int offset) {
        this.floatOffset = offset;
        int pointToCentreX = (this.mMarker.getMeasuredWidth() - this.mMarker.getPaddingLeft()) / 2;
        // The shift is the distance from the marker's current left to the target left, so the
        // result matches what onLayout would give. It needs a marker that has already been
        // measured.
        int marketOffset = this.floatOffset - pointToCentreX - this.mMarker.getLeft();
        this.mMarker.offsetLeftAndRight(marketOffset);
    }
}

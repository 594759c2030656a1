/*
 * A RecyclerView that reports its first attached child and that child's position to one listener.
 * It reports after every layout pass and on each touch move, so the caller can follow the item at
 * the start of the list while it scrolls.
 */
package com.xm.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class XMRecyclerView extends RecyclerView {
    private View childView;
    private OnItemScrollChangeListener scrollChangeListener;

    public XMRecyclerView(@NonNull Context context) {
        super(context);
    }

    public XMRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public XMRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Index 0 is the first child in the view group, which is not necessarily adapter position
        // 0.
        childView = this.getChildAt(0);
        if (scrollChangeListener != null) {
            scrollChangeListener.onChange(childView, this.getChildPosition(childView));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_MOVE) {
            childView = this.getChildAt(0);
            if (scrollChangeListener != null) {
                scrollChangeListener.onChange(childView, this.getChildPosition(childView));
            }
        }
        // The event still reaches RecyclerView, so scrolling behaves as usual.
        return super.onTouchEvent(e);
    }

    public void setOnItemScrollChangeListener(OnItemScrollChangeListener listener) {
        this.scrollChangeListener = listener;
    }


    public interface OnItemScrollChangeListener {
        void onChange(View view, int position);
    }
}

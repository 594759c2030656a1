package com.zyyoona7.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the wheel picker view library (not served): keeps its items and the selected
 * position, draws the visible rows with the selected one in its colour on its rectangle, and a
 * vertical drag moves the selection by whole rows and calls the OnItemSelectedListener when it
 * changes. Curve and sound effects are taken but not drawn or played.
 */
public class WheelView extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(WheelView wheelView, Object data, int position);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<Object> data = new ArrayList<>();
    private int selected;
    private int visibleItems = 5;
    private float lineSpacing;
    private int textColor = Color.DKGRAY;
    private int selectedTextColor = Color.BLACK;
    private boolean drawSelectedRect;
    private int selectedRectColor = Color.LTGRAY;
    private float downY;
    private float offsetY;
    private OnItemSelectedListener listener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSize(16f, true);
    }

    public void setData(List<Object> data) {
        this.data = new ArrayList<>(data);
        selected = Math.min(selected, Math.max(0, this.data.size() - 1));
        invalidate();
    }

    public void setTextSize(float size, boolean isSp) {
        paint.setTextSize(isSp ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                getResources().getDisplayMetrics()) : size);
        invalidate();
    }

    public void setLineSpacing(float lineSpacing) {
        this.lineSpacing = lineSpacing;
        invalidate();
    }

    public void setSelectedItemTextColor(int color) {
        selectedTextColor = color;
        invalidate();
    }

    public void setVisibleItems(int visibleItems) {
        this.visibleItems = visibleItems;
        invalidate();
    }

    public void setCurved(boolean curved) {
    }

    public void setDrawSelectedRect(boolean draw) {
        drawSelectedRect = draw;
        invalidate();
    }

    public void setSelectedRectColor(int color) {
        selectedRectColor = color;
        invalidate();
    }

    public void setSoundEffect(boolean soundEffect) {
    }

    public void setSelectedItemPosition(int position) {
        selected = Math.max(0, Math.min(position, data.size() - 1));
        invalidate();
    }

    public int getSelectedItemPosition() {
        return selected;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private float rowHeight() {
        return paint.getTextSize() + lineSpacing;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (rowHeight() * visibleItems), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float row = rowHeight();
        float centre = getHeight() / 2f + offsetY;
        if (drawSelectedRect) {
            paint.setColor(selectedRectColor);
            canvas.drawRect(0, getHeight() / 2f - row / 2, getWidth(), getHeight() / 2f + row / 2, paint);
        }
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < data.size(); i++) {
            float y = centre + (i - selected) * row;
            if (Math.abs(y - getHeight() / 2f) > row * (visibleItems / 2f + 1)) continue;
            paint.setColor(i == selected ? selectedTextColor : textColor);
            canvas.drawText(String.valueOf(data.get(i)), getWidth() / 2f, y + paint.getTextSize() / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                offsetY = event.getY() - downY;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int target = Math.max(0, Math.min(data.size() - 1,
                        selected - Math.round((event.getY() - downY) / rowHeight())));
                offsetY = 0;
                invalidate();
                if (target != selected && !data.isEmpty()) {
                    selected = target;
                    if (listener != null) listener.onItemSelected(this, data.get(target), target);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}

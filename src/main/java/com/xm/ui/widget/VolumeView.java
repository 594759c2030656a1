/*
 * Draws a volume meter of levelCount horizontal bars stacked bottom to top, each centered and one
 * step wider than the bar below; bars up to the current level are filled and the rest outlined.
 * setLevel stores the level and schedules a redraw, and onDraw derives all geometry from the
 * current view size.
 */
package com.xm.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import demo.xm.com.libxmfunsdk.R;

public class VolumeView extends View {
    private int levelCount;
    private int level;
    private int levelColor;
    private Paint paint;

    public VolumeView(Context context) {
        this(context,null);
    }

    public VolumeView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public VolumeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context,attrs);
    }

    private void readAttributes(Context context,AttributeSet attrs) {
        TypedArray types = context.obtainStyledAttributes(attrs, R.styleable.VolumeView);
        if (types != null){
            levelColor = types.getResourceId(R.styleable.VolumeView_LevelColor, Color.WHITE);
            levelCount = types.getInteger(R.styleable.VolumeView_LevelCount, 4);
            types.recycle();
        }

        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
    }

    public int getLevelCount() {
        return levelCount;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(getResources().getColor(R.color.transparent));
        // levelCount must be above zero since it divides. With width 250, height 90 and 4 levels:
        // divX = 50 and divY = 10. Bar 0 spans x 100–150 and y 70–80, bar 3 spans x 25–225 and y
        // 10–20, with one divY gap between bars.
        int divX = (getWidth() - 50) / levelCount;
        int divY = getHeight() / (levelCount * 2 + 1);
        for(int i = 0; i < levelCount; i++) {
            // The level counts from 0, so the default level of 0 still fills the bottom bar, and a
            // negative level leaves every bar outlined.
            if(i <= level){
                paint.setStyle(Paint.Style.FILL);
            }
            else{
                paint.setStyle(Paint.Style.STROKE);
            }
            canvas.drawRect(
                    new RectF((getWidth() - divX * (i + 1)) / 2.0F, ((levelCount - i) * 2 - 1) * divY,
                            (getWidth() + divX * (i + 1)) / 2.0F, ((levelCount - i) * 2) * divY), paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setLevel(int level) {
        // postInvalidate lets the level be updated from a non-UI thread.
        this.level = level;
        postInvalidate();
    }
}

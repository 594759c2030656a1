/*
 * Paints a filled bar whose width is progress times the view width, with a text label centred over
 * it. Colours and text come from styled attributes. The paints are built from those values after
 * inflation or in the one-argument constructor, and the colour setters update both the field and
 * the paint before redrawing.
 */
package com.xm.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.utils.XUtils;

import demo.xm.com.libxmfunsdk.R;

public class SimpleProgressBar extends View {
    private int pbColor;
    private int textColor;
    private String text = "";

    private Paint barPaint;
    private Paint textPaint;

    /**
     * Fraction of the width: 0.5 fills half the bar. setProgress stores the value without
     * clamping.
     */
    private float progress;

    public SimpleProgressBar(Context context) {
        super(context);
        init(null, 0);
        initPaints();
    }

    private void init(AttributeSet attrs, int defStyle) {
        loadAttributes(attrs, defStyle);
    }

    private void loadAttributes(AttributeSet attrs, int defStyle) {
        TypedArray array = getContext().obtainStyledAttributes(attrs,
                R.styleable.SimpleProgressBar, defStyle, 0);
        pbColor = array.getColor(R.styleable.SimpleProgressBar_PbColor, Color.RED);
        textColor = array.getColor(R.styleable.SimpleProgressBar_android_textColor, Color.BLACK);
        text = array.getString(R.styleable.SimpleProgressBar_android_text);
        if (text == null) {
            text = "";
        }
        array.recycle();
    }

    public int getPbColorId() {
        return pbColor;
    }

    public float getProgress() {
        return progress;
    }

    public String getText() {
        return text;
    }

    public int getTextColorId() {
        return textColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A progress of exactly 0 fills the full width, the same as 1.
        if (progress != 0) {
            canvas.drawRect(0, 0, progress * getWidth(), getHeight(), barPaint);
        } else {
            canvas.drawRect(0, 0, getWidth(), getHeight(), barPaint);
        }

        float textMeasuredWidth = textPaint.measureText(text);
        // The baseline is placed so the text box from ascent to descent is centred vertically. A
        // 40 px view with ascent -15 and descent 4 gives a height of 19 and a baseline of (40 +
        // 19) / 2 - 4 = 25.5.
        float textHeight = textPaint.descent() - textPaint.ascent();

        canvas.drawText(text, (getMeasuredWidth() - textMeasuredWidth) / 2, (getMeasuredHeight() + textHeight) / 2 - textPaint.descent(), textPaint);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The paints are created after inflation, or by the one-argument constructor. onDraw and
        // the colour setters need them.
        initPaints();
    }

    private void initPaints() {
        barPaint = new Paint();
        textPaint = new Paint();
        barPaint.setColor(pbColor);
        barPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        textPaint.setStrokeWidth(0);
        // 16 dp converted to pixels for the current display.
        textPaint.setTextSize(XUtils.dp2px(getContext(), 16));
    }

    public void setPbColorId(int pbcolorId) {
        this.pbColor = pbcolorId;
        // A colour value, as getPbColorId returns and setTextColorId takes.
        barPaint.setColor(pbcolorId);
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setText(String text) {
        // Does not invalidate, so the new label shows on the next redraw.
        this.text = text;
    }

    public void setTextColorId(int textColorId) {
        this.textColor = textColorId;
        textPaint.setColor(textColorId);
        invalidate();
    }

    public SimpleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public SimpleProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }
}

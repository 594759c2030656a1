/*
 * Draws a recording timeline. Each 4-bit code in the char data is one 60-second slot, coloured
 * from RecordInfo.color_type and painted as a bar across the upper area. Below the bars, a 40 px
 * band holds the axis lines, tick marks and an optional time label. The setters only store values,
 * so the caller must trigger a redraw, and nothing at all is drawn until setShow(true).
 */
package com.xm.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.xm.ui.widget.data.RecordInfo;

import demo.xm.com.libxmfunsdk.R;

//录像展示
public class XMRecordView extends View {
	private Paint linePaint = new Paint();
	private Paint textPaint = new Paint();

	private int lineColor;
	private int timeLineColor;
	private float textSize;
	private float textOffset;
	private float lineSize;
	private int axisAlpha;

	/**
	 * Rows of packed slot codes. The slot index keeps counting across rows, so the rows form one
	 * continuous timeline.
	 */
	private char[][] datas;
	private boolean isShow = false;
	private boolean lastTime = false;
	/**
	 * Seconds spanned by the full width. It must be nonzero before any data is drawn, because slot
	 * positions divide by it.
	 */
	private int timeUnit;
	private String showTime;

	public int getTimeUnit() {
		return timeUnit;
	}

	public XMRecordView(Context context) {
		super(context);
        // No attributes are read here, so the size, alpha and colour fields are still zero when
        // the paints are set up.
        initPaints();
	}

	private void initPaints() {
        this.linePaint.setStrokeWidth(this.lineSize);
        this.linePaint.setAntiAlias(true);
        this.linePaint.setAlpha(this.axisAlpha);
        this.textPaint.setStrokeWidth(this.lineSize);
        this.textPaint.setAntiAlias(true);
        this.textPaint.setColor(this.lineColor);
        this.textPaint.setTextSize(this.textSize);
    }

	@Override
	protected void onDraw(Canvas canvas) {
        if (!this.isShow) {//未设置显示时不绘制
            return;
        }
        if (datas != null && datas.length > 0) {
            int i = 0;//60s 为一个刻度
            for (char[] d : datas) {
                if (d == null) {
                    continue;
                }

                // 每个字符的低4位和高4位各表示一个刻度的录像类型
                for (char t : d) {
                    // The low nibble comes first, then the high one: a char 0x21 draws type 1 in
                    // slot i and type 2 in slot i+1. Code 0 and codes past the colour table leave
                    // the slot empty but still advance i.
                    int temp = t & 0xf;
                    if (temp < RecordInfo.color_type.length && temp > 0) {
                        linePaint.setColor(RecordInfo.color_type[temp]);
                        // Integer maths gives the slot's pixel range. With width 600 and timeUnit
                        // 3600, slot 2 spans x 20 to 30, and bars stop 40 px above the bottom.
                        canvas.drawRect((i * 60 * this.getWidth()/timeUnit), 0, ((i + 1) * 60 * this.getWidth()/timeUnit),
                                this.getHeight() - 40, linePaint);
                    }
                    i++;
                    temp = (t >> 4) & 0xf;
                    if (temp < RecordInfo.color_type.length && temp > 0) {
                        linePaint.setColor(RecordInfo.color_type[temp]);
                        canvas.drawRect((i * 60 * this.getWidth()/timeUnit), 0, ((i + 1) * 60 * this.getWidth()/timeUnit),
                                this.getHeight() - 40, linePaint);
                    }
                    i++;
                }
            }
        }
        // 绘制时间刻度线
        canvas.drawLine(0, 1, this.getWidth(), 1, textPaint);//画水平线
        // The band under the bars holds this baseline, a tick at the left edge and five ticks at
        // each sixth of the width, each 20 px long.
        canvas.drawLine(0, this.getHeight() - 40, this.getWidth(), this.getHeight() - 40, textPaint);
        canvas.drawLine(1, this.getHeight() - 40,
                1, this.getHeight(), textPaint);
        for (int i = 1; i < 6; i++) {
            canvas.drawLine(this.getWidth() * i /6, this.getHeight() - 40,
                    this.getWidth() * i/6, this.getHeight() - 20, textPaint);
        }

        if (showTime != null && showTime.length() > 0) {
            // The text baseline sits textOffset above the bottom edge, inside the axis band.
            canvas.drawText(showTime, 0, this.getHeight() - textOffset, textPaint);
        }

		super.onDraw(canvas);
	}

	/**
	 * Takes effect on the next draw.
	 */
	public void setData(char[][] datas) {
		this.datas = datas;
	}

	public void setLastTime(boolean last) {
		this.lastTime = last;
	}

	public void setShow(boolean show) {
		this.isShow = show;
	}

	public void setShowTime(String time) {
		this.showTime = time;
	}

	public void setTimeUnit(int unit) {
		this.timeUnit = unit;
	}

	public XMRecordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Line and text styling come from the TimeAxis attributes. The defaults are gray, 25 px
		// text, 1.5 px lines and alpha 204.
		final TypedArray histogram = context.obtainStyledAttributes(attrs, R.styleable.TimeAxis);
		this.lineColor = histogram.getColor(R.styleable.TimeAxis_TimeLineColor, Color.GRAY);
        this.timeLineColor = histogram.getColor(R.styleable.TimeAxis_TimeLineColor, Color.GRAY);
		this.textSize = histogram.getDimension(R.styleable.TimeAxis_TimeTextSize, 25.0F);
		this.textOffset = histogram.getDimension(R.styleable.TimeAxis_TimeTextSize, 5.0F);
		this.lineSize = histogram.getDimension(R.styleable.TimeAxis_TimeLineSize, 1.5F);
		this.axisAlpha = histogram.getInteger(R.styleable.TimeAxis_TimeAxisAlpha, 204);
		histogram.recycle();
		initPaints();
	}
}

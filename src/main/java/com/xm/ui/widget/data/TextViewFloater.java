/*
 * Floater whose marker is a centred white TextView on the cover_gray colour resource. It is sized
 * to its text and shows either free text or a percentage.
 */
package com.xm.ui.widget.data;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import demo.xm.com.libxmfunsdk.R;

public class TextViewFloater extends Floater<TextView> {

    public TextViewFloater(Context context, AttributeSet attrs, int defStyle, String temp) {
        super(context, attrs, defStyle, temp);

    }

    @Override
    protected void createMarker(Context context) {
        mMarker = new TextView(context);
        mMarker.setTextColor(Color.WHITE);
        mMarker.setGravity(Gravity.CENTER);
        mMarker.setBackgroundColor(getResources().getColor(R.color.cover_gray));
        addView(mMarker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP));

    }

    /**
     * Sets the string exactly as given, replacing any earlier progress text.
     */
    public void setOtherContent(String str) {
        mMarker.setText(str);
    }

    /**
     * 文件回放中显示滑动位置文本
     *
     * @param progress
     */
    public void setProgressText(int progress) {
        // Appends a percent sign with no rounding or clamping, so 45 shows "45%" and 120 shows
        // "120%".
        mMarker.setText(progress + "%");
    }

}

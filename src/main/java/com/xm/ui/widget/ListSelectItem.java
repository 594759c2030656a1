package com.xm.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A list row: a title with a tip under it on the left, and a text on the right. A and B are the
 * row's value types as Kotlin callers name them (ListSelectItem<*, *>).
 */
public class ListSelectItem<A, B> extends LinearLayout {
    private final TextView titleView;
    private final TextView tipView;
    private final TextView rightView;

    public ListSelectItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout left = new LinearLayout(context);
        left.setOrientation(VERTICAL);
        titleView = new TextView(context);
        tipView = new TextView(context);
        left.addView(titleView);
        left.addView(tipView);
        addView(left, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        rightView = new TextView(context);
        addView(rightView);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTip(String tip) {
        tipView.setText(tip);
    }

    public void setRightText(String text) {
        rightView.setText(text);
    }
}

package com.xm.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A two-state button: an image (normal or selected background) with an optional text on its
 * right. A click asks the listener, and the state flips only when the listener returns true.
 */
public class ButtonCheck extends LinearLayout implements View.OnClickListener {
    private final ImageView imageView;
    private final TextView textView;
    private int normalBg;
    private int selectedBg;
    private int btnValue;
    private OnButtonClickListener listener;

    public interface OnButtonClickListener {
        boolean onButtonClick(ButtonCheck button, boolean isChecked);
    }

    public ButtonCheck(Context context) {
        this(context, null);
    }

    public ButtonCheck(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        imageView = new ImageView(context);
        textView = new TextView(context);
        addView(imageView);
        addView(textView);
        TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.src});
        setRightText(ta.getString(0));
        setNormalBg(ta.getResourceId(1, 0));
        ta.recycle();
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener == null || listener.onButtonClick(this, IsChecked())) {
            setBtnValue(btnValue == 1 ? 0 : 1);
        }
    }

    public void setOnButtonClick(OnButtonClickListener listener) {
        this.listener = listener;
    }

    public int getBtnValue() {
        return btnValue;
    }

    public void setBtnValue(int value) {
        btnValue = value;
        setSelected(value == 1);
        int bg = value == 1 && selectedBg != 0 ? selectedBg : normalBg;
        if (bg != 0) {
            imageView.setImageResource(bg);
        }
    }

    public boolean IsChecked() {
        return btnValue == 1;
    }

    public void setNormalBg(int resId) {
        normalBg = resId;
        setBtnValue(btnValue);
    }

    public void setSelectedBg(int resId) {
        selectedBg = resId;
        setBtnValue(btnValue);
    }

    public void setRightText(String text) {
        textView.setText(text);
        textView.setVisibility(text == null || text.isEmpty() ? GONE : VISIBLE);
    }
}

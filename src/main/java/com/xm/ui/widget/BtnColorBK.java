package com.xm.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import demo.xm.com.libxmfunsdk.R;

/**
 * A text button with a rounded background: one colour normally, another while pressed or
 * selected (the same BtnColorBK attributes as ImgBtnColorBK).
 */
public class BtnColorBK extends AppCompatButton {

    public BtnColorBK(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BtnColorBK);
        float corners = ta.getDimension(R.styleable.BtnColorBK_corners, 5.0f);
        int normal = ta.getColor(R.styleable.BtnColorBK_no_press_solid, getResources().getColor(R.color.line_color));
        int pressed = ta.getColor(R.styleable.BtnColorBK_pressed_solid, getResources().getColor(R.color.theme_color));
        int stroke = ta.getColor(R.styleable.BtnColorBK_stroke_color, Color.WHITE);
        ta.recycle();
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, rounded(pressed, corners, stroke));
        states.addState(new int[]{android.R.attr.state_selected}, rounded(pressed, corners, stroke));
        states.addState(new int[0], rounded(normal, corners, stroke));
        setBackground(states);
    }

    private static GradientDrawable rounded(int color, float corners, int stroke) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setCornerRadius(corners);
        d.setStroke(1, stroke);
        return d;
    }
}

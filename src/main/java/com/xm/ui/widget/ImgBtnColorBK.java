/*
 * Image button whose background is one of two rounded GradientDrawables with a 1-pixel stroke:
 * index 0 is the normal look and index 1 the pressed or selected look. The constructor builds both
 * from styled attributes, and a touch listener switches to the pressed drawable on down and back
 * on release or cancel, keeping the pressed look while the button is selected. Disabling replaces
 * the background with light grey, and enabling brings back the normal drawable.
 */
package com.xm.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;

import demo.xm.com.libxmfunsdk.R;

public class ImgBtnColorBK extends AppCompatImageButton {
    private GradientDrawable[] backgrounds = new GradientDrawable[2];

    public ImgBtnColorBK(Context context) {
        // Builds both backgrounds from the default attribute values.
        this(context,null);
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setEnabled(boolean enabled) {
        try {
            if (enabled) {
                // Enabling restores the normal drawable even when the button is selected.
                setBackgroundDrawable(this.backgrounds[0]);
            } else {
                setBackgroundColor(Color.LTGRAY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.setEnabled(enabled);
    }

    public void setNoPressColor(int color) {
        // Changes the normal drawable in place, so the button picks it up wherever that drawable
        // is shown.
        this.backgrounds[0].setColor(color);
    }

    public void setPressColor(int color) {
        this.backgrounds[1].setColor(color);
    }

    public void setSelected(boolean selected) {
        if (selected) {
            setBackgroundDrawable(this.backgrounds[1]);
        } else {
            setBackgroundDrawable(this.backgrounds[0]);
        }
        super.setSelected(selected);
    }

    public ImgBtnColorBK(Context context, AttributeSet attrs) {
        super(context,attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BtnColorBK);
        // The corner radius defaults to 5 pixels; colours are read as integers, with resource
        // colours as the defaults.
        float corners = typedArray.getDimension(R.styleable.BtnColorBK_corners, 5.0f);
        int[] solid = new int[]{typedArray.getInteger(R.styleable.BtnColorBK_no_press_solid, context.getResources().getColor(R.color.line_color)), typedArray.getInteger(R.styleable.BtnColorBK_pressed_solid, context.getResources().getColor(R.color.theme_color))};
        int stroke = typedArray.getInteger(R.styleable.BtnColorBK_stroke_color, Color.WHITE);
        for (int i = 0; i < 2; i++) {
            this.backgrounds[i] = new GradientDrawable();
            this.backgrounds[i].setColor(solid[i]);
            this.backgrounds[i].setCornerRadius(corners);
            // Both drawables share the corner radius and stroke colour and differ only in fill.
            this.backgrounds[i].setStroke(1, stroke);
        }
        setBackground(this.backgrounds[0]);
        setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ImgBtnColorBK.this.setBackground(ImgBtnColorBK.this.backgrounds[1]);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // On release the background follows the selected state instead of always
                        // returning to normal.
                        ImgBtnColorBK.this.setBackground(ImgBtnColorBK.this.backgrounds[ImgBtnColorBK.this.isSelected() ? 1 : 0]);
                        break;
                }
                // Returning false leaves the event to the button's own handling, so clicks still
                // fire.
                return false;
            }
        });
        typedArray.recycle();
    }
}

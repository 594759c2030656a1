/*
 * Frame layout that reads, from the Dialog styleable's spot-count attribute, how many spots a
 * loading indicator should draw; the default is 5 when the attribute is absent. The shorter
 * constructors chain to the three-argument one with no default style resource. The count is read
 * once at construction and exposed through getSpotsCount.
 */
package com.xm.ui.widget.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import demo.xm.com.libxmfunsdk.R;

public class ProgressLayout extends FrameLayout {

    private int spotsCount;

    public ProgressLayout(Context context) {
        this(context, null);
    }

    /**
     * The typed array is recycled right after its single read.
     */
    private void initAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray attr = getContext().getTheme().obtainStyledAttributes(attrs,
                R.styleable.Dialog, defStyleAttr, defStyleRes);
        spotsCount = attr.getInt(R.styleable.Dialog_DialogSpotCount, 5);
        attr.recycle();
    }

    public int getSpotsCount() {
        return spotsCount;
    }

    public ProgressLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs, defStyleAttr, 0);
    }

    public ProgressLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(attrs, defStyleAttr, defStyleRes);
    }


}

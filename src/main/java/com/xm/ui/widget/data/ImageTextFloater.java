/*
 * Floater whose marker is an ImageTextView with white text, with setText used to change its
 * caption.
 */
package com.xm.ui.widget.data;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;

import com.utils.XUtils;
import com.xm.ui.widget.ImageTextView;

class ImageTextFloater extends Floater<ImageTextView> {
    public ImageTextFloater(Context context, AttributeSet attrs, int defStyle, String temp) {
        super(context, attrs, defStyle, temp);
    }

    @Override
    protected void createMarker(Context context) {
        mMarker = new ImageTextView(context);
        mMarker.setTextColor(Color.WHITE);
        mMarker.setTextSize(XUtils.dp2px(getContext(), 12));
        mMarker.getTextView().setPadding(0, 0, 0, XUtils.sp2px(getContext(), 10F));
        // The marker gets a fixed square box, with both sides taken from the same sp2px conversion
        // of 60. It is pinned to the top-left, so only Floater's layout decides where it sits
        // horizontally.
        addView(mMarker, new LayoutParams(XUtils.sp2px(getContext(), 60F), XUtils.sp2px(getContext(), 60F), Gravity.LEFT | Gravity.TOP));
    }

    public void setText(CharSequence text) {
        mMarker.setText(text);
    }
}

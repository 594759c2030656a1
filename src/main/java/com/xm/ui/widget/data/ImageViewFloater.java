/*
 * Floater whose marker is a wrap-content ImageView that shows a bitmap supplied by the caller on a
 * fixed drawable background.
 */
package com.xm.ui.widget.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;

import demo.xm.com.libxmfunsdk.R;

public class ImageViewFloater extends Floater<ImageView> {

    public ImageViewFloater(Context context, AttributeSet attrs, int defStyle, String temp) {
        super(context, attrs, defStyle, temp);
    }

    @Override
    protected void createMarker(Context context) {
        mMarker = new ImageView(context);
        addView(mMarker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP));
    }

    public void setBitmap(Bitmap bmp) {
        // A null bitmap is ignored, so the marker keeps its previous image and background. Each
        // non-null bitmap also sets the background again.
        if (bmp != null) {
            mMarker.setImageBitmap(bmp);
            mMarker.setBackgroundResource(R.drawable.battery_low_bg);
        }
    }
}

/*
 * The popup is created on the first showIndicator and then reused. Its width is match-parent until
 * changeScreenSize supplies the bar's width. createImageTextViewFloater must run before any show
 * or move, because they all use the floater. A move changes only the floater's offset and text,
 * not the popup itself.
 */
package com.xm.ui.widget.data;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A bubble that floats over a bar at a given x (its marker centred there), above the bar
 * (direction 0) or below it, showing a text such as the current zoom.
 */
public class BubbleIndicator {
    private ImageTextFloater floater;
    private PopupWindow popup;
    private int direction;
    private int width = ViewGroup.LayoutParams.MATCH_PARENT;

    public BubbleIndicator(Context context) {
    }

    public void createImageTextViewFloater(Context context, AttributeSet attrs, int defStyle, String temp) {
        floater = new ImageTextFloater(context, attrs, defStyle, temp);
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void changeScreenSize(int width, int height) {
        this.width = width;
        // If the popup does not exist yet, it gets the new width when showIndicator creates it.
        if (popup != null) {
            popup.update(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public View showIndicator(View anchor, float x) {
        return showIndicator(anchor, x, 0);
    }

    public View showIndicator(View anchor, float x, int topMargin) {
        if (popup == null) {
            popup = new PopupWindow(floater, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Above the bar (direction 0), the popup is lifted by the bar's height, the floater's
        // sub-view height and topMargin. For example, a 48 px bar, a 60 px sub view and a margin
        // of 10 give -118. Any other direction places the popup topMargin below the bar's bottom.
        int yOff = direction == 0 ? -(anchor.getHeight() + floater.getSubViewHeight() + topMargin) : topMargin;
        // A popup that is already showing is not moved, so a new direction or margin takes effect
        // only after hideIndicator. The marker offset below is still updated.
        if (!popup.isShowing()) {
            popup.showAsDropDown(anchor, 0, yOff);
        }
        floater.setFloatOffset((int) x);
        return floater.getMarker();
    }

    public void moveIndicator(float x, String text) {
        floater.setFloatOffset((int) x);
        floater.setText(text);
    }

    public void moveIndicator(float x, int progress) {
        moveIndicator(x, String.valueOf(progress));
    }

    /**
     * The popup object is kept, so the next showIndicator shows it again.
     */
    public void hideIndicator() {
        if (popup != null) {
            popup.dismiss();
        }
    }
}

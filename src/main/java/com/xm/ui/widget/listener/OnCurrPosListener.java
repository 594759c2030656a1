/*
 * Calls arrive in gesture order: onDown once, onPos repeatedly, then onUp with both the down
 * position and the last position.
 */
package com.xm.ui.widget.listener;

/**
 * Scroll position of a horizontal list: where the finger goes down, while it moves, and where it
 * lifts.
 */
public interface OnCurrPosListener {
    void onDown(int downPos);

    void onPos(int currX);

    void onUp(int downPos, int currX);
}

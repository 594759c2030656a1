/*
 * The frame holds one IndicatorSeekBar that spans its width. That bar owns a BubbleIndicator and
 * turns its own progress into the thumb's x. Callers therefore show or move the bubble by passing
 * only a direction, a margin or a text. Size changes are passed on to the bubble.
 */
package com.xm.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.xm.ui.widget.data.BubbleIndicator;

/**
 * A zoom bar: a seek bar (20 steps) with a bubble over its thumb that shows a text.
 */
public class XMSeekBar extends FrameLayout {
    private final IndicatorSeekBar seekBar;

    public XMSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        seekBar = new IndicatorSeekBar(context, attrs);
        seekBar.setMax(20);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public IndicatorSeekBar getSeekBar() {
        return seekBar;
    }

    /**
     * Only the bar moves. Call moveIndicator on getSeekBar() afterwards so the bubble follows the
     * thumb.
     */
    public void setProgress(int progress) {
        seekBar.setProgress(progress);
    }

    public static class IndicatorSeekBar extends AppCompatSeekBar {
        private final BubbleIndicator indicator;

        public IndicatorSeekBar(Context context, AttributeSet attrs) {
            super(context);
            indicator = new BubbleIndicator(context);
            indicator.createImageTextViewFloater(context, attrs, 0, "100");
        }

        private float thumbX() {
            int track = getWidth() - getPaddingLeft() - getPaddingRight();
            // Progress is mapped onto the track between the paddings. For example, width 440 with
            // paddings of 20 each, max 20 and progress 5 gives 20 + 400 × 5 / 20 = 120. A max of 0
            // puts x at the left padding instead of dividing by zero.
            return getPaddingLeft() + (getMax() == 0 ? 0 : track * getProgress() / (float) getMax());
        }

        public void moveIndicator(String text) {
            indicator.moveIndicator(thumbX(), text);
        }

        public void showIndicator(int direction, int topMargin) {
            indicator.setDirection(direction);
            indicator.showIndicator(this, thumbX(), topMargin);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // BubbleIndicator keeps only the width, which sets the popup's width.
            indicator.changeScreenSize(w, h);
        }
    }
}

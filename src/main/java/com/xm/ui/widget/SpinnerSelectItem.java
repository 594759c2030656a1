/*
 * A row made of a title, a Spinner, an optional tip and an optional right-hand text, inflated from
 * a layout and set up from styled attributes. The constructor reads the attributes and finds the
 * child views. onFinishInflate then applies the stored texts and padding and records the normal
 * text colours, and setEnabled swaps those colours for a grey one while the row is disabled. A
 * touch listener on the spinner marks user touches, so the item-selected callback can tell the
 * caller whether the user made the choice. When right_text is set, the spinner is hidden and that
 * text shows in its place.
 */
package com.xm.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import demo.xm.com.libxmfunsdk.R;

public class SpinnerSelectItem extends FrameLayout implements View.OnTouchListener {

    private String title;
    private String tip;
    private String rightText;

    private float leftPadding;
    private float rightPadding;

    /**
     * Set on a touch-down on the spinner and cleared after it is passed to the listener. A
     * selection made by setSelection with no touch in between therefore reports false.
     */
    private boolean touched;

    private TextView titleView;
    private Spinner spinner;
    private TextView tipView;
    private TextView rightTextView;
    private LinearLayout contentLayout;

    /**
     * Colours used while enabled; recorded in onFinishInflate and again just before disabling.
     */
    private int titleColor;
    private int tipColor;
    private int rightTextColor;

    public SpinnerSelectItem(Context context) {
        this(context, null);
    }

    public int getSelectedItemPosition() {
        if (null != spinner) {
            return spinner.getSelectedItemPosition();
        } else {
            return AdapterView.INVALID_POSITION;
        }
    }

    public Spinner getSpinner() {
        return spinner;
    }

    public TextView getTip() {
        return tipView;
    }

    public TextView getTitle() {
        return titleView;
    }

    public TextView getTvRight() {
        return rightTextView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (null != contentLayout) {
            contentLayout.setPadding((int) leftPadding, contentLayout.getPaddingTop(),
                    (int) rightPadding, contentLayout.getPaddingBottom());
        }

        if (null != title) {
            titleView.setText(title);
        }

        if (null != tip) {
            tipView.setVisibility(View.VISIBLE);
            tipView.setText(tip);
        }

        if (null != rightText) {
            spinner.setVisibility(View.GONE);
            rightTextView.setVisibility(View.VISIBLE);
            rightTextView.setText(rightText);
        }

        // Captured after the texts are set, so setEnabled(true) can restore these colours later.
        titleColor = titleView.getCurrentTextColor();
        tipColor = tipView.getCurrentTextColor();
        rightTextColor = rightTextView.getCurrentTextColor();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (MotionEvent.ACTION_DOWN == event.getAction()) {
            this.touched = true;
        }

        // Returning false lets the spinner still handle the touch and open its list.
        return false;
    }

    /**
     * 设置禁用后，字体颜色也会相应改变
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // An enabled titleView means this call is the change from enabled, so the current colours
        // are the normal ones. A second disable skips this step and does not overwrite them with
        // the grey.
        if (!enabled && titleView.isEnabled()) {
            titleColor = titleView.getCurrentTextColor();
            tipColor = tipView.getCurrentTextColor();
            rightTextColor = rightTextView.getCurrentTextColor();
        }

        titleView.setEnabled(enabled);
        tipView.setEnabled(enabled);
        rightTextView.setEnabled(enabled);
        spinner.setEnabled(enabled);

        // The grey colour comes from R.color.line_color for every text while disabled.
        titleView.setTextColor(enabled ? titleColor : getResources().getColor(R.color.line_color));
        tipView.setTextColor(enabled ? tipColor : getResources().getColor(R.color.line_color));
        rightTextView.setTextColor(enabled ? rightTextColor : getResources().getColor(R.color.line_color));
    }

    private OnItemSelectedListener listener;

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.listener = onItemSelectedListener;
        if (null != spinner) {
            // The wrapper reads the listener field on each selection, so it always calls the most
            // recently set listener.
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (null != listener) {
                        listener.onItemSelected(SpinnerSelectItem.this, parent, view, position, id, touched);
                        // Cleared only when a listener exists; with a null listener the wrapper
                        // does nothing and the flag stays set.
                        touched = false;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }

    public void setSelection(int position) {
        if (null != spinner) {
            spinner.setSelection(position);
        }
    }

    public SpinnerSelectItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpinnerSelectItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SpinnerSelectItem);
        int tip_style = typedArray.getInt(R.styleable.SpinnerSelectItem_tip_style, 0);
        title = typedArray.getString(R.styleable.SpinnerSelectItem_title);
        tip = typedArray.getString(R.styleable.SpinnerSelectItem_tip);
        rightText = typedArray.getString(R.styleable.SpinnerSelectItem_right_text);
        // Defaults to 15 dp in pixels; onFinishInflate applies it as contentLayout's left padding,
        // and the right value as its right padding.
        leftPadding = typedArray.getDimension(R.styleable.SpinnerSelectItem_left_padding, dpToPx(15));
        rightPadding = typedArray.getDimension(R.styleable.SpinnerSelectItem_right_padding, dpToPx(15));
        typedArray.recycle();

        LayoutInflater.from(context).inflate(R.layout.funsdk_larhone_spinner_list_select_item, this, true);

        titleView = findViewById(R.id.tv_ssi_title);
        spinner = findViewById(R.id.spinner_ssi);
        // A tip_style of 0, which is also the default, uses tv_ssi_tip_2; any other value uses
        // tv_ssi_tip_1.
        if (tip_style == 0) {
            tipView = findViewById(R.id.tv_ssi_tip_2);
        } else {
            tipView = findViewById(R.id.tv_ssi_tip_1);
        }
        rightTextView = findViewById(R.id.tv_ssi_right);
        contentLayout = findViewById(R.id.ll_content);

        // The touch flag depends on this listener, which is attached once here.
        spinner.setOnTouchListener(this);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px
     */
    private int dpToPx(int dp) {
        // applyDimension returns a float; the cast drops the fraction, so 15 dp at a density of
        // 2.625 gives 39.375, stored as 39.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public interface OnItemSelectedListener {
        void onItemSelected(ViewGroup vg, AdapterView<?> parent, View view, int position, long id, boolean touched);
    }
}

/*
 * The constructor builds both children in code, so no layout is inflated: the back text fills the
 * height on the left and the title is centred. The title starts from the tag's android:text and
 * can be replaced with setTitleText. A back click goes to whichever OnLeftClickListener was set
 * last.
 */
package com.xm.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import demo.xm.com.libxmfunsdk.R;

/**
 * A screen's title bar: a back button on the left and the title (android:text) in the middle.
 * T is the type of the bar's owner as Kotlin callers name it (XTitleBar<*>).
 */
public class XTitleBar<T> extends RelativeLayout {
    private final TextView leftButton;
    private final TextView titleView;
    private OnLeftClickListener leftClickListener;

    public interface OnLeftClickListener {
        void onLeftclick();
    }

    public XTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        leftButton = new TextView(context);
        leftButton.setText(R.string.libfunsdk_back);
        leftButton.setGravity(Gravity.CENTER_VERTICAL);
        // The padding is in raw pixels, not dp.
        leftButton.setPadding(24, 0, 24, 0);
        addView(leftButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        titleView = new TextView(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(titleView, params);
        // Only android:text is read. A tag without it gives null, which leaves the title empty.
        TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        titleView.setText(ta.getString(0));
        // This returns the TypedArray to the system pool, so it must not be read after this line.
        ta.recycle();
        // The listener is looked up when the click happens, so setLeftClick can be called after
        // construction. With no listener set, a click does nothing.
        leftButton.setOnClickListener(v -> {
            if (leftClickListener != null) {
                leftClickListener.onLeftclick();
            }
        });
    }

    public void setLeftClick(OnLeftClickListener listener) {
        leftClickListener = listener;
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }
}

/*
 * One dialog is held at a time and is rebuilt when a different context asks for it, so calls from
 * the same screen share its prompt and showing state. Every show sets the prompt, and the
 * no-argument show clears it. show and dismiss both check isShowing, so repeated calls do not show
 * or dismiss the dialog twice.
 */
package com.xm.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The wait dialog: a spinner with an optional prompt, one per context.
 */
public class LoadingDialog {
    private static LoadingDialog instance;
    private final Context context;
    private final Dialog dialog;
    private final TextView promptView;

    private LoadingDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // The padding is in raw pixels.
        layout.setPadding(40, 40, 40, 40);
        layout.addView(new ProgressBar(context));
        promptView = new TextView(context);
        layout.addView(promptView);
        dialog.setContentView(layout);
    }

    public static synchronized LoadingDialog getInstance(Context context) {
        // Contexts are compared by identity. A different context gets a new dialog, which replaces
        // the held instance.
        if (instance == null || instance.context != context) {
            instance = new LoadingDialog(context);
        }
        return instance;
    }

    public void setPromptTextColor(int color) {
        promptView.setTextColor(color);
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void show() {
        // A null prompt empties the text, clearing any earlier prompt.
        show(null);
    }

    public void show(String prompt) {
        promptView.setText(prompt);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

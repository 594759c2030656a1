/*
 * Shows one app-wide progress dialog with a title, a state line, a percent line, an optional
 * progress bar and an optional button. Every show overload ends in the seven-argument show, which
 * closes any open dialog, inflates a fresh layout, caches its views in static fields and then
 * fills them through the static setters. Because those views are static, later setter calls act on
 * the most recently shown dialog.
 */
package com.xm.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import demo.xm.com.libxmfunsdk.R;

@SuppressWarnings("deprecation")
public class XDlg extends Dialog {

	/**
	 * Divisor for setSecondaryProgress. It is static, so a total set for one dialog carries over
	 * to the next, and it stays positive because setProgressTotal ignores zero or less.
	 */
	private static int progressTotal = 100;
	
	private Context context;
	/**
	 * Only one dialog is tracked, and show overwrites this and the view fields below on every
	 * call.
	 */
	private static XDlg currentDialog;
	private static View contentView;
	private static TextView titleView;
	private static ProgressBar progressBar;
	private static TextView stateText;
	private static TextView percentText;
	private static Button confirmButton;

	public XDlg(Context context, int theme) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.context = context;
	}

	public static void Dismiss() {
		if (null != currentDialog) {
			currentDialog.dissmis();
			currentDialog = null;
		}
	}

	/**
	 * Text must not be null. An empty string hides the button, and the text and listener are
	 * applied only when the button is shown. This method and setProgress do not check
	 * currentDialog, so they need an earlier show to have filled the view fields.
	 */
	public static void setButton(String text, View.OnClickListener listener) {
		if (text.equals("") == true) {
			confirmButton.setVisibility(View.GONE);
		} else {
			confirmButton.setVisibility(View.VISIBLE);
			confirmButton.setText(text);
			confirmButton.setOnClickListener(listener);
		}
	}

	public static void setProgress(boolean show) {
		if (show) {
			progressBar.setVisibility(View.VISIBLE);
		} else {
			progressBar.setVisibility(View.GONE);
		}
	}

	public static void setProgressPercent(String percent) {
		if (null != currentDialog) {
			percentText.setText(percent);
		}
	}

	public static void setProgressState(String state) {
		if (null != currentDialog) {
			stateText.setText(state);
		}
	}

	public static void setProgressTotal(int total) {
		if (null != currentDialog && total > 0) {
			progressTotal = total;
		}
	}
	
	public static void setSecondaryProgress(int progress) {
		if (null != currentDialog) {
			// Shows the remaining share as a percentage using integer division, for example total
			// 200 and progress 50 give (200-50)*100/200 = 75.
			progressBar.setSecondaryProgress((progressTotal - progress) * 100 / progressTotal);
		}
	}

	public static XDlg show(Context context, String title, String state, String percent) {
		return XDlg.show(context, title, state, percent, "", null, true);
	}
	
	public static XDlg showNoProgressBar(Context context, String title, String state, String btnString, View.OnClickListener listener) {
		return XDlg.show(context, title, state, "", btnString, listener, false);
	}

	public static XDlg showProgressBar(Context context, String title, String state, String percent, String btnString,
			View.OnClickListener listener) {
		return XDlg.show(context, title, state, percent, btnString, listener, true);
	}

	public static XDlg show(Context context, String title, String state, String percent, String btnString,
			View.OnClickListener listener, boolean showProgress) {
		if (null != currentDialog) {
			currentDialog.dissmis();
		}
		currentDialog = new XDlg(context, R.style.CustomDialog);
		contentView = LayoutInflater.from(context).inflate(R.layout.funsdk_dlg_progress, null);
		titleView = (TextView) contentView.findViewById(R.id.dlg_title);
		progressBar = (ProgressBar) contentView.findViewById(R.id.progressBar1);
		stateText = (TextView) contentView.findViewById(R.id.dlg_msg1);
		percentText = (TextView) contentView.findViewById(R.id.dlg_msg2);
		confirmButton = (Button) contentView.findViewById(R.id.dlg_btn);
		currentDialog.setContentView(contentView);
		currentDialog.setTitle(title);
		// currentDialog is already assigned here, so the guarded setters run instead of skipping,
		// and the setTitle call above depends on this as well.
		setProgressState(state);
		setProgressPercent(percent);
		setProgress(showProgress);
		setButton(btnString, listener);
		currentDialog.setCanceledOnTouchOutside(false);
		currentDialog.show();
		return currentDialog;
	}

	/**
	 * Dismisses whichever dialog is current, which is not necessarily the instance this is called
	 * on.
	 */
	public void dissmis() {
		if (null != currentDialog) {
			currentDialog.dismiss();
		}
	}

	/**
	 * Writes to the layout's own title view, because the constructor removes the window title bar.
	 */
	public void setTitle(String title) {
		if (null != currentDialog) {
			titleView.setText(title);
		}
	}
}

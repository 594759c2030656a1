/*
 * Wraps a themed Dialog that holds one text field, a title and two text buttons, and keeps one
 * shared instance per Context. Callers get it through getInstance, wire the buttons with their own
 * click listeners, show it, and close it with dismiss(boolean). The flag passed to dismiss reaches
 * the custom OnDismissListener through the shared mIsPositive field, which onDismiss then resets.
 * Once the dialog is done, the typed text is read back with getInputText.
 */
package com.xm.ui.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.xm.uilibrary.R;

public class EditDialog implements DialogInterface.OnDismissListener{
	
	/**
	 * Dismiss callback that also reports whether the dialog was closed through dismiss(true).
	 */
	public interface OnDismissListener {
		public void onDismiss(DialogInterface dialog, boolean isPositive);
	}
	private static EditDialog mInstance;

	/**
	 * The cached instance is reused only while it was built for the same Context. The Dialog's own
	 * context wraps the one passed in, so its base context is compared. Passing another Activity
	 * builds a new dialog and drops the old one.
	 */
	public static EditDialog getInstance(Context context) {
		if (mInstance == null || ((ContextWrapper) mInstance.mDlg.getContext()).getBaseContext() != context) {
			mInstance = new EditDialog(context);
		}
		return mInstance;
	}

	/**
	 * txtDigTitle 对话框标题
	 * btnDigOk 确认按钮
	 * btnDigCancel 取消按钮
	 * editInputPass 对话框关闭后 通过editInputPass获取输入值
	 */
	private EditText mContentEdit;
	private TextView mTitle;
	private TextView mCancelButton;
	private TextView mConfirmButton;

	private Dialog mDlg;

	/**
	 * The context must be an Activity, because its window manager supplies the display width. For
	 * example, a 1080-pixel-wide display gives a dialog width of 864 pixels.
	 */
	private EditDialog(Context context) {
		mDlg = new Dialog(context, R.style.custom_dialog);
		View content = LayoutInflater.from(context).inflate(R.layout.xm_ui_dialog_edit, null);
		mDlg.setContentView(content);
		mDlg.setCanceledOnTouchOutside(false);
		initView(content);

		// set width scale to activity
		Window win = mDlg.getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		lp.width = (int) (metrics.widthPixels * 0.8);
		win.setAttributes(lp);
	}

	private OnDismissListener mDismissLs;
	private boolean mIsPositive;

	/**
	 * Focus is requested on the field so that it is the focused view once the dialog is shown.
	 */
	private void initView(View content) {
		mTitle = content.findViewById(R.id.txtDigTitle);
		mCancelButton = content.findViewById(R.id.btnDigCancel);
		mConfirmButton = content.findViewById(R.id.btnDigOk);
		mContentEdit = content.findViewById(R.id.editInputPass);
		mContentEdit.requestFocus();
	}

	/**
	 * The same text becomes both the title and the field's hint.
	 */
	public void setTitle(String title) {
		mTitle.setText(title);
		mContentEdit.setHint(title);
	}

	public String getInputText() {
		return mContentEdit.getText().toString();
	}

	/**
	 * The cursor is moved to the end of the new text; str must not be null because its length is
	 * read.
	 */
	public void setInputText(String str) {
		mContentEdit.setText(str);
		mContentEdit.setSelection(str.length());
	}

	public EditDialog setCancelable(boolean flag) {
		mDlg.setCancelable(flag);
		return this;
	}

	public EditDialog setPositiveButton(final View.OnClickListener listener) {
		mConfirmButton.setOnClickListener(listener);
		return this;
	}
	
	public EditDialog setNegativeButton(final View.OnClickListener listener){
		mCancelButton.setOnClickListener(listener);
		return this;
	}

	/**
	 * Registers this object as the Dialog's dismiss listener, so onDismiss and the mIsPositive
	 * reset run only after this has been called.
	 */
	public EditDialog setOnDismissListener(final OnDismissListener listener) {
		mDismissLs = listener;
		mDlg.setOnDismissListener(this);
		return this;
	}

	public void dismiss(boolean isPositive) {
		// The flag is stored before dismissing because onDismiss reads it. It is reset to false
		// after each dismissal, so a dismissal by other means reports false.
		mIsPositive = isPositive;
		mDlg.dismiss();
	}

	public boolean isShowing() {
		return mDlg.isShowing();
	}

	/**
	 * Calling show while the dialog is already visible does nothing.
	 */
	public void show() {
		if (!mDlg.isShowing()) {
			mDlg.show();
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (mDismissLs != null) {
			mDismissLs.onDismiss(dialog, mIsPositive);
		}
		mIsPositive = false;
	}
	
	/**
	 * 设置按钮文本的颜色，为0时不修改
	 * @param clrCancel	 取消按钮颜色
	 * @param clrOk		确认按钮颜色
	 */
	public void setButtonTextColor(int clrCancel,int clrOk){
		if(clrCancel != 0 ){
			mCancelButton.setTextColor(clrCancel);
		}
		if(clrOk != 0){
			mConfirmButton.setTextColor(clrOk);
		}
	}
	
	/**
	 * 设置dialog内容区域字体颜色
	 * @param clrContent
	 */
	public void setContentTextColor(int clrContent){
		// Only the title view is recolored, not the text field; 0 leaves the color unchanged.
		if(clrContent != 0){
			mTitle.setTextColor(clrContent);
		}
	}

	public interface OnEditContentListener {
		/**
		 * 
		 * @param content
		 *            用户输入内容
		 */
		public void onResult(String content);
	}
}

/*
 * A password-style EditText that removes spaces and cuts characters off the end while any
 * multi-byte character remains, doing so inside its own TextWatcher after forwarding each callback
 * to one optional listener. Because setText re-enters the watcher, an edit that gets rewritten
 * reaches the listener's afterTextChanged twice: first raw, then cleaned.
 */
package com.xm.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 只支持无中文字符输入的输入框
 */
public class UserPassEditText extends EditText {

	UserPassTextWatcherListener watcherListener;

	public UserPassEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		// 129 is TYPE_CLASS_TEXT (1) plus TYPE_TEXT_VARIATION_PASSWORD (128), so input is masked.
		setInputType(129);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable editable) {
				if(watcherListener != null) {
					watcherListener.afterTextChanged(editable);
				}
				// Returning here is enough: setText re-runs this watcher, which then applies the
				// byte check to the space-free text.
				if (getText().toString().contains(" ")) {
				    setText(getText().toString().replace(" ", ""));
				    setSelection(getText().toString().length());
				    return;
				}
				// With Android's UTF-8 default charset, fewer chars than bytes means some
				// character needs several bytes. The last character is dropped, and re-entry
				// repeats this until none remain, e.g. "ab汉" (3 chars, 5 bytes) becomes "ab".
				if (getText().toString().length() < getText().toString().getBytes().length) {

					// 激活监听前一个字符是汉字，通过substring()把汉字截取掉
					// substring()方法是截取一个字符串从0位置到pos位置(不包括pos)
					if (getText().toString().length() == 1) {
						setText("");
					} else {
						setText(getText().toString().substring(0, getText().toString().length() - 1));
					}

					setSelection(getText().toString().length());
					// setSelection()意思是把光标定位到EditText的最后
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				if (watcherListener != null) {
					watcherListener.beforeTextChanged(s, start, count, after);
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (watcherListener != null) {
					watcherListener.onTextChanged(s, start, before, count);
				}
			}
		});

	}

	public interface UserPassTextWatcherListener {
		void beforeTextChanged(CharSequence s, int start, int count, int after);

		void onTextChanged(CharSequence s, int start, int before, int count);

		void afterTextChanged(Editable editable);
	}

	public void setUserPassTextWatcher(UserPassTextWatcherListener watcher) {
		watcherListener = watcher;
	}

}
